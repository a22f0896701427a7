/*
 * Asks the server to rebuild the group held by StrongGroup using the given member ids, and reports
 * whether the server accepted the request. onFinished always receives true as its first argument,
 * and the real outcome is the Boolean passed with it. A status of false also posts the server's
 * message to onError through the handler.
 */
package com.ixrino.cloudmessage.async;

import android.os.Handler;

import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskRebuildBrokenGroup extends BaseAsyncTask {

    public static final String TAG = AsyncTaskRebuildBrokenGroup.class.getName();

    private String idsToDelete;
    private Handler handler;

    public AsyncTaskRebuildBrokenGroup(String membersToDelete, IResponse iResponse) {
        super();
        idsToDelete = membersToDelete;
        setResponse(iResponse);
        handler = new Handler();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            // The group id is read from the singleton when the task runs, not when it is
            // constructed, and the ids string is inserted unencoded.
            String paramsString = "member_ids=" + idsToDelete + "&group_id=" + StrongGroup.getInstance().getGroupId();
            String responseStr =  new CmlmServerOperation().getResponse(paramsString,
                    "custom-groups/rebuild-group", "POST");
            return parseCreateGroupJson(responseStr);
        } catch (JSONException e) {
            // A JSON failure yields false with no onError call.
            DebugHelper.trackException(e);
        }

        return false;
    }

    @Override
    protected void onPostExecute(Object message) {
        super.onPostExecute(message);
        getResponse().onFinished(true, (Boolean) message, TAG);
    }


    /**
     * Parse rebuild group status from json response
     *
     * @param responseStr server response
     * @return boolean status
     * @throws JSONException
     */
    private boolean parseCreateGroupJson(String responseStr) throws JSONException {
        JSONObject responseObject = new JSONObject(responseStr);
        final JSONObject systemGruopsResObject = responseObject.getJSONObject("response");
        boolean status = systemGruopsResObject.getBoolean("status");
        // On false the server message is posted to onError; otherwise status is returned, so the
        // result is true only when the server confirmed.
        if (!status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        getResponse().onError(TAG, systemGruopsResObject.getString("message"));
                    } catch (JSONException e) {
                        DebugHelper.trackException(e);
                    }
                }
            });
            return false;
        }
        return status;
    }
}
