package com.zensaro.common.transform;

import android.view.View;

/**
 * Root View Transformation Interface
 */
public interface RootTransformation {
  /**
   * Applies the visual change for the given menu progress to rootView.
   */
  void transform(float progress, View rootView);
}
