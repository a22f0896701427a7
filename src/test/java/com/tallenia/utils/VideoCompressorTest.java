/*
 * Runs VideoCompressor.convertVideo twice through one listener that records each callback as a
 * short string, so each run is checked as one ordered list. Each source gets its width through
 * Robolectric's metadata shadow. The narrow source must report at once and the wide one later, so
 * the test pumps the main looper for the second run.
 */
package com.tallenia.utils;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.ixrino.cloudmessage.AppHost;
import com.tallenia.listener.VideoCompressionListener;
import com.tallenia.model.QueuedObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Which videos VideoCompressor compresses, and what it reports: wider than the limit goes to VideoSlimmer, whose failure here hands back the source. */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressorTest {
    private final List<String> events = new ArrayList<>();

    /**
     * The width is a string because MediaMetadataRetriever returns metadata as strings, and it is
     * keyed by the same path later passed to convertVideo.
     */
    private File video(String name, String width) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), AppHost.tinyMedia(name, 0));
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        return f;
    }

    @Test
    public void onlyVideosWiderThanTheLimitAreCompressedAndFailureHandsBackTheSource() throws Exception {
        VideoCompressor compressor = new VideoCompressor();
        compressor.setVideoCompressionListener(new VideoCompressionListener() {
            @Override public void onCompressionStart() { events.add("start"); }

            @Override public void onCompressionProgress(float progress) { events.add("progress"); }

            @Override public void onCompressionFinish(boolean isSuccess, File file, QueuedObj queuedObj) { events.add(isSuccess + " " + file.getName()); }
        });
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "out.mp4");
        compressor.convertVideo(video("small.mp4", "640").getPath(), out.getPath(), 1280, 720, 2500, null);
        // No looper has been idled yet, so this lone success naming the source itself must already
        // have arrived inside convertVideo.
        assertEquals(Arrays.asList("true small.mp4"), events);

        events.clear();
        compressor.convertVideo(video("wide.mp4", "1920").getPath(), out.getPath(), 1280, 720, 2500, null);
        // Waits at most about 2 s (100 rounds of 20 ms), letting background work run and posted
        // callbacks fire, and stops once two events are in.
        for (int i = 0; i < 100 && events.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No progress event is expected before the failure, which names the source, and no output
        // file is left at the target path.
        assertEquals(Arrays.asList("start", "false wide.mp4"), events);
        assertFalse(out.exists());
    }
}
