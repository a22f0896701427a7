/*
 * Fetches the member's system group listing with one POST and turns each entry into a
 * StrongGroupListingObject with its drill-down flag set. doInBackground returns the list, or null
 * when the response cannot be parsed or reports failure. onPostExecute sends a null result to
 * onError with the generic request-failed string and passes anything else to onFinished. When the
 * server reports failure, the parser also posts the server's message through the handler, so the
 * listener then gets two onError calls.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.os.Handler;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskFetchSystemGroups extends BaseAsyncTask {

    public static final String TAG = AsyncTaskFetchSystemGroups.class.getName();
    private Context mContext;
    private ServerOperation serverOperation;
    private Handler handler;

    public AsyncTaskFetchSystemGroups(Context context, IResponse iResponse) {
        super();
        mContext = context;
        serverOperation = new CmlmServerOperation();
        setResponse(iResponse);
        // Handler() binds to the looper of the thread that constructs the task, which is where the
        // failure message is posted; construction therefore needs a thread with a looper.
        handler = new Handler();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    @Override
    protected List<StrongGroupListingObject> doInBackground(Object... params) {
        String paramsString = "member_id=" + Utility.getInstance().getMemberId();
        String action = "custom-groups/get-system-groups";
        String responseStr = serverOperation.getResponse(paramsString, action, "POST");

        // Stays null when parsing throws, which onPostExecute reports as an error.
        List<StrongGroupListingObject> groupList = null;
        try {
            groupList = parseSystemGroupJson(responseStr);
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return groupList;
    }

    @Override
    protected void onPostExecute(Object groups) {
        super.onPostExecute(groups);
        if (groups == null) {
            getResponse().onError(TAG, mContext.getString(R.string.error_request));
        } else {
            getResponse().onFinished(true, (List<StrongGroupListingObject>) groups, TAG);
        }
    }

    /**
     * Parse system group listing from json response
     *
     * @param response server response
     * @return List<StrongGroupListingObject> group list, or null if the request failed
     * @throws JSONException
     */
    private List<StrongGroupListingObject> parseSystemGroupJson(String response) throws JSONException {
        List<StrongGroupListingObject> esbGroupListingObjectList = new ArrayList<>();
        JSONObject responseObject = new JSONObject(response);
        final JSONObject systemGruopsResObject = responseObject.getJSONObject("response");
        boolean status = systemGruopsResObject.getBoolean("status");

        String memberId = Utility.getInstance().getMemberId();
        if (status) {
            JSONArray systemGroupListingJsonArray = systemGruopsResObject.getJSONArray("data");
            for (int i = 0; i < systemGroupListingJsonArray.length(); i++) {
                JSONObject systemGroup = systemGroupListingJsonArray.getJSONObject(i);
                StrongGroupListingObject esbGroupListingObject = new StrongGroupListingObject(systemGroup);
                // The group id is set to the current member id rather than read from the entry.
                esbGroupListingObject.setGroupId(memberId);
                // Drill-down is decided from the group name alone.
                esbGroupListingObject.setAllowDrillDown(Utility.isDrillableGroup(esbGroupListingObject.getGroupName()));
                esbGroupListingObjectList.add(esbGroupListingObject);
            }
        } else {
            // Posted through the handler because this runs inside doInBackground; returning null
            // afterwards also triggers the generic error in onPostExecute.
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
            return null;
        }
        return esbGroupListingObjectList;
    }
}
