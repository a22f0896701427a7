/*
 * When online, updates the stored inbox unread count from the server through Utility. It then
 * notifies MessageCountObserverable so that listeners such as the drawer refresh their counts.
 * Offline, it notifies nobody.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.observable.MessageCountObserverable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * Refreshes the stored inbox unread count (and launcher badge) from the server.
 */
public class GetMessageCountTask extends BaseAsyncTask {

    private final Context context;

    public GetMessageCountTask(Context context) {
        // Keeps the application context, so the task does not hold on to the activity that started
        // it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Offline the task returns false, and onPostExecute then skips the notification.
        if (!Utility.getInstance().isNetworkAvailable(context)) {
            return false;
        }
        Utility.getInstance().updateUnreadCount(context, new NetworkOperations(context));
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        if ((Boolean) result) {
            // Notifies only after a successful refresh.
            MessageCountObserverable.getInstance().notifyUpdate();
        }
    }
}
