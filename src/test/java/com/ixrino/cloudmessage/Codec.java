/*
 * Stands in for the media decoder under Robolectric. setDataSource reads the file's first bytes
 * and records a clip length when it finds one. extractMetadata and getFrameAtTime answer first
 * from the base shadow. Only when that has nothing and a length was recorded do they return fixed
 * 320x240 answers.
 */
package com.ixrino.cloudmessage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/** The device's media decoder: a video the host made with a length (AppHost.tinyMedia) reads as a 320x240 clip of that length; one without stays unreadable. */
@Implements(MediaMetadataRetriever.class)
public class Codec extends ShadowMediaMetadataRetriever {
    /**
     * Clip length in milliseconds read from the current source, or 0 when the file carries none; 0
     * turns off every fallback below.
     */
    private int clipMs;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        super.setDataSource(path);
        // Cleared before reading so a new source never inherits the previous file's length.
        clipMs = 0;
        byte[] head = new byte[52];
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            // Files shorter than 52 bytes leave head all zeros, so the check below fails and
            // clipMs stays 0.
            if (f.length() >= head.length) f.readFully(head);
        } catch (IOException ignored) {
        }
        // If the four bytes at offset 28 spell mvhd, the length is taken as the big-endian int at
        // offset 48.
        if ("mvhd".equals(new String(head, 28, 4))) clipMs = ByteBuffer.wrap(head).getInt(48);
    }

    @Implementation
    @Override
    protected String extractMetadata(int key) {
        String v = super.extractMetadata(key);
        // Values set on the base shadow win; the synthetic values only fill gaps.
        if (v != null || clipMs == 0) return v;
        return key == MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH ? "320" : key == MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT ? "240"
                : key == MediaMetadataRetriever.METADATA_KEY_DURATION ? String.valueOf(clipMs) : key == MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO ? "yes" : null;
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long us, int option) {
        Bitmap b = super.getFrameAtTime(us, option);
        // A frame is given only for times inside the clip: with clipMs 2000, 1,500,000 us yields a
        // blank 320x240 bitmap, while 2,500,000 us yields whatever the base returned.
        return b != null || clipMs == 0 || us > clipMs * 1000L ? b : Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
    }
}
