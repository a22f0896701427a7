/*
 * Holds playback speed labels and values in matching order, so ITEMS[i] names playbackSpeeds[i].
 */
package com.velsarix.utils;

public final class Constants {

    public static final String[] ITEMS = {"0.5X", "0.75X", "1.0X", "1.25X", "1.5X", "2.0X"};
    public static final float[] playbackSpeeds = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    private Constants() {
    }
}
