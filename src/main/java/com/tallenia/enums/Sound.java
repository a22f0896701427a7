/*
 * Sounds, each paired with the sound file name that getValue returns.
 */
package com.tallenia.enums;

public enum Sound {

    Default("default1.mp3"),
    ShowUp("showup.mp3");

    private final String value;

    Sound(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Looks a sound up by constant name such as "ShowUp", not by file name, and throws
     * IllegalArgumentException for unknown names.
     */
    public static Sound toEnum(String s) {
        return Sound.valueOf(s);
    }
}
