/*
 * Carries either a new name or a new recipient count, together with an isNameValueUpdated flag.
 * Each constructor sets only one of the two, leaving the other as null or zero.
 */
package com.tallenia.model;

public class ThreadStatsData {
    private boolean isNameValueUpdated;
    private int recipientsCount;
    private String name;

    public ThreadStatsData(boolean isNameValueUpdated, String name) {
        this.isNameValueUpdated = isNameValueUpdated;
        this.name = name;
    }

    public ThreadStatsData(boolean isNameValueUpdated, int recipientsCount) {
        this.isNameValueUpdated = isNameValueUpdated;
        this.recipientsCount = recipientsCount;
    }

    public boolean isNameValueUpdated() {
        return isNameValueUpdated;
    }

    public int getRecipientsCount() {
        return recipientsCount;
    }

    public String getName() {
        return name;
    }
}
