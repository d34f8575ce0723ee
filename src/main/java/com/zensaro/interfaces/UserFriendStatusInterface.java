/*
 * Callback reporting a status string for the item at a list position.
 */
package com.zensaro.interfaces;

public interface UserFriendStatusInterface {
    void friendStatus(Integer position, String status);
}
