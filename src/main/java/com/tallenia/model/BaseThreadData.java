/*
 * Immutable pair of a last-seen timestamp and a mute flag; ThreadData extends it with exit,
 * inclusion and joining values.
 */
package com.tallenia.model;

public class BaseThreadData {
    private long lastSeenTime;
    private boolean isMuted;

    public BaseThreadData(long lastSeenTime, boolean isMuted) {
        this.lastSeenTime = lastSeenTime;
        this.isMuted = isMuted;
    }

    public long getLastSeenTime() {
        return lastSeenTime;
    }

    public boolean isMuted() {
        return isMuted;
    }
}
