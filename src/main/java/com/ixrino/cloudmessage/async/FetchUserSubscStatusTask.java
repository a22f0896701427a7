/*
 * Runs one subscription-status request through the BaseAsyncTask lifecycle. onPreExecute creates
 * the server operation, and doInBackground posts the ids only when the network is up.
 * parseStatuses fills statusMap from the JSON reply. onPostExecute then passes that map to the
 * listener on success, or shows the request-error toast otherwise.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.interfaces.ISubscriptionStatus;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the member ids to the server and hands their subscription status (trial, subscribed or
 * none) to the listener. Ids the server does not list count as not subscribed.
 */
public class FetchUserSubscStatusTask extends BaseAsyncTask {

	private Context context;
	private String commaSeperatedIds;
	private ServerOperation cmlmOperation;
	private ISubscriptionStatus listener;
	/**
	 * Filled on the background thread by parseStatuses and read by onPostExecute after it; keys
	 * are trimmed ids, values are status ordinals.
	 */
	private Map<String, Integer> statusMap = new HashMap<>();

	public FetchUserSubscStatusTask(Context context, String commaSeperatedIds, ISubscriptionStatus listener) {
		this.context = context;
		this.commaSeperatedIds = commaSeperatedIds;	
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		cmlmOperation = new CmlmServerOperation();		
	}

	@Override
	protected Boolean doInBackground(Object... arg0) {

		String response = "";
		if (Utility.getInstance().isNetworkAvailable(context)) {
			response = cmlmOperation.getResponse("member_ids"
					+ "=" + commaSeperatedIds,
					"messaging-service/get-members-substatus", "POST");
		}

		// No network leaves the response empty, so that case fails the same way as an empty or
		// null reply.
		if (response != null && response.length() > 0) {
			return parseStatuses(response);
		}
		
		return false;

	}

	private boolean parseStatuses(String response) {
		try {
			JSONObject body = new JSONObject(response).getJSONObject("response");
			if (!body.getBoolean("status")) {
				return false;
			}
			// Defaults are written only after the status check passes, so for ids "7, 9" the keys
			// "7" and "9" start as NONE_SUBSCRIBED, and server entries then overwrite them.
			for (String id : commaSeperatedIds.split(",")) {
				statusMap.put(id.trim(), Constants.UserSubscriptionStatus.NONE_SUBSCRIBED.ordinal());
			}
			JSONArray data = body.optJSONArray("data");
			// A missing data array keeps every id at the default.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject member = data.getJSONObject(i);
				statusMap.put(member.getString("member_id"), member.getInt("status"));
			}
			return true;
		} catch (JSONException e) {
			DebugHelper.trackException(e);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Object result) {
		if ((Boolean) result) {
			listener.updateUserStatus(statusMap);
		} else {
			Utility.getInstance().showToast(context,
					context.getString(R.string.error_request));
		}
	}
}
