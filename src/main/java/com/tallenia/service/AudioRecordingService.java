/*
 * Records microphone audio to a file path passed in the start intent, as a foreground service that
 * also holds a partial wake lock. An intent whose action contains "start" reads the path, shows a
 * low-importance ongoing notification and flips recording through startRecording. Any other
 * non-null action ends the service, and onDestroy stops the recorder. While the service exists it
 * listens on the default EventBus: "start_audio_recording" flips recording again, and
 * "DONE_QC_audio_recording" stops it and answers with "complete_audio_recording". It posts
 * "audio_timer_start" and "audio_timer_stop" as the recorder starts and stops.
 */
package com.tallenia.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.tallenia.R;
import com.tallenia.activity.AudioRecorder;
import com.tallenia.model.AudioRecorderEvent;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.QCConstants;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecordingService extends Service {

    private static final String TAG = AudioRecordingService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 1012;
    private static final String DOT = ".";

    // variables
    private PowerManager.WakeLock wakeLock;
    /**
     * Non-null only from a successful prepare until stop() or a failed prepare releases it.
     */
    private MediaRecorder recorder;
    /**
     * Starts false, so a stop() before any recording still posts the timer-stop event. It only
     * becomes true once a live recorder has been released.
     */
    private boolean isStopped;
    /**
     * Output file for the recorder, read from the "attachment_path" extra; start() creates its
     * parent directories.
     */
    private String path = "";
    /**
     * Decides what the next toggle in startRecording does: true starts recording, false stops it.
     */
    private boolean play = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for onAudioRecorderEvent to receive events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is created once and reused by later start commands, so acquire and release
        // always act on the same lock.
        if (wakeLock == null)
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MessagingWakeLock");
        acquireWakeLock();

        // Any action that contains "start" anywhere in it counts as a start request.
        if (intent != null && intent.getAction() != null && intent.getAction().contains("start")) {
            path = intent.getStringExtra("attachment_path");
            // On API 30 and above the microphone foreground-service type is passed along with the
            // notification.
            if (Build.VERSION.SDK_INT >= 30) {
                startForeground(NOTIFICATION_ID, updateNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } else {
                startForeground(NOTIFICATION_ID, updateNotification());
            }
            startRecording();
        } else if (intent == null || intent.getAction() == null) {
            Log.e(TAG, "onStartCommand: intent null");
        } else {
            // Any other action removes the notification and stops the service; the recorder is
            // then stopped in onDestroy.
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }

    private Notification updateNotification() {
        Intent notificationIntent = new Intent(this, AudioRecorder.class);
        // Tapping the notification opens the AudioRecorder activity; request code 10, with
        // FLAG_IMMUTABLE added by addMutability.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 10, notificationIntent, addMutability(0));

        String NOTIFICATION_CHANNEL_ID = "audio_recorder_channel_id";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                QCConstants.AUDIO_RECORDING_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);


        // Lights, vibration and sound are all turned off, so recording runs on a silent channel.
        notificationChannel.enableLights(false);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(false);

        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);

        Notification.Builder notificationBuilder = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Audio Recording")
                .setTicker(getText(R.string.app_name))
                .setContentText("Audio Recording")
                .setSmallIcon(getIconId())
                .setContentIntent(pendingIntent)
                .setChannelId(NOTIFICATION_CHANNEL_ID)
                .setOngoing(true);

        return notificationBuilder.build();
    }

    protected int getIconId() {
        return R.drawable.icn_notify;
    }

    // acquire the wakeLock for one hour unless already held
    void acquireWakeLock() {

        if (!wakeLock.isHeld()) {
            // 60 * 60 * 1000 = 3,600,000 ms; after one hour the lock lapses on its own, even if
            // recording goes on.
            wakeLock.acquire(60 * 60 * 1000L);

        }

    }

    // release the wakeLock if held
    void releaseWakeLock() {

        // The isHeld check keeps release from being called on a lock that is no longer held, for
        // example after the one-hour timeout.
        if (wakeLock.isHeld()) {
            wakeLock.release();

        }

    }

    private void startRecording() {
        try {
            if (play) {
                start();
            } else {
                stop();
            }
            // The flag flips whether or not start() actually created a recorder, because start()
            // handles its own exceptions.
            play = !play;
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }


    /**
     * The parent directory is created before the storage state is checked. The recorder is only
     * set up when external storage reports MEDIA_MOUNTED.
     */
    private void start() {
        try {
            String state = Environment.getExternalStorageState();
            File destinationDir = new File(path).getParentFile();
            if (!destinationDir.exists())
                destinationDir.mkdirs();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                initMediaRecorderSettings();
            }
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }

    /**
     * Follows the MediaRecorder call order: source, format, encoder, output file, prepare, then
     * start. The result is AMR narrowband audio in a 3GP container.
     */
    private void initMediaRecorderSettings() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            // Releasing and clearing the recorder lets a later stop() skip it; the rethrown
            // exception is caught in start().
            recorder.release();
            recorder = null;
            throw e;
        }
        recorder.start();
        // The timer-start event is only posted once the recorder has actually started.
        EventBus.getDefault().post(new AudioRecorderEvent("audio_timer_start"));
        isStopped = false;
    }

    private void stop() throws IOException {
        if (!isStopped) {
            // The timer-stop event is posted before the recorder is checked, so it is also sent
            // when no recorder exists.
            EventBus.getDefault().post(new AudioRecorderEvent("audio_timer_stop"));
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                isStopped = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // The wake lock is released before the recorder stops; both run after the service has
        // stopped listening for events.
        releaseWakeLock();
        try {
            stop();
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only by start commands
        // and events.
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecorderEvent(AudioRecorderEvent event) {
        String action = event.getAction();
        switch (action) {
            // The stop here does not flip play. Trace: a start leaves play false, then DONE stops
            // the recorder. The next "start_audio_recording" calls stop(), which does nothing, and
            // sets play back to true. Only a second one records again.
            case "DONE_QC_audio_recording":
                try {
                    stop();
                } catch (IOException e) {
                    DebugHelper.printException(e);
                }

                EventBus.getDefault().post(new AudioRecorderEvent("complete_audio_recording"));
                break;
            case "start_audio_recording":
                startRecording();
                break;
        }
    }

    public static int addMutability(int flags) {
        // Example: addMutability(0) returns FLAG_IMMUTABLE alone; any flags passed in are kept.
        return flags | PendingIntent.FLAG_IMMUTABLE;
    }
}
