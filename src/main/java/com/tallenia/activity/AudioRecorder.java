/*
 * Screen that records audio through AudioRecordingService and returns the recording to its caller.
 * It builds the output path from the intent extras, starts the service as a foreground service on
 * the first record tap (asking for RECORD_AUDIO first if needed) and from then on talks to it only
 * through EventBus events. Events coming back start and stop the chronometer, and the completion
 * event fills the result intent with path, type, name and size and finishes the screen. The
 * EventBus registration made in onCreate is undone in onDestroy, which also stops the service if
 * it is still running.
 */
package com.tallenia.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.renleTro.fileExplorer.models.Attachment;
import com.tallenia.R;
import com.tallenia.model.AudioRecorderEvent;
import com.tallenia.service.AudioRecordingService;
import com.tallenia.utils.QCUtility;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecorder extends QCActionbarBaseActivity implements View.OnClickListener {
    /**
     * These key strings equal the attachment path and name labels in AttachmentConstants, so
     * callers using either set of constants read the same extras.
     */
    public static final String LABEL_ATTACHMENT_PATH = "attachment_path";
    public static final String LABEL_ATTACHMENT_NAME = "attachment_name";
    /**
     * Appended by sanitizePath when the given name has no dot at all.
     */
    private static final String FORMAT_3GP = ".3gp";
    private static final String DOT = ".";
    private Button playBtn;
    private Button stopBtn;
    private Chronometer timerCM;
    private String path = "";
    private String fileName = "";
    /**
     * Decides whether a record tap starts the service or posts an event to the one already
     * running.
     */
    private boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_audio_recorder);
        // requireNonNull throws if the activity has no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // The path extra must be present: sanitizePath calls contains on it before anything else.
        path = sanitizePath(getIntent().getStringExtra(LABEL_ATTACHMENT_PATH));
        fileName = getIntent().getStringExtra(LABEL_ATTACHMENT_NAME);
        initUIComponents();
        addListeners();
        // Registration must be in place before the service posts timer or completion events, or
        // they are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void addBackgroundTasks() {

    }

    protected void initUIComponents() {
        playBtn = findViewById(R.id.recorder_start);
        stopBtn = findViewById(R.id.recorder_stop);
        timerCM = findViewById(R.id.timer_cm);
    }

    private void onRecorderBtnClicked() {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED) {
            // Request code 0 is the only code checked in onRequestPermissionsResult.
            requestPermissions(new String[] {android.Manifest.permission.RECORD_AUDIO}, 0);
        }
        else {
            startService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the prompt is dismissed, falls to the denial branch
        // and clears isStarted.
        if (requestCode == 0 && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startService();
        } else if (requestCode == 0) {
            isStarted = false;
        }
    }

    private void onStopBtnClicked() {
        // Stop only posts an event; the screen finishes later, when a complete_audio_recording
        // event arrives.
        EventBus.getDefault().post(new AudioRecorderEvent("DONE_QC_audio_recording"));
    }

    private void propagateTheResult() {
        // File.length gives 0 if no file exists at the path, so a missing recording is reported
        // with size 0.
        File file = new File(path);
        final Intent intent = getIntent();
        intent.putExtra(LABEL_ATTACHMENT_PATH, path);
        // The media type travels as the enum ordinal, so readers must map it back by that same
        // ordering.
        intent.putExtra("attachment_type", Attachment.MediaTypesEnum.AUDIO.ordinal());
        intent.putExtra(LABEL_ATTACHMENT_NAME, fileName);
        intent.putExtra("attachment_size", file.length());
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.recorder_start) {
            // The first tap starts the service, after permission if needed; later taps post an
            // event to the running service. isStarted becomes true even while the permission
            // prompt is still open; a denial clears it, so the next tap asks again.
            if (isStarted) {
                EventBus.getDefault()
                    .post(new AudioRecorderEvent("start_audio_recording"));
            } else {
                onRecorderBtnClicked();
                isStarted = true;
            }
        } else if (view.getId() == R.id.recorder_stop) {
            onStopBtnClicked();
        }
    }

    protected void addListeners() {
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
    }

    private String sanitizePath(String path) {
        // Any dot counts: "note" becomes "note.3gp", while "note.m4a" is left as given.
        if (!path.contains(DOT)) {
            path = path + FORMAT_3GP;
        }
        // The result is the app's external file directory, then the .mediaFiles folder, then the
        // name.
        return QCUtility.getExternalFileDirectory(this) + "/" + ".mediaFiles/" + path;
    }

    /**
     * Delivered on the main thread, so the chronometer and finish can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecorderEvent(AudioRecorderEvent event) {
        // Actions other than these three are ignored.
        switch (event.getAction()) {
            case "audio_timer_start": {
                // Setting the base to now makes the chronometer count up from zero.
                timerCM.setBase(SystemClock.elapsedRealtime());
                timerCM.start();
                break;
            }
            case "audio_timer_stop": {
                timerCM.stop();
                break;
            }
            case "complete_audio_recording": {
                propagateTheResult();
                finish();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a screen that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Leaving the screen by any route sends the stop action if the service is still running.
        stopService();
    }

    private void startService() {
        // Skipping when the service already runs avoids sending it a second start intent.
        if(isMyServiceRunning()) {
            return;
        }
        Intent startIntent = new Intent(this, AudioRecordingService.class);
        startIntent.setAction("start");
        startIntent.putExtra(LABEL_ATTACHMENT_PATH, path);
        startIntent.putExtra(LABEL_ATTACHMENT_NAME, fileName);
        // A service started this way has to call startForeground soon after starting, as the
        // platform requires.
        startForegroundService(startIntent);
    }

    public void stopService(){
        if(!isMyServiceRunning()) {
            return;
        }
        Intent stopIntent = new Intent(this, AudioRecordingService.class);
        stopIntent.setAction("stop");
        // Stopping is a start intent with the stop action, so the running service receives it as a
        // command.
        startService(stopIntent);
    }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions this list holds only the app's own services, which is all this
        // check needs.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (AudioRecordingService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
