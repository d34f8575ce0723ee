package com.zensaro.common;

/**
 * Package-private: only classes in com.zensaro.common can use these states.
 */
enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
