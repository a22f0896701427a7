/*
 * Posts a batch of message ids to a server action, replaces the local copies of those messages
 * with the server's reply and notifies the message views. The reply's data holds an array under
 * the key given as actionType. That array is written to the folders table and converted into the
 * list that is sent out. onPostExecute always notifies with update code 14, so offline, cancelled
 * or failed runs send an empty list.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskSyncUpdatedMessages extends BaseAsyncTask {
    private Context context;
    private NetworkOperations networkOperations;
    private String action;
    private int activityKey;
    private List<BaseModel> updatedMessages;
    /**
     * Comma-separated message ids, sent as is in the request and split again for local deletion.
     */
    private String messagesIds;
    private String actionType;

    public AsyncTaskSyncUpdatedMessages(Context context, int activityKey, String actionType, String action,
            String messagesIds) {
        this.context = context;
        networkOperations = new NetworkOperations(this.context);
        updatedMessages = new ArrayList<BaseModel>();
        this.activityKey = activityKey;
        this.action = action;
        this.messagesIds = messagesIds;
        this.actionType = actionType;
    }

    @Override
    protected Void doInBackground(Object... params) {
        if (Utility.getInstance().isNetworkAvailable(context) && !getCancelled()) {
            // The body has the form KEY=memberId&message_ids=ids, for example k=9&message_ids=5,7.
            String strRequestParams = FunctionalityReader.getInstance().getConstantStringValue(
                    "USER_ID")
                    + "=" + Utility.getInstance().getMemberId() + "&message_ids="
                    + messagesIds;

            String strResponse = networkOperations.serverPostResponse(strRequestParams, action);
            try {
                JSONObject jsonRoot = new JSONObject(strResponse);
                if (jsonRoot.getBoolean("success")) {
                    JSONObject dataJson = jsonRoot.getJSONObject("data");
                    JSONArray responseJsonArray = dataJson.getJSONArray(actionType);

                    DBAdapter dbAdapter = DBAdapter.getInstance(context);
                    // String.split drops trailing empty pieces, so 5,7, gives 5 and 7. An inner
                    // empty piece, as in 5,,7, is kept and then skipped by the isEmpty check.
                    String[] splitArray = messagesIds.split(",");
                    for (String messageId : splitArray) {
                        // Messages with a pending draft keep their local row. All others are
                        // deleted before the server's copies are inserted.
                        if (messageId != null && !messageId.isEmpty()
                                && !dbAdapter.isDraftMessagePending(messageId)) {
                            dbAdapter.deleteMessage(messageId);
                        } 
                    }
                    dbAdapter.insertIntoFoldersTable(responseJsonArray);
                    updatedMessages = Utility.getInstance().covertJSONToArrayList(responseJsonArray);
                }

            } catch (JSONException e) {
                DebugHelper.trackException(e);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object response) {
        super.onPostExecute(response);
        MessageViewObservable.getInstance().onUpdate(updatedMessages,
                14, activityKey);        
    }
}
