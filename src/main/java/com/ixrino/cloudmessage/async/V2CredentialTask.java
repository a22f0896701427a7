/*
 * Fetches the V2 credential on a background thread and saves it through Utility only when it
 * changed. onPreExecute snapshots the stored value, doInBackground fetches the new one, and
 * onPostExecute compares the two.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

public class V2CredentialTask extends BaseAsyncTask {

	private NetworkOperations networkOperations;
	private String v2Credential = "";

	public V2CredentialTask(Context context) {
		networkOperations = new NetworkOperations(context);
	}

	@Override
	protected void onPreExecute() {
		v2Credential = Utility.getInstance().getV2Credentials();
	}

	@Override
	protected String doInBackground(Object... params) {
		return networkOperations.fetchV2Credentials();
	}

	@Override
	protected void onPostExecute(Object result) {
		// A null, empty or identical result leaves the stored credential untouched, so a failed
		// fetch never wipes a saved one.
		if (result != null && ((String)result).length() > 0 && !result.equals(v2Credential))
			Utility.getInstance().setv2Credentials((String) result);
	}
}
