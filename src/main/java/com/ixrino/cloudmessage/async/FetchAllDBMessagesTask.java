/*
 * Loads one page of messages for a folder type, preferring the local database and falling back to
 * a paginated server request. doInBackground replaces messageActionModel, which starts as the
 * empty model made in the constructor. onPostExecute publishes any messages to
 * MessageViewObservable under activityKey, then passes the model's action list to
 * Utility.syncOperation.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.List;

public class FetchAllDBMessagesTask extends BaseAsyncTask {

    private NetworkOperations no;
    private Context mContext;
    private int activityKey;
    private int networkAction;
    private DBAdapter db;
    private int dbMessageOffset;
    private MessageActionModel messageActionModel;
    private String messageType;
    private String action;

    /**
     * messageAction and msgType are forwarded to the server request, while dbOffset only affects
     * the local query.
     */
    public FetchAllDBMessagesTask(Context context, int dbOffset, int messageActivityKey, String messageAction,
            int action, String msgType) {
        mContext = context;
        this.db = DBAdapter.getInstance(mContext.getApplicationContext());
        no = new NetworkOperations(mContext);
        this.networkAction = action;
        this.dbMessageOffset = dbOffset;
        messageActionModel = new MessageActionModel();
        this.messageType = msgType;
        this.action = messageAction;
        this.activityKey = messageActivityKey;
    }

    @Override
    protected Void doInBackground(Object... arg0) {

    	// The folder is built from the type name alone with id 0; the local query sorts by date
    	// and returns at most 15 messages.
    	FolderInfo currentfolderInfo = new FolderInfo(messageType, 0);
    	List<BaseModel> messages = db
                    .getFolderMessages(dbMessageOffset, currentfolderInfo, Constants.MessageSortingParams.SORT_MESSAGES_DATE_WISE, 15);

            // Fall back to the server when the local database has nothing for this folder
            if (messages != null && !messages.isEmpty()) {
                messageActionModel = new MessageActionModel(messages, "");
            } else if (Utility.getInstance().isNetworkAvailable(mContext) && !getCancelled()) {
                // Skipped when the task was cancelled or there is no network, leaving the empty
                // model from the constructor.
                messageActionModel = no.getMessagesPaginated(networkAction,
                        0, action, messageType);
            }

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // An empty result shows the no-more-messages toast only when networkAction is 1; other
        // actions finish silently.
        if (!messageActionModel.getMessages().isEmpty()) {
        	MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(),
                    0, activityKey);
        } else {
            if (networkAction == 1) {
                Utility.getInstance().showToast(mContext, R.string.no_more_messages);
            }
        }
        // syncOperation runs on every completion, whether the messages came from the database, the
        // server or nowhere.
        Utility.getInstance().syncOperation(messageActionModel.getActionList(),mContext);
    }
}
