/*
 * Runs attachment downloads on one background HandlerThread, so requests are handled in arrival
 * order, one at a time. onStartCommand checks that the intent carries an OldAttachment under
 * AttachmentsView.ATTACHMENT and queues the extras with the start id. The handler then calls
 * download and stopSelf with that id, so the service stops only after the last queued request.
 * When a path comes back it is broadcast to the DOWNLOAD observers as DONE, and a null path
 * broadcasts nothing.
 */
package com.ixrino.cloudmessage.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ixrino.cloudmessage.activity.AttachmentsView;
import com.ixrino.cloudmessage.model.OldAttachment;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;

/**
 * Downloads one attachment at a time in the background; progress and the result reach the
 * DOWNLOAD listeners, the local path (or an error code) with DONE.
 */
public class DownloadService extends Service {

    private Handler serviceHandler;
    private Looper serviceLooper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Background priority keeps the downloads from competing with the UI thread.
        HandlerThread thread = new HandlerThread(DownloadService.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new Handler(serviceLooper) {
            @Override
            public void handleMessage(Message msg) {
                download((Bundle) msg.obj);
                // stopSelf(startId) stops the service only if this is the most recent start id, so
                // requests queued later still run.
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // A null intent, missing extras or a missing or wrong-typed attachment is dropped at once.
        // Stopping with its start id does not end the service while a newer start is pending.
        if (extras == null || !(extras.getSerializable(AttachmentsView.ATTACHMENT) instanceof OldAttachment)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = extras;
        serviceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // quitSafely lets the messages already due finish before the looper stops.
        serviceLooper.quitSafely();
        super.onDestroy();
    }

    private void download(Bundle extras) {
        OldAttachment attachment = (OldAttachment) extras.getSerializable(AttachmentsView.ATTACHMENT);
        // Defaults to false when the caller did not set the flag.
        boolean isSourceValueRequired = extras.getBoolean("isSourceValueRequired", false);
        String path = attachment.getAttachmentPathZ(getApplicationContext(), false, true, isSourceValueRequired);
        if (path == null) {
            return;
        }
        Bundle result = new Bundle();
        result.putString("path", path);
        // The bundle carries only the path key, and observers of DOWNLOAD are called on this
        // background thread.
        EventsListeners.getInstance().broadCastEvent(ListinerCategory.DOWNLOAD, ChangeEvents.DONE, result);
    }
}
