/*
 * Shows a blocking wait dialog and fetches one page of a message's delivery report through
 * NetworkOperations. Each entry becomes a Delivery in deliveryList. Then the dialog is dismissed
 * and IResponse receives the result, the list and TAG. Group entries carry a name and a recipient
 * count. Member entries carry a name, an id, and read and deleted flags.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Delivery;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the recipient status of a message (members and recipient groups) and passes the
 * deliveries to the IResponse.
 */
public class FetchDeliveriesTask extends BaseAsyncTask {
    /**
     * Passed to IResponse with the result so that the listener can tell which task answered.
     */
    private static final String TAG = FetchDeliveriesTask.class.getName();

    private final Context context;
    private final boolean isInbox;
    private final IResponse response;
    private final String messageID;
    private final int pageNo;
    private final List<BaseModel> deliveryList = new ArrayList<>();

    public FetchDeliveriesTask(Context context, boolean isInbox, IResponse response, String messageID, int pageNo) {
        this.context = context;
        this.isInbox = isInbox;
        this.response = response;
        this.messageID = messageID;
        this.pageNo = pageNo;
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(context, context.getString(R.string.wait_title), context.getString(R.string.msg_fetch_deliveries), false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        JSONArray statuses = new NetworkOperations(context).fetchDeliveryReport(isInbox, messageID, "", false, pageNo);
        // A null report makes the task fail with an empty list.
        if (statuses == null) {
            return false;
        }
        // The name of the JSON field that holds a member's id is read from configuration.
        String idKey = FunctionalityReader.getInstance().getConstantStringValue("USER_ID");
        try {
            // A JSONException stops parsing, but the task still reports success with the entries
            // parsed so far.
            for (int i = 0, size = statuses.length(); i < size; i++) {
                JSONObject obj = statuses.getJSONObject(i);
                if (obj.optBoolean("is_group")) {
                    // A group without recipient_count gets -1.
                    deliveryList.add(new Delivery(obj.getString("name"), "", true, obj.optInt("recipient_count", -1)));
                } else {
                    deliveryList.add(new Delivery(obj.getString("name"), obj.optString(idKey),
                            obj.optBoolean("read"), obj.optBoolean("deleted")));
                }
            }
        } catch (JSONException e) {
            DebugHelper.trackException(e);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Object result) {
        dismissDialog();
        // result is true unless the report was null.
        response.onFinished((Boolean) result, deliveryList, TAG);
    }
}
