/*
 * Immutable event object carrying a single action string, set once at construction.
 */
package com.tallenia.model;

public class AudioRecorderEvent {
    private final String mAction;

    public AudioRecorderEvent(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }
}
