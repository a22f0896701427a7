/*
 * Foreground service that owns a background ExoPlayer for audio and launches AudioPlayerActivity
 * to display it. onCreate enters the foreground at once with a plain placeholder notification. The
 * first onStartCommand then runs init, which builds the player, requests audio focus, copies the
 * intent extras and starts the activity. Later starts only relaunch the activity, adding a reuse
 * flag once the player is playing or has moved from the start. The static instance gives other
 * components the live service, and audio focus changes are relayed as FOCUS events through
 * EventsListeners. onDestroy releases the player, cancels the notification, drops MEDIA listeners
 * and abandons focus.
 */
package com.velsarix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.velsarix.R;
import com.velsarix.activity.AudioPlayerActivity;
import com.velsarix.observable.ChangeEvents;
import com.velsarix.observable.EventsListeners;
import com.velsarix.observable.ListenerCategory;
import com.velsarix.utils.IntentLabels;
import com.velsarix.utils.MediaBroadcast;

@RequiresApi(api = Build.VERSION_CODES.O)
public class MediaService extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Set in init and cleared in onDestroy. VideoPlayerActivity reads it to stop this service.
     */
    private static MediaService instance = null;
    /**
     * Null until init runs; onStartCommand uses that to tell the first start from later ones.
     */
    private ExoPlayer emAudioPlayer;
    private Uri uri;
    private String displayName = "Audio";
    /**
     * Action on the broadcast that the notification's play/pause button sends to MediaBroadcast.
     */
    public static final String ACTION_PLAY_PAUSE = "action_play_pause";
    /**
     * Custom notification layout, created in init and used by buildNotification and
     * updateNotification, so both need init to have run first.
     */
    private RemoteViews contentView;
    public static final int NOTIFICATION_ID = 100;
    /**
     * Assigned only in buildNotification; until then stopNotification has nothing to cancel.
     */
    private NotificationManager notificationManager;
    private String thumbnail;
    private boolean hideFwdRewind;
    private boolean hideJumps;
    private boolean isPlayBackSpeedAllowed;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static CharSequence channelName = "Audio Player Service";

    /**
     * stopNotification stops the service only while this is false.
     */
    public static boolean IS_AUDIO_ACTIVITY_ACTIVE = false;
    private static final String DEFAULT_PLAYBACK_PARAM_SPEED = "0.0";
    private AudioManager mAudioManager;
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static String channelId = "foreground_audio_service_channel_id";
    private boolean looping;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any intent is handled, so it uses the plain getNotification instead of the
        // custom view that init has not built yet.
        startForeground(NOTIFICATION_ID, getNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public void init(Intent intent) {
        // A null intent, which the system passes when it restarts a sticky service after its
        // process was killed, ends the service instead of starting playback.
        if (intent != null) {
            // Set here rather than in onCreate, so getInstance stays null until a start that
            // carries an intent.
            instance = this;
            emAudioPlayer = new ExoPlayer.Builder(this).build();

            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
            );

            // Extras missing from the intent leave uri and thumbnail null and the three flags
            // false.
            uri = intent.getParcelableExtra(IntentLabels.MEDIA_FILE_PATH.getKey());
            thumbnail = intent.getStringExtra(IntentLabels.THUMBNAIL.getKey());
            hideFwdRewind = intent.getBooleanExtra(IntentLabels.HIDE_FWD_REWIND.getKey(), false);
            hideJumps = intent.getBooleanExtra(IntentLabels.HIDE_JUMPS.getKey(), false);
            isPlayBackSpeedAllowed = intent.getBooleanExtra(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(), false);
            contentView = new RemoteViews(getPackageName(), R.layout.remote_notification_view);
            contentView.setTextViewText(R.id.remote_notification_view_header, getString(R.string.label_appname));
            contentView.setTextViewText(R.id.remote_notification_view_label, displayName);

            invokeAudioPlayer();
        } else {
            this.stopSelf();
        }
    }

    private void invokeAudioPlayer() {
        Intent audioActivityIntent = new Intent(getApplicationContext(), AudioPlayerActivity.class);
        // Needed because the activity is started from the application context, not from an
        // activity.
        audioActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        audioActivityIntent.putExtra(IntentLabels.THUMBNAIL.getKey(), thumbnail);
        audioActivityIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
        audioActivityIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), displayName);
        audioActivityIntent.putExtra(IntentLabels.HIDE_FWD_REWIND.getKey(), hideFwdRewind);
        audioActivityIntent.putExtra(IntentLabels.HIDE_JUMPS.getKey(), hideJumps);
        audioActivityIntent.putExtra(IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.getKey(), isPlayBackSpeedAllowed);
        // Example: on the first init the new player is stopped at position 0, so no reuse flag is
        // sent; a later start while paused at 30 s sends USE_EXISTING true.
        if (getEmAudioPlayer().isPlaying() || getEmAudioPlayer().getCurrentPosition() != 0) {
            audioActivityIntent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);
        }
        getApplicationContext().startActivity(audioActivityIntent);
    }

    public void buildNotification() {
        Intent playPauseIntent = new Intent(this, MediaBroadcast.class);
        playPauseIntent.setAction(ACTION_PLAY_PAUSE);
        // getFlag(0) yields FLAG_IMMUTABLE alone; with the same request code and action, repeated
        // calls get back the same pending broadcast.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, playPauseIntent, getFlag(0));
        contentView.setOnClickPendingIntent(R.id.remote_notification_view_play_pause, playPausePendingIntent);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

        notificationBuilder.setContent(contentView)
                .setSmallIcon(R.drawable.icn_notify);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Tapping the notification starts this service again; because the player already exists,
        // onStartCommand takes its else branch and only reopens the activity.
        Intent resultIntent = new Intent(this, MediaService.class);
        resultIntent.putExtra(IntentLabels.MEDIA_FILE_PATH.getKey(), uri);
        resultIntent.setDataAndType(uri, "audio/*");
        resultIntent.putExtra(IntentLabels.MEDIA_FILE_NAME.getKey(), displayName);
        resultIntent.putExtra(IntentLabels.HIDE_FWD_REWIND.getKey(), false);
        resultIntent.putExtra(IntentLabels.HIDE_JUMPS.getKey(), false);
        resultIntent.putExtra(IntentLabels.USE_EXISTING.getKey(), true);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, so the latest uri is sent.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, resultIntent, getFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setOngoing(true);
        int importance = NotificationManager.IMPORTANCE_LOW;
        // The channel already exists from getNotification; creating it again with the same ID
        // keeps the light and vibration settings it was first given.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);
        notificationManager.createNotificationChannel(notificationChannel);
        if (notificationManager != null) {
            // Same ID as the foreground notification, so this replaces the placeholder posted in
            // onCreate.
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        }

    }


    private Notification getNotification() {
        Notification notification;
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);
        // A null sound keeps the placeholder channel silent.
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);

        notification = (new Notification.Builder(this, channelId))
                .setContentTitle(getString(R.string.label_appname))
                .setSmallIcon(R.drawable.icn_notify)
                .setChannelId(channelId)
                .setOngoing(true)
                .build();

        return notification;
    }

    public void stopNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
        if (!MediaService.IS_AUDIO_ACTIVITY_ACTIVE) {
            this.stopSelf();
        }
    }

    public void updateNotification(boolean isPlaying) {
        // Playing shows the play icon and paused shows the pause icon; the change is made only on
        // contentView and appears the next time buildNotification posts it.
        if (isPlaying) {
            contentView.setImageViewResource(R.id.remote_notification_view_play_pause, R.drawable.ico_play);
        } else {
            contentView.setImageViewResource(R.id.remote_notification_view_play_pause, R.drawable.ico_pause);
        }
    }


    /**
     * Null before the first init with an intent, and again after onDestroy.
     */
    public static MediaService getInstance() {
        return instance;

    }

    public String getCurrentlyPlayingAudioPlayBackSpeed(String defaultSpeed) {
        if(getEmAudioPlayer() != null){
            // Same rule as in the video activity: 1.25f gives "1.25X", a zero speed gives
            // defaultSpeed, and no player yet gives defaultSpeed.
            String param = String.valueOf(getEmAudioPlayer().getPlaybackParameters().speed);
            if (param.equals(DEFAULT_PLAYBACK_PARAM_SPEED)) {
                return defaultSpeed;
            }
            return param.concat("X");
        }
        return defaultSpeed;

    }

    public void updatePlayBackSpeed(float playbackSpeed) {
        // Needs init to have built the player.
        emAudioPlayer.setPlaybackSpeed(playbackSpeed);
    }


    public ExoPlayer getEmAudioPlayer() {
        return emAudioPlayer;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class returns START_STICKY, so a killed service may restart with a null intent,
        // which init turns into stopSelf.
        int ret = super.onStartCommand(intent, flags, startId);
        if (emAudioPlayer == null) {
            init(intent);
        } else {
            invokeAudioPlayer();
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points here, so a reference set by another instance
        // is kept.
        if (instance == this) {
            instance = null;
        }
        // Releases the player before cancelling the notification, dropping MEDIA listeners and
        // abandoning focus.
        releaseAudioPlayer();
        stopNotification();
        unRegisterReceivers();
        this.uri = null;
        this.displayName = null;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
        }
    }

    private void releaseAudioPlayer() {
        if (emAudioPlayer != null) {
            emAudioPlayer.release();
        }
    }


    private void unRegisterReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListenerCategory.MEDIA);
    }

    public Uri getCurrentUri() {
        return this.uri;
    }


    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Relays focus changes with a null bundle to FOCUS listeners; codes other than these four
        // are not relayed.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.FOCUS, ChangeEvents.LOSS_TRANSIENT, null);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) {
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.FOCUS, ChangeEvents.GAIN_TRANSIENT, null);
        } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.FOCUS, ChangeEvents.GAIN, null);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            EventsListeners.getInstance().broadCastEvent(ListenerCategory.FOCUS, ChangeEvents.LOSS, null);
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    private int getFlag(int type) {
        // Example: FLAG_UPDATE_CURRENT becomes FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT; Android 12
        // and later require pending intents to declare mutability.
        return PendingIntent.FLAG_IMMUTABLE | type;
    }
}
