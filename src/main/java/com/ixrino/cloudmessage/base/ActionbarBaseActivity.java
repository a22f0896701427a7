/*
 * Base for action-bar activities. It keeps a foreground flag in Constants and, on each resume
 * while the network is available, runs a version-update check and, for a stored member, search and
 * user-status checks. Results tagged as connection fetches are passed to Utility; other tags are
 * ignored.
 */
package com.ixrino.cloudmessage.base;

import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.activity.QCActionbarBaseActivity;

public abstract class ActionbarBaseActivity extends QCActionbarBaseActivity {

	@Override
	protected void onResume() {
		// Set before super.onResume so code running during the resume already sees the app as in
		// the foreground.
		Constants.setIsAppInForeground(true);
		super.onResume();
		if (Utility.getInstance().isNetworkAvailable(this)) {
			Utility.getInstance().checkVersionUpdateCallTime(this);
			// The search and user-status checks run only when a non-empty member id is stored.
			if (Utility.getInstance().getMemberId().length() > 0) {
				Utility.getInstance().checkSearchUpdateCallTime(this);
				Utility.getInstance().checkUserStatusCallTime(this);
			}
		}
	}

	@Override
	public void onFinished(boolean isSuccess, Object result, String tag) {
		if (tag.equals(AsyncTaskFetchConnections.TAG)) {
			Utility.getInstance().handleFetchMyConnectionsTaskResponse(result,
					this);
		}
	}

	@Override
	protected void onPause() {
		// The flag stays true on pause; only onStop sets it false.
		Constants.setIsAppInForeground(true);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Constants.setIsAppInForeground(false);
		super.onStop();

	}

}
