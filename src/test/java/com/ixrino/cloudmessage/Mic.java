/*
 * Stands in for the microphone under Robolectric. start records the uptime clock, and stop uses it
 * to write a file whose size grows with the time spent recording. Both then defer to the base
 * shadow.
 */
package com.ixrino.cloudmessage;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The device's microphone: a recording to a file path holds AMR-NB silence (one 20 ms frame each) for the time between start and stop. */
@Implements(MediaRecorder.class)
public class Mic extends ShadowMediaRecorder {
    /**
     * Uptime in ms at the last start(); only read by stop().
     */
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        // Nothing is written unless a recording to a file path is in progress.
        if (getState() == STATE_RECORDING && getOutputPath() != null) {
            // One byte per full 20 ms elapsed, at least one: 1000 ms gives 50 bytes, 10 ms gives
            // 1.
            byte[] frames = new byte[(int) Math.max(1, (SystemClock.uptimeMillis() - started) / 20)];
            // Every frame byte gets the same fill value.
            Arrays.fill(frames, (byte) 0x7C);
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // The header line goes first, ahead of the frame bytes.
                out.write("#!AMR\n".getBytes());
                out.write(frames);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The base stop runs last, because it changes the state that the check above reads.
        super.stop();
    }
}
