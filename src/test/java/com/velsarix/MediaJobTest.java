/*
 * Runs the app as a logged-in user against a freshly reset StandInServer and drives the UI with
 * scripted host.step strings. It then inspects the MediaService singleton and its ExoPlayer
 * directly. The clip is 30000 ms long, which later shows up as the player's end position and as
 * the 00:30 label. The isPlaying listener is added only after the clip has ended, so it records
 * nothing but the effect of the play/pause broadcast.
 */
package com.velsarix;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.ixrino.cloudmessage.AppHost;
import com.velsarix.activity.AudioPlayerActivity;
import com.velsarix.service.MediaService;
import com.velsarix.utils.MediaBroadcast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.StandInServer;

import static com.ixrino.cloudmessage.activity.UserSessionTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An audio attachment picked in compose opens in the in-app player; MediaService plays it in the foreground and the notification's play/pause reaches the player. */
@RunWith(RobolectricTestRunner.class)
public class MediaJobTest {
    private AppHost host;

    @Before
    public void logIn() throws Exception {
        StandInServer.start();
        // Reset after start so that no server state from an earlier test carries over into this
        // one.
        StandInServer.reset();
        host = new AppHost();
        login(host, "1001", "alice123");
        host.settle(5000);
    }

    @Test
    public void audioAttachmentPlaysInForegroundService() throws Exception {
        host.addMedia("clip.wav", "audio/x-wav", AppHost.tinyMedia("clip.wav", 30000));
        for (String step : new String[]{"click compose_msge", "click att_audio", "click \"Audio Library\"", "pick clip.wav", "idle 2000", "click thumb", "idle 2000"})
            host.step(step);
        assertTrue(host.current() instanceof AudioPlayerActivity);
        MediaService service = MediaService.getInstance();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The expected name adds an underscore and digits to the picked clip.wav, so the played
        // file is not the one under the picked name.
        assertTrue(service.getCurrentUri().getLastPathSegment().matches("clip_\\d+\\.wav"));
        ExoPlayer player = service.getEmAudioPlayer();
        // this machine's audio output takes all samples at once, so the clip has played through
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertEquals(30000, player.getCurrentPosition());
        assertEquals("00:30", ((TextView) host.find("ui_activity_media_progress_text_total")).getText().toString());

        List<Boolean> playing = new ArrayList<>();
        player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                playing.add(isPlaying);
            }
        });
        host.app.sendBroadcast(new Intent(host.app, MediaBroadcast.class).setAction(MediaService.ACTION_PLAY_PAUSE));
        host.step("idle 1000");
        // Play/pause on the ended clip is expected to start it (true) and, as it plays through at
        // once again, to stop it (false), leaving it back in STATE_ENDED.
        assertEquals(Arrays.asList(true, false), playing);
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
    }
}
