/*
 * Reacts to any broadcast it receives while a user is logged in. It reinitialises the cloud
 * configuration, removes the cached application settings and the last user-status and
 * push-subscription check times, then starts a ValidateUserTask.
 */
package com.ixrino.cloudmessage.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.async.ValidateUserTask;
import com.ixrino.cloudmessage.base.AppPreference;
import com.ixrino.cloudmessage.utils.Utility;

public class PackageReplacedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {

		if (Utility.getInstance().isUserLoggedIn()) {
			((MessageApplication) MessageApplication.getMessageApplicationContext()).initCloudConfig(true);

			// clear the cached settings and timestamps
			AppPreference.getInstance().remove("application_settings");
			// These keys are removed before the validation task starts, so that task runs without
			// them cached.
			AppPreference.getInstance().remove("last_user_status_check");
			AppPreference.getInstance().remove("last_push_subscription_check");

			// validate user
			new ValidateUserTask(context, true).execute();
		}
	}
}
