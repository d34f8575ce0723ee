package com.zensaro.common.util;

 public abstract class SideNavUtils {
  /**
   * Calculates the value between <code>start</code> and <code>end</code> at a given <code>fraction</code>
   * between the range 0 and 1.
   *
   * @param fraction frame index fraction.
   * @param start interpolated value at fraction = 0.
   * @param end interpolated value at fraction = 1.
   */
  public static float evaluate(float fraction, float start, float end) {
    // This is linear interpolation, and a fraction outside 0..1 extrapolates. Example:
    // evaluate(0.25f, 10, 30) = 10 + 0.25 * 20 = 15.
    return start + fraction * (end - start);
  }
}
