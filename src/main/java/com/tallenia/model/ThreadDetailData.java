/*
 * Immutable snapshot of thread details: recipient count, group status, last sync time, creation
 * time, an int resolvable flag and last seen time.
 */
package com.tallenia.model;

public class ThreadDetailData {
    private int groupStatus, recipientsCount, isThreadResolvable;
    private long lastSync, createdAt, lastSeenInThread;

    /**
     * The argument order differs from the field order: recipientsCount comes before groupStatus,
     * and isThreadResolvable is passed as an int rather than a boolean.
     */
    public ThreadDetailData(int recipientsCount, int groupStatus, long lastSync, long createdAt, int isThreadResolvable, long lastSeenInThread) {
        this.recipientsCount = recipientsCount;
        this.groupStatus = groupStatus;
        this.lastSync = lastSync;
        this.createdAt = createdAt;
        this.isThreadResolvable = isThreadResolvable;
        this.lastSeenInThread = lastSeenInThread;
    }

    public int getRecipientsCount() {
        return recipientsCount;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public long getLastSync() {
        return lastSync;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getIsThreadResolvable() {
        return isThreadResolvable;
    }

    public long getLastSeenInThread() {
        return lastSeenInThread;
    }
}
