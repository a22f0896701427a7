/*
 * Two group kinds, each with a fixed integer code from getValue: custom groups 1, system group 2.
 */
package com.tallenia.enums;

public enum GroupKey {

    CUSTOM_GROUPS(1), SYSTEM_GROUP(2);

    private final int value;

    private GroupKey(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
