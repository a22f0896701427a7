package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.operations.CmlmServerOperation;
import com.ixrino.cloudmessage.operations.ServerOperation;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * Posts the member ids to the server. Success means only that a non-empty response came back,
 * because the body is not parsed.
 */
public class FetchContactStatusTask extends BaseAsyncTask {

	private Context context;
	private String commaSeperatedIds;
	private ServerOperation cmlmOperation;

	public FetchContactStatusTask(Context context, String commaSeperatedIds) {
		this.context = context;
		this.commaSeperatedIds = commaSeperatedIds;	
	}

	@Override
	protected void onPreExecute() {
		cmlmOperation = new CmlmServerOperation();		
	}

	@Override
	protected Boolean doInBackground(Object... arg0) {

		String response = "";
		if (Utility.getInstance().isNetworkAvailable(context)) {
			// The ids are sent as one form field, for example "member_ids=12,34".
			response = cmlmOperation.getResponse("member_ids"
					+ "=" + commaSeperatedIds,
					"messaging-service/get-members-substatus", "POST");
		}

		// When offline, response stays empty, so the task counts as failed and shows the error
		// toast.
		if (response != null && response.length() > 0) {
			return true;
		}
		
		return false;

	}

	@Override
	protected void onPostExecute(Object result) {
		if (!(Boolean) result) {
			Utility.getInstance().showToast(context,
					context.getString(R.string.error_request));
		}
	}
}
