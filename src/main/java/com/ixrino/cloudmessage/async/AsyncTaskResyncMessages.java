/*
 * Refreshes the received-messages list of the current folder from the server in the background and
 * pushes it to the message views. The work runs only when the network is up and the task is not
 * cancelled. On success, the server's action list is applied locally through Utility.syncOperation
 * before the messages go to MessageViewObservable. The listener always gets onStarted before the
 * work and onFinished after it.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

public class AsyncTaskResyncMessages extends BaseAsyncTask {
    public static final String TAG = AsyncTaskResyncMessages.class.getName();

    private NetworkOperations no;
    private Context mContext;
    private MessageActionModel messageActionModel;
    private int callerActivity;

    public AsyncTaskResyncMessages(Context context, int caller, IResponse iResponse) {
        this.mContext = context;
        this.callerActivity = caller;
        no = new NetworkOperations(mContext);
        messageActionModel = new MessageActionModel();
        setResponse(iResponse);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        if (Utility.getInstance().isNetworkAvailable(mContext) && !getCancelled()) {
            FolderInfo folderInfo = Utility.getInstance().getCurrentFolder();
            // Falls back to folder id -1 when no current folder is set. The result replaces the
            // empty model created in the constructor.
            messageActionModel = no.getMessagesPaginated(2,
                    folderInfo != null ? folderInfo.getFolderId() : -1, "received_messages",
                    "");

            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Object response) {
        // The action list is synced before the observers get the messages. onFinished is reported
        // as true whether or not the fetch ran.
        if ((Boolean) response) {
            Utility.getInstance().syncOperation(messageActionModel.getActionList(), mContext);
            MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(), 0, callerActivity);
        }
        getResponse().onFinished(true,null,TAG);
    }
}
