/*
 * Sends one custom-group change to the server and reports the outcome. doInBackground checks the
 * network, calls setOperationAction to fill params and action for the chosen operation, POSTs them
 * and reads response.status. Failures (no network, status false, unparseable JSON) reach the
 * listener through onError posted on the handler, while onFinished runs only on success.
 * Subclasses override setOperationAction to change endpoints or add operations.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskModifyGroupExtended extends BaseAsyncTask {
    public static final String TAG = AsyncTaskModifyGroupExtended.class.getName();
    /**
     * Operation codes; this class builds requests only for RENAME and DELETE, and REORDER is
     * handled by AsyncTaskModifyGroup.
     */
    public static final int RENAME = 0;
    public static final int DELETE = 1;
    public static final int REORDER = 2;
    private ServerOperation cmlmOperation;
    private String action = "";
    private Context context;
    private int operation;
    private String groupId;
    private String newName;
    /**
     * Created in the constructor, so error callbacks run on the looper of the constructing thread.
     */
    private Handler handler;
    private StringBuilder params;

    /**
     * @param context
     * @param operation
     * @param newName   new group name
     * @param groupId   group id
     * @param iResponse
     */
    public AsyncTaskModifyGroupExtended(Context context, int operation, String newName, String groupId, IResponse iResponse) {
        super();
        setResponse(iResponse);
        this.context = context;
        this.newName = newName;
        cmlmOperation = new CmlmServerOperation();
        handler = new Handler();
        this.operation = operation;
        this.groupId = groupId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        getResponse().onStarted(TAG);
    }

    /**
     * Runs on the background thread, and only after the network check passes. A code not listed
     * leaves params empty and action unchanged, which is an empty string unless set earlier.
     */
    protected void setOperationAction() {
        params = new StringBuilder();
        switch (operation) {
            case RENAME:
                params.append("group_id=");
                params.append(groupId);
                params.append("&custom_group_name=");
                params.append(Uri.encode(newName));
                action = "custom-groups/rename-existing-group";
                break;
            case DELETE:
                params.append("group_id=");
                params.append(groupId);
                action = "custom-groups/delete-new-custom-group";
                break;
        }
    }


    @Override
    protected Boolean doInBackground(Object... params1) {
        boolean b;
        try {
            // With no network the task returns false and reports an error to the listener.
            if (Utility.getInstance().isNetworkAvailable(context)) {
                setOperationAction();
                // The raw response is logged before it is parsed.
                String responseStr = cmlmOperation.getResponse(params.toString(), action, "POST");
                DebugHelper.printDataLog("response", "" + responseStr);
                final JSONObject responseObj = new JSONObject(responseStr);
                // A missing response object or status field throws JSONException, which is handled
                // below.
                boolean status = responseObj.getJSONObject("response").getBoolean("status");
                if (status) {
                    b = true;
                } else {
                    // Posted through the handler so onError runs on the handler's thread rather
                    // than the background one.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getResponse().onError(TAG, responseObj.getJSONObject("response").getString("message"));
                            } catch (JSONException ex) {
                                DebugHelper.trackException(ex);
                            }
                        }
                    });
                    b = false;
                }
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        getResponse().onError(TAG, "No network connection");
                    }
                });
                b = false;
            }
        } catch (final JSONException e) {
            DebugHelper.trackException(e);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    getResponse().onError(TAG, e.getMessage());
                }
            });
            b = false;
        }
        return b;
    }

    @Override
    protected void onPostExecute(Object message) {
        super.onPostExecute(message);
        // On false nothing is sent here; the listener has already received onError.
        if ((Boolean) message) {
            // The second argument is true only for RENAME, letting the listener tell a rename from
            // a delete or a reorder.
            getResponse().onFinished((Boolean) message, operation == RENAME, TAG);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ServerOperation getCmlmOperation() {
        return cmlmOperation;
    }

    public void setCmlmOperation(ServerOperation cmlmOperation) {
        this.cmlmOperation = cmlmOperation;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public StringBuilder getParams() {
        return params;
    }

    public void setParams(StringBuilder params) {
        this.params = params;
    }
}
