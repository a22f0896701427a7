/*
 * Extends BaseThreadData with an exit time, a long inclusion value and a joining time, all fixed
 * at construction.
 */
package com.tallenia.model;

public class ThreadData extends BaseThreadData {
    private long exitTime, isIncluded, joiningTime;

    /**
     * Note the argument order: isMuted sits third, between exitTime and isIncluded.
     */
    public ThreadData(long lastSeenTime, long exitTime, boolean isMuted, long isIncluded, long joiningTime) {
        super(lastSeenTime, isMuted);
        this.exitTime = exitTime;
        this.isIncluded = isIncluded;
        this.joiningTime = joiningTime;
    }


    public long getExitTime() {
        return exitTime;
    }

    public long getIsIncluded() {
        return isIncluded;
    }

    public long getJoiningTime() {
        return joiningTime;
    }
}
