/*
 * Callback that receives the menu drag progress as a float.
 */
package com.zensaro.common.callback;

public interface DragListener {
    void onDrag(float progress);
}
