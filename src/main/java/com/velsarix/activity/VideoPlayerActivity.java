/*
 * Full-screen video playback screen built on ExoPlayer. The parent MediaPlayerActivity supplies
 * the controls and the seek bar and calls the hooks this class overrides. onCreate stops any
 * running MediaService and sets the full-screen and keep-screen-on flags. It then starts the
 * control auto-hide timer and calls onMediaPlay, which requests audio focus and either resumes the
 * current player or builds a new one through initMedia and initPlayer. Most hooks share the player
 * field, which initPlayer replaces after releasing the old one. finish clears the screen flag and
 * gives up audio focus before handing off to onExit.
 */
package com.velsarix.activity;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.velsarix.R;
import com.velsarix.service.MediaService;
import com.velsarix.utils.UtilMediaSource;

public class VideoPlayerActivity extends MediaPlayerActivity implements AudioManager.OnAudioFocusChangeListener {

    private StyledPlayerView emVideoView;
    private ExoPlayer player;
    private Runnable runnable;
    private Handler handler;
    private AudioManager mAudioManager;
    /**
     * String form of a zero speed; getCurrentlyPlayingAudioPlayBackSpeed treats it as no speed set
     * and returns the caller's label instead.
     */
    private static final String DEFAULT_PLAYBACK_PARAM_SPEED = "0.0";

    /**
     * Left empty, so the rebuild path in onMediaPlay adds nothing after initMedia.
     */
    @Override
    protected void setup() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a background audio service is told to stop before this
        // screen sets up its own player; stopSelf leads to the service's onDestroy, which releases
        // its player and abandons its audio focus.
        killMediaServiceIfRunning();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Starts the 4-second countdown that hides the controls if the user does nothing.
        stateInActiveHandler();

        onMediaPlay();
    }


    private void killMediaServiceIfRunning() {
        if (MediaService.getInstance() != null) {
            MediaService.getInstance().stopSelf();
        }
    }

    @Override
    public void updatePlayBackSpeed(float playbackSpeed) {
        if (emVideoView != null) {
            player.setPlaybackSpeed(playbackSpeed);
        }
    }

    @Override
    public void setPlaybackSpeedButton() {
        // The currently selected label is the fallback when the player reports a zero speed.
        setSpeedButtonText(getCurrentlyPlayingAudioPlayBackSpeed(selectedPlaybackSpeed));
    }

    private String getCurrentlyPlayingAudioPlayBackSpeed(String defaultSpeed) {
        if (emVideoView != null) {
            // Example: a speed of 1.5f gives "1.5" and returns "1.5X"; 0.0f matches the default
            // string and returns defaultSpeed unchanged.
            String param = String.valueOf(player.getPlaybackParameters().speed);
            if (param.equals(DEFAULT_PLAYBACK_PARAM_SPEED)) {
                return defaultSpeed;
            }
            return param.concat("X");
        }
        return defaultSpeed;
    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents();
        emVideoView = findViewById(R.id.ui_activity_media_video_view);
        parentLayout.setBackgroundColor(Color.BLACK);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        findViewById(R.id.parent_view).setOnClickListener(this);
    }


    @Override
    protected void initPlayer() {
        // Releases the previous player first, so a rebuild frees its decoders and only one player
        // stays attached to the view.
        if (player != null) {
            player.release();
        }
        player = new ExoPlayer.Builder(this).build();
        MediaItem mediaItem = MediaItem.fromUri(getUri());

        // A progressive source reads the URI as a single media file through the default data
        // source, with the container format picked from the default extractor set.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new
                DefaultDataSource.Factory(this),
                new DefaultExtractorsFactory()).createMediaSource(mediaItem);

        emVideoView.setPlayer(player);
        player.setMediaSource(mediaSource);
        player.prepare();
        player.addListener(new PlayerListener());
        // Hides the audio background image so the video surface is visible.
        getIvAudioBg().setVisibility(View.GONE);
    }

    @Override
    protected void onMediaPaused() {
        // Acts only while playing, so a call when already paused, as onPause may make, changes
        // nothing.
        if (isPlaying()) {
            player.pause();
            getBtnPlayPause().setSelected(false);
        }
    }

    @Override
    protected void onMediaPlay() {
        acquireAudioLock();
        // Example: at 30000 ms of a 120000 ms video, playback resumes on the current player; once
        // elapsed reaches the duration, a fresh player is built and prepared from the start.
        if (getTimeElapsed() < getDuration()) {
            onPreparedMedia();
        } else {
            initMedia();
            setup();
        }

    }

    @Override
    protected void onMediaPlayPaused() {
        // Toggle: pauses if playing, otherwise goes through the full onMediaPlay path, including a
        // new audio focus request.
        if (emVideoView != null && player.isPlaying()) {
            onMediaPaused();
        } else {
            onMediaPlay();
        }
    }

    @Override
    protected void seekTo(int position) {
        // Negative targets clamp to the start, e.g. -5000 seeks to 0.
        if (position < 0) {
            position = 0;
        }
        player.seekTo(position);
    }

    @Override
    protected int getTimeElapsed() {
        // Milliseconds, narrowed from the player's long value to int.
        return (int) (player.getCurrentPosition());
    }

    @Override
    protected int getDuration() {
        return (int) (player.getDuration());
    }

    @Override
    protected void initMedia() {
        initPlayer();
    }


    @Override
    public void onPrepared() {
        onPreparedMedia();
        invalidateVolume();
    }

    @Override
    protected void onPreparedMedia() {
        // Starts playback only when stopped, so repeated calls do not restart anything.
        if (!player.isPlaying()) {
            player.play();
        }
        // Seek bar range is the duration in milliseconds, the same unit as getTimeElapsed and
        // seekTo.
        getSeekbar().setMax((int) (player.getDuration()));
        final int totalDuration = (int) (player.getDuration());
        getTotalDuration().setText(UtilMediaSource.getTimeString(totalDuration, totalDuration));
        getBtnPlayPause().setSelected(true);
        // The parent's progress runnable first runs one second later, posted on the seek bar so it
        // runs on the UI thread.
        getSeekbar().postDelayed(getRunnable(), 1000);
        controlSeekOptions();

    }


    @Override
    protected boolean isPlaying() {
        return emVideoView != null && player.isPlaying();
    }

    @Override
    protected void invalidateVolume() {
        // A selected volume button means muted: selected gives volume 0, unselected gives full
        // volume 1.
        final int volume = !getBtnVolume().isSelected() ? 1 : 0;
        player.setVolume(volume);

    }

    @Override
    protected void releaseMediaPlayer() {
        if (emVideoView != null) {
            player.release();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void acquireAudioLock() {
        // Requests lasting focus on the music stream with this activity as listener; the manager
        // is kept so finish can abandon focus.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(VideoPlayerActivity.this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses whenever the activity leaves the foreground, so video does not keep playing
        // unseen.
        onMediaPaused();
    }


    @Override
    public void finish() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Relies on mAudioManager having been set by acquireAudioLock during onCreate's call to
        // onMediaPlay.
        mAudioManager.abandonAudioFocus(this);
        onExit();
    }

    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both loss kinds go to audioFocusLoss and both gain kinds go to audioFocusGain; any other
        // code, such as a transient loss that allows ducking, is ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            audioFocusLoss();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            audioFocusGain();
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            audioFocusGain();
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            audioFocusLoss();
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch or key event restarts the hide countdown.
        stateInActiveHandler();
    }


    // Hides the player controls after a period without user interaction.
    private void stateInActiveHandler() {
        // One runnable and one handler are reused so removeCallbacks can cancel the pending hide;
        // example: touches at 0 s and 3 s hide the controls at 7 s.
        if (runnable == null) {
            runnable = () ->
                    getUiControls().setVisibility(View.GONE);
        }
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's looper, which is the UI thread
            // when called from onCreate or onUserInteraction.
            handler = new Handler();
        } else {
            handler.removeCallbacks(runnable);
        }
        handler.postDelayed(runnable, 4 * 1000);
    }
}
