/*
 * Immutable wrapper around a single long inclusion value.
 */
package com.tallenia.model;

public class UserIncludedData {
    private long isIncluded;

    public UserIncludedData(long isIncluded) {
        this.isIncluded = isIncluded;
    }

    public long getIsIncluded() {
        return isIncluded;
    }
}
