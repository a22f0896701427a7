/*
 * Deletes all messages for the calling screen behind a wait dialog, first on the server and then
 * in the local database. The local delete runs only after the server call succeeds, so a server
 * failure leaves local data untouched and shows a failure toast. On success, the views for
 * callerActivity get VIEW_MESSAGES_DESTROY with no message list.
 */
package com.ixrino.cloudmessage.async;

import com.ixrino.cloudmessage.utils.Constants;
import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

public class DeleteAllMessagesTask extends BaseAsyncTask {

    private NetworkOperations networkOperations;
    private Context mContext;
    private DBAdapter db;
    /**
     * Passed to both the server and the database delete calls, and used as the observer key for
     * the update.
     */
    private int callerActivity;

    public DeleteAllMessagesTask(Context context, int caller) {
        this.mContext = context;
        this.networkOperations = new NetworkOperations(this.mContext);
        // The adapter is fetched with the application context rather than the activity.
        this.db = DBAdapter.getInstance(this.mContext.getApplicationContext());
        this.callerActivity = caller;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        initializeAndShowDialog(this.mContext, this.mContext.getString(R.string.wait_title),
                this.mContext.getString(R.string.msg_deleting_all_message), false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        Boolean response = networkOperations.deleteAllMessages(mContext, callerActivity);
        if (response) {
            return db.deleteAllMessages(callerActivity);
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        dismissDialog();
        if ((Boolean) data) {
            Utility.getInstance().showToast(mContext,
                    mContext.getString(R.string.msg_delete_all_messages_succesfull));
            MessageViewObservable.getInstance().onUpdate(null,
                    Constants.VIEW_MESSAGES_DESTROY, callerActivity);
        } else {
            Utility.getInstance().showToast(mContext,
                    mContext.getString(R.string.msg_delete_all_messages_failiure));
        }
    }
}
