/*
 * Refetches one message from the server after a sent-message action, replaces its local copy and
 * then notifies the message views. doInBackground builds a GET query from the action, the user id
 * key and the member id, then reads the nested message from the reply. It wraps that message with
 * the folder name and id into a one-element array and writes it through DBAdapter after deleting
 * the old row. onPostExecute always sends updatedMessages with UPDATE_MESSAGES, so offline runs,
 * cancellation or a failed reply send the empty list set up in the constructor.
 */
package com.ixrino.cloudmessage.async;

import com.ixrino.cloudmessage.utils.Constants;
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

public class AsyncTaskSyncSentMessages extends BaseAsyncTask {
    private Context context;
    private NetworkOperations networkOperations;
    private String action;
    private int activityKey;

    private String messageId;
    private String folderName;
    private int folderId;

    /**
     * Starts as an empty list so onPostExecute can send it even when nothing was fetched.
     */
    private List<BaseModel> updatedMessages;

    private static final String PLATFORM_ANDROID = "&platform=android";
    private static final String SUCCESS = "success";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String EQUALS = "=";
    private static final String FOLDER_NAME = "folder_name";
    private static final String FOLDER_ID = "folder_id";

    public AsyncTaskSyncSentMessages(Context context, int activityKey, String action, String messageId,
            String folderName, int folderId) {
        this.context = context;
        networkOperations = new NetworkOperations(this.context);
        updatedMessages = new ArrayList<BaseModel>();
        this.activityKey = activityKey;
        this.action = action;
        this.folderName = folderName;
        this.messageId = messageId;
        this.folderId = folderId;
    }

    @Override
    protected Void doInBackground(Object... params) {
        
        if (Utility.getInstance().isNetworkAvailable(context) && !getCancelled()) {
            // The query has the form action?KEY=memberId&platform=android. With action a, key k
            // and member 9 it reads a?k=9&platform=android.
            StringBuilder params1 = new StringBuilder();
            params1.append(action);
            params1.append("?");
            params1.append(FunctionalityReader.getInstance().getConstantStringValue("USER_ID"));
            params1.append(EQUALS);
            params1.append(Utility.getInstance().getMemberId());
            params1.append(PLATFORM_ANDROID);

            String response = networkOperations.serverGetResponse(params1.toString());
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean(SUCCESS)) {
                    JSONObject dataJson = jsonObject.getJSONObject(DATA);
                    // The message object sits two levels deep, as data.message.message.
                    JSONObject messageJson = dataJson.getJSONObject(MESSAGE).getJSONObject(MESSAGE);

                    // Rebuilds the folder entry shape that insertIntoFoldersTable and
                    // covertJSONToArrayList read: a message plus its folder name and id.
                    JSONObject folder = new JSONObject();
                    folder.put(MESSAGE, messageJson);
                    folder.put(FOLDER_NAME, folderName);
                    folder.put(FOLDER_ID, folderId);

                    JSONArray folderArray = new JSONArray();
                    folderArray.put(folder);

                    DBAdapter dbAdapter = DBAdapter.getInstance(context);
                    // The old row is deleted before the refreshed one is inserted, so the
                    // refreshed copy takes its place.
                    dbAdapter.deleteMessage(messageId);
                    dbAdapter.insertIntoFoldersTable(folderArray);
                    updatedMessages = Utility.getInstance().covertJSONToArrayList(folderArray);                    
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
                Constants.UPDATE_MESSAGES, activityKey);        
    } 
    
}
