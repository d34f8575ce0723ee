/*
 * Callback told when a menu drag starts and whether it ended opened.
 */
package com.zensaro.common.callback;

public interface DragStateListener {
    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
