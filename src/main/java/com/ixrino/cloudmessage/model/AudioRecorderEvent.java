/*
 * Holds an action and an optional time string. The one-argument constructor leaves the time null,
 * and neither field changes after construction.
 */
package com.ixrino.cloudmessage.model;

public class AudioRecorderEvent {
    private String mAction;
    private String mTime;

    public AudioRecorderEvent(String action, String time) {
        mAction = action;
        mTime = time;
    }

    public AudioRecorderEvent(String action) {
        mAction = action;
    }

    public String getAction() {
        return mAction;
    }

    public String getTime() {
        return mTime;
    }
}
