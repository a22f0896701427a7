/*
 * Single no-argument callback, invoked through onDone, carrying no result.
 */
package com.tallenia.listener;

public interface SimpleCallback {
    void onDone();
}
