/*
 * Reaction kinds with the key string that getValue returns; the single kind, LIKES, uses "likes".
 */
package com.tallenia.enums;

public enum Reaction {
    LIKES("likes");

    private final String value;

    private Reaction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
