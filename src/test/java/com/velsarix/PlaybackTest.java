/*
 * Each test starts from a MediaService launched with a 30-second wav from the app cache and with
 * playback speed allowed, which opens the audio player screen. The tests check three things: speed
 * and repeat live in the service and survive a new player screen; MediaBroadcast forwards only the
 * play/pause action to MEDIA listeners; opening the video player stops the audio service.
 * Listeners are cleared after every test because EventsListeners is one shared instance reached
 * through getInstance.
 */
package com.velsarix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixrino.cloudmessage.AppHost;
import com.velsarix.activity.AudioPlayerActivity;
import com.velsarix.activity.VideoPlayerActivity;
import com.velsarix.observable.ChangeEvents;
import com.velsarix.observable.EventsListeners;
import com.velsarix.observable.ListenerCategory;
import com.velsarix.service.MediaService;
import com.velsarix.utils.IntentLabels;
import com.velsarix.utils.MediaBroadcast;
import com.velsarix.utils.UtilMediaSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback state the players rest on: speed and repeat kept by the service across player screens, play/pause routing, the video player taking over. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private AppHost host;
    private Uri clip;

    @Before
    public void openAudioPlayer() throws Exception {
        host = new AppHost();
        File wav = new File(host.app.getCacheDir(), "talk.wav");
        Files.write(wav.toPath(), AppHost.tinyMedia("talk.wav", 30000));
        clip = Uri.fromFile(wav);
        // The keys come from IntentLabels, the same keys the video player test uses for its own
        // intent.
        host.app.startService(new Intent(host.app, MediaService.class).putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), clip)
                .putExtra(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(), true));
        host.settle(1500);
    }

    @After
    public void stopListening() {
        EventsListeners.getInstance().unRegisterAllListener(ListenerCategory.MEDIA);
    }

    @Test
    public void speedAndRepeatStayWithTheServiceWhenThePlayerReopens() throws Exception {
        AudioPlayerActivity first = (AudioPlayerActivity) host.current();
        assertEquals(View.GONE, host.find("ui_activity_media_volume").getVisibility());
        host.step("click ui_player_speed_playback");
        host.step("click \"1.5X\"");
        MediaService service = MediaService.getInstance();
        assertEquals(1.5f, service.getEmAudioPlayer().getPlaybackParameters().speed, 0f);
        host.step("click ui_activity_media_repeat");
        assertTrue(service.isLooping());

        // A second start with no extras is expected to bring up a new player screen that restores
        // repeat and 1.5X from the service rather than from the old activity.
        host.app.startService(new Intent(host.app, MediaService.class));
        host.settle(1000);
        assertNotSame(first, host.current());
        assertTrue(host.find("ui_activity_media_repeat").isSelected());
        assertEquals("1.5X", ((TextView) host.find("ui_player_speed_playback")).getText().toString());
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s, formatted as 01:02:05.
        assertEquals("01:02:05", UtilMediaSource.getTimeString(3725000, 3725000));
    }

    @Test
    public void playPauseReachesListenersOnlyForItsAction() {
        List<ChangeEvents> got = new ArrayList<>();
        // Unregistering first leaves only this lambda registered, so got holds exactly what the
        // two calls below produce.
        EventsListeners.getInstance().unRegisterAllListener(ListenerCategory.MEDIA);
        EventsListeners.getInstance().registerListeners((category, event, bundle) -> got.add(event), ListenerCategory.MEDIA);
        // Calling onReceive directly delivers synchronously, without the looper, and the unknown
        // action must add nothing.
        new MediaBroadcast().onReceive(host.app, new Intent("action_other"));
        new MediaBroadcast().onReceive(host.app, new Intent(MediaService.ACTION_PLAY_PAUSE));
        assertEquals(Arrays.asList(ChangeEvents.PLAY_PAUSE), got);
    }

    @Test
    public void videoPlayerStopsTheAudioServiceAndPlaysItsOwnFile() {
        // Kept before the video player opens, so the stop is checked on this exact service
        // instance.
        MediaService audio = MediaService.getInstance();
        host.start(new Intent(host.app, VideoPlayerActivity.class).putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), clip)
                .putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), "Talk"));
        host.settle(1000);
        assertTrue(shadowOf(audio).isStoppedBySelf());
        assertTrue(host.current() instanceof VideoPlayerActivity);
        assertEquals("Talk", ((TextView) host.find("ui_activity_media_title")).getText().toString());
        // The video player loads the same 30-second wav and shows the title passed in its own
        // extra.
        assertEquals("00:30", ((TextView) host.find("ui_activity_media_progress_text_total")).getText().toString());
    }
}
