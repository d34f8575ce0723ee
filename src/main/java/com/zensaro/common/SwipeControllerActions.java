/*
 * Position callbacks with empty defaults; subclasses override only what they need.
 */
package com.zensaro.common;

public abstract class SwipeControllerActions {
    public void onLeftClicked(int position) {

    }

    public void onRightClicked(int position) {

    }

    public void onSwipeLeft(int position) {

    }
}
