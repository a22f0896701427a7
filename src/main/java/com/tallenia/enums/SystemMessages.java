/*
 * Lists system message kinds; getValue returns the constant's own name, such as "RENAME".
 */
package com.tallenia.enums;

public enum SystemMessages {

    ADDED, REMOVED, LEFT, CHANGED, PICTURE_REMOVED, RENAME;

    public String getValue() {
        return name();
    }
}
