/*
 * Media sources with integer codes from getValue: library 1, camera 2.
 */
package com.tallenia.enums;

public enum MediaCaptureType {
    LIBRARY(1), CAMERA(2);
    private final int value;

    private MediaCaptureType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
