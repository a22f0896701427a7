/*
 * Replays queued offline actions for the current member on a background HandlerThread, one start
 * request at a time, as a data-sync foreground service. replayOperations reads the member's rows
 * from DBAdapter, and replay maps each row's action code to a NetworkOperations call. The rows are
 * cleared together only when every replay returned true and no detail failed to parse. Otherwise
 * all rows stay, including those that succeeded, and the whole batch is replayed on the next
 * start.
 */
package com.ixrino.cloudmessage.services;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.NotificationUtils;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * Foreground service that replays the actions taken offline (mark read, move, delete) on the
 * server, then clears them.
 */
public class OfflineOperations extends Service {

    private Handler serviceHandler;
    private Looper serviceLooper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForeground(NotificationUtils.SERVICE_NOTIFICATION_ID, NotificationUtils.getNotification(this),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        HandlerThread thread = new HandlerThread(OfflineOperations.class.getName(), Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        serviceLooper = thread.getLooper();
        serviceHandler = new Handler(serviceLooper) {
            @Override
            public void handleMessage(Message msg) {
                replayOperations();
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

    /**
     * Synchronized on the service instance, so two replays on it never run at once.
     */
    private synchronized void replayOperations() {
        String memberId = Utility.getInstance().getMemberId();
        // An empty member id or no network ends the request with the rows kept.
        if (memberId.isEmpty() || !Utility.getInstance().isNetworkAvailable(this)) {
            return;
        }
        DBAdapter dbAdapter = DBAdapter.getInstance(this);
        // Reads only this member's rows, and the truncate below uses the same id.
        Cursor cursor = dbAdapter.getOfflineOperations(memberId);
        // With no cursor nothing is replayed and nothing is cleared.
        if (cursor == null) {
            return;
        }
        // Stays true for an empty cursor, in which case the truncate still runs.
        boolean allDone = true;
        NetworkOperations networkOperations = new NetworkOperations(this);
        try {
            for (int i = 0; i < cursor.getCount(); i++) {
                // Columns are read by position: 0 the message ids, 1 the action code, 2 the
                // detail. The &= still calls replay for every row, so one failure does not stop
                // later rows from being sent.
                allDone &= replay(networkOperations, cursor.getString(0), cursor.getInt(1), cursor.getString(2));
                cursor.moveToNext();
            }
        } catch (NumberFormatException e) {
            DebugHelper.trackException(e);
            allDone = false;
        } finally {
            // Closed on every path, including the exception.
            cursor.close();
        }
        if (allDone) {
            dbAdapter.truncateOfflineOperationsForCurrentUsers(memberId);
        }
    }

    private boolean replay(NetworkOperations networkOperations, String messageIds, int action, String detail) {
        if (action == Constants.OfflineOperations.MARK_MESSAGE_READ.getOfflineOperationAction()) {
            // Mark-read rows always set read to true.
            return networkOperations.updateMessageStatus(messageIds, true);
        } else if (action == Constants.OfflineOperations.MOVE_MESSAGE_TO_FOLDER.getOfflineOperationAction()) {
            // For moves the detail holds the target folder id; for example, detail 7 moves the
            // listed ids to folder 7.
            return networkOperations.moveMessageToFolder(messageIds, Integer.parseInt(detail));
        } else if (action == Constants.OfflineOperations.DELETE_MESSAGE.getOfflineOperationAction()) {
            // A comma in the ids selects the bulk call: for example, 12,15 goes to
            // deleteBulkMessages and 12 alone goes to deleteMessage.
            return messageIds.contains(",") ? networkOperations.deleteBulkMessages(messageIds, false)
                    : networkOperations.deleteMessage(messageIds, false);
        }
        // Unknown action codes count as done, so they are cleared along with the rest.
        return true;
    }
}
