/*
 * Creates or updates a custom group on the server from the fields held in the StrongGroup
 * singleton, which the caller must fill before executing. The background step POSTs the group name
 * and the include and exclude lists, plus the existing group ID on update. It then parses the new
 * ID from the response and stores it back in StrongGroup. The IResponse gets onStarted first, then
 * onFinished with a created or updated message for a positive ID, or onError, posted on the
 * constructing thread, for a false status or a JSON error.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncTaskCreateStrongCustomGroup extends BaseAsyncTask {

	public static final String TAG = AsyncTaskCreateStrongCustomGroup.class.getName();
	private Context context;
	private Handler handler;
    private boolean isUpdate;

	public AsyncTaskCreateStrongCustomGroup(Context context, IResponse response, boolean isUpdate) {
		this.context = context;
		setResponse(response);
		// Created in the constructor so that it binds to the thread building the task; errors
		// raised in doInBackground are posted through it.
		handler = new Handler();
        this.isUpdate = isUpdate;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		getResponse().onStarted(TAG);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		try {
			ServerOperation serverOperation = new CmlmServerOperation();
			String methodName = "custom-groups/create-new-custom-group";

			// Only the group name is URL-encoded; the list strings are sent exactly as StrongGroup
			// returns them.
			String parameters = "member_id=" + Utility.getInstance().getMemberId()
					+ "&group_name=" + Uri.encode(StrongGroup.getInstance().getGroupName())
					+ "&include_los=" + StrongGroup.getInstance().getIncludeLosString()
					+ "&include_user=" + StrongGroup.getInstance().getIncludeUserString()
					+ "&exclude_los=" + StrongGroup.getInstance().getExcludeLosString()
					+ "&groups_included=" + StrongGroup.getInstance().getGroupsIncludedString();

            // An update reuses every creation parameter, adds group_id and calls a different
            // method.
            if(isUpdate) {
                methodName = "custom-groups/update-new-custom-group";
                parameters = parameters + "&group_id=" + StrongGroup.getInstance().getGroupId();
            }

			String response = serverOperation.getResponse(parameters, methodName, "POST");
			int groupId = parseCreateGroupJson(response);
			// Only a positive ID is stored, so a false status keeps the existing group ID.
			if (groupId > 0) {
				StrongGroup.getInstance().setGroupId(groupId + "");
			}
			return groupId;
		} catch (final JSONException e) {
			DebugHelper.trackException(e);
			handler.post(new Runnable() {

				@Override
				public void run() {
					getResponse().onError(TAG, e.getMessage());
				}
			});
		}
		// -1 marks failure; onError has already been posted by this point.
		return -1;

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		Integer groupId = (Integer) result;
		// Only a positive ID reaches onFinished. A false status and a JSON error are reported by
		// onError.
		if (groupId > 0) {
            String msg = context.getString(R.string.label_group_created);
            if(isUpdate) msg = context.getString(R.string.label_group_updated);
			getResponse().onFinished(groupId > 0, msg, TAG);
		}
	}

	/**
	 * Returns data.group_id when status is true. Otherwise it posts the server's message to
	 * onError and returns -1. A missing key throws JSONException, which doInBackground reports
	 * through onError.
	 */
	private int parseCreateGroupJson(String response) throws JSONException {
		final JSONObject systemGruopsResObject = new JSONObject(response)
				.getJSONObject("response");
		boolean systemGroupStatus = systemGruopsResObject.getBoolean("status");
		if (systemGroupStatus) {
		    return systemGruopsResObject.getJSONObject("data").getInt("group_id");
		} else {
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
		}

		return -1;
	}
}
