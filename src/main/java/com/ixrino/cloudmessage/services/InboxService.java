/*
 * Runs one fetch per start request on a background HandlerThread, as a data-sync foreground
 * service. Each request checks network and login, then loads received messages for the current
 * folder, or -1 when none is set. It updates the unread count and broadcasts the result inside
 * this app as NameKeys.MessageReceiver.NEW_MESSAGE under the extra data. Requests queue on the
 * single thread, so overlapping pushes cause sequential fetches, and the service stops after the
 * last.
 */
package com.ixrino.cloudmessage.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.NameKeys;
import com.ixrino.cloudmessage.utils.NotificationUtils;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * Foreground service started by a push while the inbox is on screen: it fetches the messages newer
 * than the cached ones and broadcasts them as "new.message".
 */
public class InboxService extends Service {

    private Handler serviceHandler;
    private Looper serviceLooper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Called here and again in onStartCommand, so the foreground notification is in place for
        // every request.
        startForeground(NotificationUtils.SERVICE_NOTIFICATION_ID, NotificationUtils.getNotification(this),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        HandlerThread thread = new HandlerThread(InboxService.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new Handler(serviceLooper) {
            @Override
            public void handleMessage(Message msg) {
                fetchNewMessages();
                // Stops with this request's id, so a start that arrived meanwhile keeps the
                // service alive until it is handled.
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(NotificationUtils.SERVICE_NOTIFICATION_ID, NotificationUtils.getNotification(this),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        serviceLooper.quitSafely();
        super.onDestroy();
    }

    private void fetchNewMessages() {
        // Offline or logged out, the request ends without a broadcast, and handleMessage still
        // calls stopSelf.
        if (!Utility.getInstance().isNetworkAvailable(this) || !Utility.getInstance().isUserLoggedIn()) {
            return;
        }
        NetworkOperations networkOperations = new NetworkOperations(this);
        FolderInfo folderInfo = Utility.getInstance().getCurrentFolder();
        MessageActionModel messageActionModel = networkOperations.getMessagesPaginated(2,
                folderInfo != null ? folderInfo.getFolderId() : -1, "received_messages", "");
        // Reuses the NetworkOperations instance from the fetch above.
        Utility.getInstance().updateUnreadCount(this, networkOperations);
        Intent intent = new Intent(NameKeys.MessageReceiver.NEW_MESSAGE);
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        // putExtra here requires MessageActionModel to be Parcelable or Serializable.
        intent.putExtra("data", messageActionModel);
        sendBroadcast(intent);
    }
}
