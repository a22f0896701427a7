/*
 * Adds or removes a connection between the current member and another member by POSTing to one of
 * two server methods, chosen by isDelete. The caller's IResponse gets onStarted before the
 * request, then onFinished with the server's message when the status is true, or onError with the
 * server's message when the status is false. Nothing is reported when the member ID is empty or
 * the JSON cannot be parsed.
 */
package com.ixrino.cloudmessage.async;

import android.os.Handler;

import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskAddDeleteConnection extends BaseAsyncTask {

	public static final String TAG = AsyncTaskAddDeleteConnection.class.getName();
	private ServerOperation serverOperation = new CmlmServerOperation();
	/**
	 * Bound to the thread that constructs the task, so error callbacks posted through it run there
	 * rather than on the background thread.
	 */
	private Handler handler = new Handler();
	private String connectionMemberId;
    private boolean isDelete;

	public AsyncTaskAddDeleteConnection(String connectionMemberId, boolean isDelete, IResponse response) {
		this.connectionMemberId = connectionMemberId;
		setResponse(response);
        this.isDelete = isDelete;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		getResponse().onStarted(TAG);
    }

	@Override	
	protected String doInBackground(Object... params) {
		try {
			if (Utility.getInstance().getMemberId().length() > 0) {
				String parameters;
                String methodName;
                if(isDelete){
                    methodName = "connections/remove-member-connection";
                    // Both methods take the same parameters; only the method name differs.
                    parameters = "member_id=" + Utility.getInstance().getMemberId()
                            + "&connection_member_id=" + connectionMemberId;
                } else {
                    methodName = "connections/add-new-member-connection";
                    parameters = "member_id=" + Utility.getInstance().getMemberId()
                            + "&connection_member_id=" + connectionMemberId;
                }

				String response = serverOperation.getResponse(parameters, methodName, "POST");
				return parseDeleteConnectionJson(response);
			}
		} catch (JSONException e) {
			DebugHelper.trackException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// A null result means a skipped or failed request; for a false status, onError has already
		// been posted.
		if (result != null) {
			getResponse().onFinished(true, (String) result, TAG);
		}
	}

	private String parseDeleteConnectionJson(String response) throws JSONException {
		final JSONObject responseObject = new JSONObject(response).getJSONObject("response");
		boolean status = responseObject.getBoolean("status");
		if (status) {
			return responseObject.getString("message");
		} else {
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						getResponse().onError(TAG, responseObject.getString("message"));
					} catch (JSONException e) {
						DebugHelper.trackException(e);
					}
				}
			});
		}
		return null;
	}

}
