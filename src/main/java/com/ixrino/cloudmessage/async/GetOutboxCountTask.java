/*
 * Counts the outbox messages through Utility on a background thread, stores the count in
 * AppPreference under the key from Constants, and notifies MessageCountObserverable.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.observable.MessageCountObserverable;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * Stores the number of messages waiting in the outbox.
 */
public class GetOutboxCountTask extends BaseAsyncTask {

    private final Context context;

    public GetOutboxCountTask(Context context) {
        // Keeps the application context, so the task does not hold on to the activity that started
        // it.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Integer doInBackground(Object... params) {
        int count = Utility.getInstance().getOutboxMessagesCount(context);
        // The int count is widened to a long for the preference.
        AppPreference.getInstance().putLong(context, Constants.getOutboxMessagesCount(), count);
        return count;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Notifies every time, since counting has no failure result here.
        MessageCountObserverable.getInstance().notifyUpdate();
    }
}
