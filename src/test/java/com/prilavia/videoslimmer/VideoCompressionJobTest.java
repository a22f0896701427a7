/*
 * Drives the compose screen's video pick through the UI, then polls StandInServer's draft list
 * until a draft carries an attachment. The picked copy is given a reported width of 1920 just
 * after the pick, so compression is attempted before upload. The uploaded object's bytes are then
 * compared with the original video's bytes.
 */
package com.prilavia.videoslimmer;

import android.media.MediaMetadataRetriever;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrino.cloudmessage.AppHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A video picked in compose is compressed before its draft uploads it. The device reports it as 1920 wide, so VideoCompressor
 * hands it to VideoSlimmer; this machine's media classes cannot decode or encode video, so compression fails and the source goes up.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCompressionJobTest {
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        host = new AppHost();
        login(host, "1001", "alice123");
        host.settle(5000);
    }

    @Test
    public void pickedVideoGoesUpWithTheDraft() throws Exception {
        // tinyMedia supplies a small media file whose bytes suit the given name.
        byte[] video = AppHost.tinyMedia("trip.mp4", 0);
        host.addMedia("trip.mp4", "video/mp4", video);
        for (String step : new String[]{"click compose_msge", "click att_media", "click \"Video Library\"", "pick trip.mp4"})
            host.step(step);
        // The picker copies the video into .cache_Directory under the external files dir; metadata
        // has to be registered for this copy's path, not the original's.
        File picked = new File(host.app.getExternalFilesDir(null), ".cache_Directory").listFiles()[0];
        // Registered after the copy exists and before compression reads it; without it the width
        // check would not send the file to VideoSlimmer.
        ShadowMediaMetadataRetriever.addMetadata(picked.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        JsonArray atts = new JsonArray();
        // Polls up to 30 times, idling 1000 ms each time, and stops as soon as an attachment
        // appears.
        for (int waited = 0; atts.size() == 0 && waited < 30; waited++) {
            host.step("idle 1000");
            // Reads member 1001's drafts; each pass overwrites atts, so the last draft in the list
            // wins.
            for (JsonElement d : JsonParser.parseString(get("/msg/draft_messages?ltdid=1001")).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("draft_messages"))
                atts = d.getAsJsonObject().getAsJsonObject("message").getAsJsonArray("attachments");
        }
        assertEquals(1, atts.size());
        JsonObject att = atts.get(0).getAsJsonObject();
        assertEquals("video", att.get("attachment_type").getAsString());
        // The object is fetched by its s3key from the source bucket; equal bytes show the source
        // went up unchanged.
        try (InputStream in = new URL("http://localhost:" + StandInServer.port() + "/s3/standin-source-av/" + att.get("s3key").getAsString()).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:" + StandInServer.port() + path).openStream()) {
            // Reads the whole response body as UTF-8 text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
