/*
 * Records an audio attachment by driving a foreground recording service and returns the file's
 * details to the caller. The caller supplies a file name and a path in the intent. The path is
 * turned into an absolute path under the app's external media folder, and both values are passed
 * on to the service. Control messages travel over the default EventBus by action string. This
 * activity posts start and done requests and reacts to timer-start, timer-stop and completion
 * events. The completion event sets the result and closes the screen. The service is stopped when
 * the activity is destroyed.
 */
package com.ixrino.cloudmessage.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import androidx.core.content.ContextCompat;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.AudioRecorderEvent;
import com.ixrino.cloudmessage.services.AudioRecordingService;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;

import java.io.File;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioRecorder extends RenleTroActivity implements View.OnClickListener {


    private Button playBtn;
    private Button stopBtn;
    private Chronometer timerCM;
    /**
     * Holds the absolute file path built by sanitizePath, not the raw extra, once onCreate has
     * run.
     */
    private String path = "";
    private String fileName = "";
    private boolean isStarted = false;

    private static final String FORMAT_3GP = ".3gp";
    private static final String DOT = ".";

    /**
     * Keys shared by the incoming intent, the intent sent to the service and the result intent.
     */
    public static final String LABEL_ATTACHMENT_PATH = "attachment_path";
    public static final String LABEL_ATTACHMENT_NAME = "attachment_name";

    @Override
    public void addBackgroundTasks() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_activity_audio_recorder);
        // Throws if the theme provides no action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // The path extra is a precondition: sanitizePath calls contains on it, so a missing extra
        // throws here.
        path = sanitizePath(getIntent().getStringExtra(LABEL_ATTACHMENT_PATH));
        fileName = getIntent().getStringExtra(LABEL_ATTACHMENT_NAME);

        initUIComponents();
        addListeners();

        // Must be registered before any timer or completion event is posted; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initUIComponents() {
        playBtn = findViewById(R.id.recorder_start);
        stopBtn = findViewById(R.id.recorder_stop);
        timerCM = findViewById(R.id.timer_cm);
    }


    @Override
    protected void setAdapterIfAny() {

    }

    private void onRecorderBtnClicked() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous, so the service is started only from the permission
            // callback.
            requestPermissions(new String[]{
                            Manifest.permission.RECORD_AUDIO},
                    0);
        } else {
            startService();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches request code 0 from onRecorderBtnClicked; a denial clears isStarted.
            case 0: {
                // grantResults is empty when the permission request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startService();
                } else {
                    isStarted = false;
                }
            }
        }
    }

    private void onStopBtnClicked() {
        // Only posts the request; the screen closes when a completion event comes back, not here.
        EventBus.getDefault().post(new AudioRecorderEvent("DONE_audio_recording"));
    }

    private void propagateTheResult() {
        File file = new File(path);
        Intent intent = getIntent();
        intent.putExtra(LABEL_ATTACHMENT_PATH, path);
        // The audio type is sent as the enum's ordinal, so the receiver must decode it with the
        // same enum order.
        intent.putExtra("attachment_type", Attachment.MediaTypesEnum.AUDIO.ordinal());
        intent.putExtra(LABEL_ATTACHMENT_NAME, fileName);
        // File.length() returns 0 if the recording file does not exist yet.
        intent.putExtra("attachment_size", file.length());
        setResult(RESULT_OK, intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.recorder_start) {
            // isStarted turns true on the first tap even while permission is pending. A denial
            // clears it, so the next tap asks for the permission again.
            if (this.isStarted) {
                // Once started, later taps post a start request instead of launching the service
                // again.
                EventBus.getDefault().post(new AudioRecorderEvent("start_audio_recording"));
            } else {
                this.onRecorderBtnClicked();
                this.isStarted = true;
            }
        } else if (id == R.id.recorder_stop) {
            this.onStopBtnClicked();
        }
    }

    @Override
    protected void addListeners() {
        playBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
    }

    private String sanitizePath(String path) {
        // Only appends an extension when there is no dot anywhere. "memo" becomes "memo.3gp" and
        // "memo.aac" stays as it is. "a.b/memo" also stays without an extension because its dot is
        // in the directory part.
        if (!path.contains(DOT)) {
            path += FORMAT_3GP;
        }
        // The result is the external files dir, then the media sub-path, then the name, joined
        // with no added separator.
        return Utility.getExternalFileDir() + Constants.getExternalMediaPath() + path;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioRecorderEvent(AudioRecorderEvent event) {
        // Any other action, including the requests this activity posts itself, falls through and
        // is ignored.
        switch (event.getAction()) {
            case "audio_timer_start":
                // Resetting the base to now makes the display count from zero for each new
                // recording.
                timerCM.setBase(SystemClock.elapsedRealtime());
                timerCM.start();
                break;
            case "audio_timer_stop":
                timerCM.stop();
                break;
            case "complete_audio_recording":
                // The result must be set before finish() so the caller receives RESULT_OK with the
                // extras.
                propagateTheResult();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Runs after unregistering, so any events the service posts while stopping are not
        // received here.
        this.stopService();
    }

    private void startService() {
        // Guards against repeat taps starting a second foreground start for a service that is
        // already running.
        if (isMyServiceRunning(AudioRecordingService.class)) {
            return;
        }
        Intent startIntent = new Intent(this, AudioRecordingService.class);
        startIntent.setAction("start");
        startIntent.putExtra(LABEL_ATTACHMENT_PATH, path);
        startIntent.putExtra(LABEL_ATTACHMENT_NAME, fileName);
        startForegroundService(startIntent);
    }

    public void stopService() {
        if (!isMyServiceRunning(AudioRecordingService.class)) {
            return;
        }
        Intent stopIntent = new Intent(AudioRecorder.this, AudioRecordingService.class);
        stopIntent.setAction("stop");
        // The stop goes as a "stop" action through startService rather than stopService, so the
        // service handles its own shutdown.
        startService(stopIntent);
    }


    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
