package com.tallenia.enums;

public enum GroupStatus {

    INIT(0), IN_PROGRESS(1), COMPLETED(2), UPDATED(3);

    private final int value;

    GroupStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
