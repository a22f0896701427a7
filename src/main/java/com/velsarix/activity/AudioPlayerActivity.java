/*
 * Plays audio through an ExoPlayer owned by MediaService, while the base screen supplies the
 * controls and the seekbar tick. initPlayer borrows the service's player and attaches a
 * PlayerListener. setup loads the intent URI only for a fresh session, and sound starts when the
 * listener reports the ready state, which runs onPrepared and then onPreparedMedia. With
 * useExisting set, the service player is adopted as it is and the UI is synced to it. Pause, play,
 * focus and repeat changes are mirrored into the service's notification and looping state.
 */
package com.velsarix.activity;

import android.os.Bundle;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.velsarix.R;
import com.velsarix.observable.ChangeEvents;
import com.velsarix.observable.EventsListeners;
import com.velsarix.observable.ListenerCategory;
import com.velsarix.service.MediaService;
import com.velsarix.utils.IntentLabels;
import com.velsarix.utils.UtilMediaSource;
import com.squareup.picasso.Picasso;

public class AudioPlayerActivity extends MediaPlayerActivity {

    /**
     * Borrowed from MediaService, not built here, yet releaseMediaPlayer releases it; while the
     * service has no player it stays null, and setup and onMediaPlay then do nothing.
     */
    private ExoPlayer emAudioPlayer;
    /**
     * Set in getExtras, which the base onCreate calls before initMedia, so setup already sees it;
     * true means continue the service's current media instead of loading the URI.
     */
    private boolean useExisting;
    /**
     * Kept so initPlayer can detach it before attaching a new one; without that, each re-init
     * would add a listener and ready or ended callbacks would repeat.
     */
    private PlayerListener playerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already bound the views, read the extras and run initMedia. Clearing
        // all MEDIA and FOCUS listeners before registering leaves this screen as the only receiver
        // of those events.
        MediaService.IS_AUDIO_ACTIVITY_ACTIVE = true;
        unRegisterReceivers();
        registerReceivers();

        // When reattaching to running playback, the repeat button is synced from the service, and
        // onMediaPlay takes its resume branch to start the tick and show the playing state.
        if (useExisting && MediaService.getInstance() != null) {
            getBtnRepeat().setSelected(MediaService.getInstance().isLooping());
            if ((MediaService.getInstance().getEmAudioPlayer() != null) &&
                    (MediaService.getInstance().getEmAudioPlayer().isPlaying())) {
                onMediaPlay();
            }
        }

        Picasso.get().load(thumbnail).placeholder(R.drawable.audio_player_background)
                .error(R.drawable.audio_player_background).into(thumbnailImage);
    }

    protected void registerReceivers() {
        EventsListeners.getInstance().registerListeners(this, ListenerCategory.MEDIA);
        EventsListeners.getInstance().registerListeners(this, ListenerCategory.FOCUS);
    }

    private void unRegisterReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListenerCategory.MEDIA);
        EventsListeners.getInstance().unRegisterAllListener(ListenerCategory.FOCUS);
    }

    @Override
    protected void acquireAudioLock() {

    }

    @Override
    protected void getExtras() {
        super.getExtras();
        // Requires the intent to carry extras; an absent flag reads as false.
        useExisting = getIntent().getExtras().getBoolean(IntentLabels.USE_EXISTING.getKey());
    }

    @Override
    protected void initPlayer() {
        findViewById(R.id.ui_activity_media_video_view).setVisibility(View.GONE);
        getIvAudioBg().setVisibility(View.VISIBLE);
        // The old listener is removed first, so the repeated calls from onMediaPlay leave exactly
        // one listener attached.
        if (MediaService.getInstance() != null && MediaService.getInstance().getEmAudioPlayer() != null) {
            if (emAudioPlayer != null && playerListener != null) {
                emAudioPlayer.removeListener(playerListener);
            }
            emAudioPlayer = MediaService.getInstance().getEmAudioPlayer();
            playerListener = new PlayerListener();
            emAudioPlayer.addListener(playerListener);
        }
    }

    @Override
    protected void setup() {
        // Skipped when reusing, because the service player already holds the media; prepare does
        // not start sound, and play() comes later from onPreparedMedia.
        if (!useExisting && emAudioPlayer != null) {
            MediaItem mediaItem = MediaItem.fromUri(getUri());
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    new DefaultDataSource.Factory(this),
                    new DefaultExtractorsFactory()).createMediaSource(mediaItem);
            emAudioPlayer.setMediaSource(mediaSource);
            emAudioPlayer.prepare();
            getBtnPlayPause().setSelected(true);
        }
    }

    @Override
    protected void onMediaPaused() {
        if (isPlaying()) {
            emAudioPlayer.pause();
            getBtnPlayPause().setSelected(false);
            if (MediaService.getInstance() != null) {
                MediaService.getInstance().updateNotification(true);
            }
        }
    }

    @Override
    protected void onMediaPlay() {
        if (emAudioPlayer != null) {
            // At the end the position equals the duration, so 180000 of 180000 ms rebuilds the
            // source, while 60000 of 180000 just resumes; the rebuild loads only when useExisting
            // is false.
            if (getTimeElapsed() < getDuration()) { // resume audio
                onPreparedMedia();
            } else { //play from beginning
                initPlayer();
                setup();
            }

            if (MediaService.getInstance() != null) {
                MediaService.getInstance().updateNotification(false);
            }
        }
    }

    @Override
    protected void onMediaPlayPaused() {
        // check weather media is playing or not
        if (isPlaying()) {
            onMediaPaused();
        } else {
            onMediaPlay();
        }

        if(MediaService.getInstance() != null) {
            MediaService.getInstance().buildNotification();
        }
    }

    @Override
    protected void seekTo(int timeInMilis) {
        // Only negatives are clamped: at 10000 ms a 15 s rewind asks for -5000 and seeks to 0.
        int seekTo = timeInMilis < 0 ? 0 : timeInMilis;
        emAudioPlayer.seekTo(seekTo);
    }

    @Override
    protected int getTimeElapsed() {
        return (int) emAudioPlayer.getCurrentPosition();
    }

    @Override
    protected int getDuration() {
        return (int) emAudioPlayer.getDuration();
    }

    @Override
    protected void initMedia() {
        initPlayer();
        setup();
    }

    @Override
    protected void onPreparedMedia() {
        // Runs on every ready report, so play() is guarded, and the range, total time and tick are
        // refreshed each time.
        if (!emAudioPlayer.isPlaying()) {
            emAudioPlayer.play();
        }

        getSeekbar().setMax((int) emAudioPlayer.getDuration());
        int duration = (int) emAudioPlayer.getDuration();
        getTotalDuration().setText(UtilMediaSource.getTimeString(duration, duration));
        getBtnPlayPause().setSelected(true);
        getSeekbar().postDelayed(getRunnable(), DELAY_MILLIS);
        controlSeekOptions();
    }

    @Override
    public void updatePlayBackSpeed(float speed) {
        if (MediaService.getInstance() != null) {
            MediaService.getInstance().updatePlayBackSpeed(speed);
        }
    }

    @Override
    public void setPlaybackSpeedButton() {
        if (MediaService.getInstance() != null) {
            setSpeedButtonText(MediaService.getInstance().getCurrentlyPlayingAudioPlayBackSpeed(selectedPlaybackSpeed));
        }
    }

    @Override
    public void onPrepared() {
        onPreparedMedia();
        invalidateVolume();
        if (MediaService.getInstance() != null) {
            MediaService.getInstance().buildNotification();
        }
    }

    @Override
    protected boolean isPlaying() {
        return emAudioPlayer != null && emAudioPlayer.isPlaying();
    }

    @Override
    protected void invalidateVolume() {
        // A selected volume button means muted (0), otherwise full volume (1).
        int volume = getBtnVolume().isSelected() ? 0 : 1;
        emAudioPlayer.setVolume(volume);
    }

    @Override
    protected void releaseMediaPlayer() {
        if (emAudioPlayer != null) {
            emAudioPlayer.release();
        }

        if (MediaService.getInstance() != null) {
            MediaService.getInstance().stopSelf();
        }
    }

    @Override
    public void onCompletion() {
        // Cleared before super.onCompletion: with repeat on, that call reaches onMediaPlay at
        // position equal to duration, which runs setup, and setup reloads only when this is false.
        useExisting = false;
        super.onCompletion();

        if (MediaService.getInstance() != null) {
            MediaService.getInstance().stopNotification();
        }
    }

    @Override
    protected void releasePlayerSession() {
        super.releasePlayerSession();

        if (MediaService.getInstance() != null) {
            MediaService.getInstance().stopNotification();
        }
    }

    @Override
    protected void audioFocusLoss() {
        // The base pauses first; the notification is rebuilt only if the service player still
        // reports playing.
        super.audioFocusLoss();
        if (MediaService.getInstance() != null && MediaService.getInstance().getEmAudioPlayer() != null
                && MediaService.getInstance().getEmAudioPlayer().isPlaying()) {
            MediaService.getInstance().buildNotification();
        }
    }

    @Override
    protected void audioFocusGain() {
        // Playback is not resumed here; the notification is refreshed only while playing.
        super.audioFocusGain();
        if (MediaService.getInstance() != null && MediaService.getInstance().getEmAudioPlayer() != null
                && MediaService.getInstance().getEmAudioPlayer().isPlaying()) {
            MediaService.getInstance().buildNotification();
        }
    }

    @Override
    public void broadCastEvent(ListenerCategory category, ChangeEvents events, Bundle data) {
        super.broadCastEvent(category, events, data);

        // Transient and permanent focus changes are handled alike; MEDIA events go to the base
        // call above.
        if (category == ListenerCategory.FOCUS) {
            if (events == ChangeEvents.LOSS_TRANSIENT) {
                audioFocusLoss();
            } else if (events == ChangeEvents.GAIN_TRANSIENT) {
                audioFocusGain();
            } else if (events == ChangeEvents.LOSS) {
                audioFocusLoss();
            } else if (events == ChangeEvents.GAIN) {
                audioFocusGain();
            }
        }
    }

    @Override
    protected void toggleRepeatState() {
        super.toggleRepeatState();

        if (MediaService.getInstance() != null) {
            // Stores the looping state in the service, where onCreate reads it back when
            // reattaching.
            MediaService.getInstance().setLooping(getBtnRepeat().isSelected());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        MediaService.IS_AUDIO_ACTIVITY_ACTIVE = false;
    }
}
