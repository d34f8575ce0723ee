/*
 * Callback with one no-argument method, for an implementer to refresh itself.
 */
package com.zensaro.interfaces;

public interface RefreshChatOnMessageRecieved {
    void refreshFragment();
}
