/*
 * Callback taking an id, a list position and a refresh flag.
 */
package com.tallenia.listener;

public interface UpdateUI {
    void increaseUnreadCount(String id, int position, boolean isRefresh);
}
