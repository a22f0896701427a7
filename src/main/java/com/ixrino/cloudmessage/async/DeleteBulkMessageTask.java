/*
 * Deletes one or more messages given as a comma-separated id string: locally at once, and on the
 * server when online. Offline, the deletion is queued as an offline DELETE_MESSAGE activity for
 * the current member and the task reports success. On success, onPostExecute turns each id into a
 * SavedMessage placeholder and sends them with update code 7. It then starts an update for the
 * same screen and shows a toast.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * This class delete message in asynchronous manner
 * 
 */
public class DeleteBulkMessageTask extends BaseAsyncTask {

    private Context callerContext = null;
    /**
     * Comma-separated numeric ids such as 12,15. Each piece is later parsed with Integer.parseInt,
     * so a non-numeric piece throws NumberFormatException.
     */
    private String messageToDelete = null;
    private int activityKey;
    private boolean isDraft;
    private NetworkOperations no;

    /**
     * Constructor initialize callerContext
     * 
     * @param callerContext
     *            {@link Context}
     */
    public DeleteBulkMessageTask(Context callerContext, int callerActivity, String messageToDelete,
            boolean isDraft) {
        this.callerContext = callerContext;
        this.messageToDelete = messageToDelete;
        this.isDraft = isDraft;
        this.activityKey = callerActivity;
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(callerContext, callerContext.getString(R.string.wait_title),
                callerContext.getString(R.string.msg_message_delete), false);
    }

    @Override
    protected Boolean doInBackground(Object... data) {
        DBAdapter dbAdapter = DBAdapter.getInstance(callerContext.getApplicationContext());
        // The local rows are removed before the network check, so they are gone whether or not the
        // server call succeeds.
        dbAdapter.deleteMessage(messageToDelete);
        if (Utility.getInstance().isNetworkAvailable(callerContext)) {
            no = new NetworkOperations(callerContext);
            Boolean response = no.deleteBulkMessages(messageToDelete, isDraft);
            no = null;
            Utility.getInstance().updateUnreadCount(callerContext, no);
            return response;
        } else {
            dbAdapter.createOfflineActivityObject(Utility.getInstance().getMemberId(), messageToDelete,
                    Constants.OfflineOperations.DELETE_MESSAGE.getOfflineOperationAction(), "");
        }
        // Only the offline branch reaches this line, so queued deletions count as done.
        return true;
    }

    @Override
    protected void onPostExecute(Object data) {
        dismissDialog();
        if ((Boolean) data) {
            String[] splitArray = messageToDelete.split(",");
            List<BaseModel> temp = new ArrayList<BaseModel>();
            for (String number : splitArray) {
                // For 12,15 this yields SavedMessage(12) and SavedMessage(15), each carrying one
                // id.
                temp.add(new SavedMessage(Integer.parseInt(number)));
            }
            MessageViewObservable.getInstance().onUpdate(temp,
                    7, activityKey);
            MessageViewObservable.getInstance().beginUpdate(activityKey);
            Utility.getInstance().showToast(callerContext,
                    callerContext.getString(R.string.msg_message_deleted));
        } else {
            // handle failiure
            Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.error_request));
        }
    }

}
