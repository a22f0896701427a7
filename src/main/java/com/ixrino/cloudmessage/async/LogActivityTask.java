/*
 * Sends one activity log entry to the server on a background thread, with no dialog or result
 * handling of its own. The log type is fixed at construction and the strings arrive as execute
 * arguments. Nothing is sent and false is returned when no network is available.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * This class logs various activities per message or per user to the server.
 * 
 */
public class LogActivityTask extends BaseAsyncTask {

	private Context callerContext;
	private Constants.LogType logType;

	public LogActivityTask(Context callerContext, Constants.LogType logType) {
		this.callerContext = callerContext;
		this.logType = logType;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		Boolean result = false;

		Utility utility = Utility.getInstance();

		if (utility.isNetworkAvailable(callerContext)) {
			NetworkOperations networkOperations = new NetworkOperations(callerContext);

			String activityString = "";
			// Only ACTIVITY logs read a second argument. For other types params[1] is never
			// touched and an empty string is sent, so a single argument is enough.
			if (logType == Constants.LogType.ACTIVITY) {
				activityString = (String) params[1];
			}

			result = networkOperations.logActivity(callerContext, (String) params[0], activityString, logType);
		}

		return result;
	}
}
