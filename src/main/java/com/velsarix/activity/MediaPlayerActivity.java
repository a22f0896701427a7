/*
 * Drives a media player screen: it inflates the shared layout, reads the launch extras, routes
 * button and seekbar input to abstract playback hooks that a subclass implements, and refreshes
 * the seekbar once a second while playing. onCreate fixes the order: bind views, attach listeners,
 * read extras, then initMedia, so the subclass's player setup already has the URI and flags.
 * PlayerListener turns the player's ready and ended states into onPrepared and onCompletion. The
 * chosen speed label lives in a static field shared by all instances.
 */
package com.velsarix.activity;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.Player;
import com.velsarix.R;
import com.velsarix.observable.ChangeEvents;
import com.velsarix.observable.EventObserver;
import com.velsarix.observable.ListenerCategory;
import com.velsarix.service.MediaService;
import com.velsarix.utils.Constants;
import com.velsarix.utils.IntentLabels;
import com.velsarix.utils.UtilMediaSource;

public abstract class MediaPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, EventObserver {

    /**
     * The tick interval for the seekbar refresh; the jump sizes below are also in milliseconds,
     * the two-minute one being 120000.
     */
    public static final int DELAY_MILLIS = 1000;
    public static final int SECONDS_15_ELAPASED = 15000;
    public static final int SECONDS_30_ELAPSED = 30000;
    public static final int MINUTES_ELAPSED = 2 * 60 * 1000;
    public static final int AUDIO = 0;
    public static final int VIDEO = 1;
    /**
     * Static, so the last chosen speed label outlives this screen and is seen by later instances;
     * it starts at 1.0X.
     */
    protected static String selectedPlaybackSpeed = "1.0X";
    protected FrameLayout parentLayout;
    protected ImageView thumbnailImage;
    protected Button btnSpeed;
    protected String thumbnail;
    private Uri uri;
    private String displayName;
    private ImageButton btnPlayPause;
    private ImageButton btnRepeat;
    private ImageButton btnVolume;
    private ImageView ivAudioBg;
    private ImageButton btnBack15;
    private ImageButton btnBack30;
    private ImageButton btnFwd30;
    private ImageButton btnFwd2;
    private ImageButton btnExit;
    private TextView header;
    private SeekBar seekbar;
    private TextView currentProgress;
    private TextView totalDuration;
    /**
     * A self-rescheduling tick: each run updates position and text, then posts itself again a
     * second later. It ends by not reposting once playback stops and must be posted again to
     * restart, which the audio subclass does when media becomes ready.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekbar == null || !isPlaying()) {
                return;
            }

            invalidateSeekBar(getTimeElapsed(), UtilMediaSource.getTimeString(getTimeElapsed(), getDuration()));
            seekbar.postDelayed(onEverySecond, DELAY_MILLIS);
        }
    };
    private RelativeLayout uiControls;
    private boolean isPlayBackSpeedAllowed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_media);
        getSupportActionBar().hide();
        // getExtras changes views in the layout, initMedia needs the URI and flags it reads, and
        // the speed button and header use its results.
        initUIComponents();
        addListeners();
        getExtras();
        initMedia();
        setUpPlayBackSpeedIfAllowed();
        // init header
        header.setText(displayName);

    }

    protected void initUIComponents() {
        btnPlayPause = findViewById(R.id.ui_activity_media_play_pause);
        btnRepeat = findViewById(R.id.ui_activity_media_repeat);
        btnVolume = findViewById(R.id.ui_activity_media_volume);
        ivAudioBg = findViewById(R.id.ui_activity_media_iv);
        btnBack15 = findViewById(R.id.ui_activity_media_back_fifteen);
        btnBack30 = findViewById(R.id.ui_activity_media_back_thirty);
        btnFwd30 = findViewById(R.id.ui_activity_media_fwd_thirty);
        btnFwd2 = findViewById(R.id.ui_activity_media_fwd_minute);
        btnExit = findViewById(R.id.ui_activity_media_exit);
        uiControls = findViewById(R.id.ui_activity_media_controls);
        // init seekbar
        seekbar = findViewById(R.id.ui_activity_media_seekbar);
        totalDuration = findViewById(R.id.ui_activity_media_progress_text_total);
        currentProgress = findViewById(R.id.ui_activity_media_progress_text_current);
        // init header
        header = findViewById(R.id.ui_activity_media_title);
        // init thumbnail
        thumbnailImage = findViewById(R.id.thumbnail);
        // init parent layout frame layout
        parentLayout = findViewById(R.id.parent_view);
        // init button play back speed
        btnSpeed = findViewById(R.id.ui_player_speed_playback);
    }

    protected void addListeners() {
        btnPlayPause.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        btnVolume.setOnClickListener(this);
        btnBack15.setOnClickListener(this);
        btnBack30.setOnClickListener(this);
        btnFwd30.setOnClickListener(this);
        btnFwd2.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnSpeed.setOnClickListener(this);
        // seek bar change listener
        seekbar.setOnSeekBarChangeListener(this);
    }

    protected void getExtras() {
        // Missing extras finish the screen; every flag defaults to false, so the jump, next and
        // previous controls show and speed selection stays off.
        if (getIntent().getExtras() != null) {
            uri = getIntent().getExtras().getParcelable(IntentLabels.MEDIA_FILE_PATH.getKey());
            displayName = getIntent().getExtras().getString(IntentLabels.MEDIA_FILE_NAME.getKey());
            boolean isFullScreen = getIntent().getExtras().getBoolean(IntentLabels.HIDE_FWD_REWIND.getKey(), false);
            boolean hideJumpControls = getIntent().getExtras().getBoolean(IntentLabels.HIDE_JUMPS.getKey(), false);
            isPlayBackSpeedAllowed = getIntent().getExtras().getBoolean(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(), false);
            thumbnail = getIntent().getExtras().getString(IntentLabels.THUMBNAIL.getKey(), null);
            findViewById(R.id.ui_activity_media_jump_controls_panel)
                    .setVisibility(hideJumpControls ? View.GONE : View.VISIBLE);
            // HIDE_FWD_REWIND hides the next and previous views; the jump buttons answer to
            // HIDE_JUMPS instead.
            findViewById(R.id.ui_activity_media_next).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
            findViewById(R.id.ui_activity_media_previous).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        } else {
            finish();
        }
    }

    protected void controlSeekOptions() {
        // disable 30 and 2 minutes forward buttons
        int timeleft = getDuration() - getTimeElapsed();
        btnFwd2.setEnabled(timeleft > MINUTES_ELAPSED);
        btnFwd30.setEnabled(timeleft > SECONDS_30_ELAPSED);
    }

    protected Runnable getRunnable() {
        return onEverySecond;
    }

    protected void invalidateSeekBar(int elapsed, String time) {
        // setProgress from code reports fromUser false, so onProgressChanged does not seek and
        // start a loop.
        seekbar.setProgress(elapsed);
        currentProgress.setText(time);
        controlSeekOptions();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Jump buttons compute the target from the current position and leave the bounds to
        // seekTo.
        if (id == R.id.parent_view) {
            showHideControls();
        } else if (id == R.id.ui_activity_media_play_pause) {
            onMediaPlayPaused();
        } else if (id == R.id.ui_activity_media_repeat) {
            toggleRepeatState();
        } else if (id == R.id.ui_activity_media_volume) {
            toggleVolume();
        } else if (id == R.id.ui_activity_media_back_fifteen) {
            seekTo(getTimeElapsed() - SECONDS_15_ELAPASED);
        } else if (id == R.id.ui_activity_media_back_thirty) {
            seekTo(getTimeElapsed() - SECONDS_30_ELAPSED);
        } else if (id == R.id.ui_activity_media_fwd_thirty) {
            seekTo(getTimeElapsed() + SECONDS_30_ELAPSED);
        } else if (id == R.id.ui_activity_media_fwd_minute) {
            seekTo(getTimeElapsed() + MINUTES_ELAPSED);
        } else if (id == R.id.ui_player_speed_playback) {
            askPlaybackSpeed();
        } else if (id == R.id.ui_activity_media_exit) {
            onExit();
        }
    }


    protected void toggleVolume() {
        // invalidateVolume reads the selected state, so the toggle must come first.
        getBtnVolume().setSelected(!getBtnVolume().isSelected());
        invalidateVolume();
    }

    protected void toggleRepeatState() {
        getBtnRepeat().setSelected(!getBtnRepeat().isSelected());
    }

    protected void showHideControls() {
        getUiControls().setVisibility(getUiControls().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    protected boolean isRepeatModeOn() {
        return getBtnRepeat().isSelected();
    }

    protected abstract void initMedia();

    protected abstract void initPlayer();

    protected abstract void setup();

    protected abstract void onPreparedMedia();

    protected abstract void onMediaPlay();

    protected abstract void onMediaPaused();

    protected abstract void onMediaPlayPaused();

    protected abstract void releaseMediaPlayer();

    protected abstract void seekTo(int timeInMilis);

    protected abstract int getTimeElapsed();

    protected abstract int getDuration();

    protected void onCompletion() {
        // Resets the UI to the start; with repeat on, onMediaPlayPaused finds the player not
        // playing and takes its play branch, restarting the media.
        getBtnPlayPause().setSelected(false);
        invalidateSeekBar(0, UtilMediaSource.getTimeString(0, getDuration()));
        if (isRepeatModeOn()) {
            onMediaPlayPaused();
        }
    }

    protected abstract boolean isPlaying();

    protected abstract void invalidateVolume();

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags seek; the tick's programmatic updates are ignored.
        if (fromUser) {
            seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    protected void onExit() {
        // finish does not end this method, so the session and service release still run after it.
        super.finish();
        this.releasePlayerSession();

        if (MediaService.getInstance() != null) {
            MediaService.getInstance().onDestroy();
        }
    }

    @Override
    public void broadCastEvent(ListenerCategory category, ChangeEvents events, Bundle data) {
        // Only the MEDIA play/pause event is handled here; subclasses call this and then add their
        // own categories.
        if (category == ListenerCategory.MEDIA && events == ChangeEvents.PLAY_PAUSE) {
            onMediaPlayPaused();
        }
    }

    protected abstract void updatePlayBackSpeed(float rate);

    protected abstract void setPlaybackSpeedButton();

    /**
     * Loss pauses by default, while the default gain handler does nothing, so playback stays
     * paused unless a subclass resumes it.
     */
    protected void audioFocusLoss() {
        onMediaPaused();
    }

    protected void audioFocusGain() {

    }

    protected void releasePlayerSession() {
        // The pause runs before the release so that it acts on a live player.
        this.onMediaPaused();
        this.releaseMediaPlayer();
    }

    protected abstract void onPrepared();

    public Uri getUri() {
        return uri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ImageButton getBtnPlayPause() {
        return btnPlayPause;
    }

    public ImageButton getBtnRepeat() {
        return btnRepeat;
    }

    public ImageButton getBtnVolume() {
        return btnVolume;
    }

    public ImageView getIvAudioBg() {
        return ivAudioBg;
    }

    public ImageButton getBtnBack15() {
        return btnBack15;
    }

    public ImageButton getBtnBack30() {
        return btnBack30;
    }

    public ImageButton getBtnFwd30() {
        return btnFwd30;
    }

    public ImageButton getBtnFwd2() {
        return btnFwd2;
    }

    public ImageButton getBtnExit() {
        return btnExit;
    }

    public TextView getHeader() {
        return header;
    }

    public SeekBar getSeekbar() {
        return seekbar;
    }

    public TextView getCurrentProgress() {
        return currentProgress;
    }

    public TextView getTotalDuration() {
        return totalDuration;
    }

    public Runnable getOnEverySecond() {
        return onEverySecond;
    }

    public RelativeLayout getUiControls() {
        return uiControls;
    }

    private void setSpeedAndVolumeButtonStatus() {
        // When speed selection is allowed, the speed button shows and the volume button is hidden,
        // so muting is unavailable on that screen.
        btnSpeed.setVisibility(View.VISIBLE);
        btnSpeed.setOnClickListener(this);
        btnVolume.setVisibility(View.GONE);
    }

    private void setUpPlayBackSpeedIfAllowed() {
        // Runs after initMedia, so the speed button can query a player that is already set up.
        if (isPlayBackSpeedAllowed) {
            setPlaybackSpeedButton();
            setSpeedAndVolumeButtonStatus();
        }
    }

    private void askPlaybackSpeed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dlg_title_audio_playback_speed))
                .setItems(Constants.ITEMS, (dialog, which) -> {
                    setSpeedButtonText(Constants.ITEMS[which]);
                    updatePlayBackSpeed(Constants.playbackSpeeds[which]);
                })
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .create().show();
    }

    protected void setSpeedButtonText(String selectedPlaybackSpeed) {
        // The shared label is stored only while the button exists.
        if (btnSpeed != null) {
            MediaPlayerActivity.selectedPlaybackSpeed = selectedPlaybackSpeed;
            btnSpeed.setText(selectedPlaybackSpeed);
        }
    }

    protected abstract void acquireAudioLock();

    /**
     * An inner class, so each instance calls back into the activity that created it; states other
     * than ready and ended are ignored.
     */
    protected class PlayerListener implements Player.Listener {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            Player.Listener.super.onPlaybackStateChanged(playbackState);

            if (playbackState == Player.STATE_READY) {
                MediaPlayerActivity.this.onPrepared();
            } else if (playbackState == Player.STATE_ENDED) {
                MediaPlayerActivity.this.onCompletion();
            }
        }
    }
}
