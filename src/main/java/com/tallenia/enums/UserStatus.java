/*
 * Holds a single user status, TO_BE_ADDED, whose integer value is 1.
 */
package com.tallenia.enums;

public enum UserStatus {

    TO_BE_ADDED(1);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
