/*
 * Chooses thumbnail or original image, tagged with codes 0 and 1 kept private to the enum.
 */
package com.tallenia.enums;

public enum MediaIcon {
    THUMB(0), ORIGINAL(1);

    private final int value;

    MediaIcon(int value) {
        this.value = value;
    }
}
