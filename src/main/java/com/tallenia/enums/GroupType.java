/*
 * Maps each group type to the string form of its GroupKey's value, fixed once when the enum loads.
 */
package com.tallenia.enums;

public enum GroupType {

    CUSTOM_GROUP(GroupKey.CUSTOM_GROUPS), SYSTEM_GROUP(GroupKey.SYSTEM_GROUP);

    private final String value;

    GroupType(GroupKey key) {
        this.value = String.valueOf(key.getValue());
    }

    public String getValue() {
        return value;
    }
}
