/*
 * Resends one message, whose ID is fixed at construction, after checking connectivity. It reports
 * the outcome with one of three toasts. doInBackground stores the network check and the resend
 * result in fields, and onPostExecute reads those fields rather than its argument. No message
 * views are notified, and the optional SimpleCallback is called on every outcome.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.SimpleCallback;

public class ResendMessageTask extends BaseAsyncTask {

	private Context mContext;
	private NetworkOperations pNetWorkOperations;
	/**
	 * Starts true. When the network check fails, isMessageResendSuccessful keeps its initial true,
	 * so onPostExecute must test this flag before the resend result.
	 */
	private Boolean isNetworkAvailable = true;
	private Boolean isMessageResendSuccessful = true;
	private String messageId;
	private SimpleCallback callback;

	public ResendMessageTask(Context context, String messageId, SimpleCallback callback) {
		this.mContext = context;
		pNetWorkOperations = new NetworkOperations(mContext);
		this.messageId = messageId;
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
				mContext.getString(R.string.msg_resending_msg), false);
	}

	@Override
	protected Boolean doInBackground(Object... args) {

		Utility utility = Utility.getInstance();
		isNetworkAvailable = utility.isNetworkAvailable(mContext);
		if (isNetworkAvailable) {
			// The execute arguments are ignored, and the ID comes from the constructor.
			isMessageResendSuccessful = pNetWorkOperations.resendMessage(messageId);
			return isMessageResendSuccessful;
		}
		else
			return isNetworkAvailable;

	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		dismissDialog();
		if (!isNetworkAvailable) {
			Utility utility = Utility.getInstance();
			utility.showToast(mContext, mContext.getString(R.string.error_network_unavailable));
		}
		else {
			if (isMessageResendSuccessful) {
				Utility utility = Utility.getInstance();
				utility.showToast(mContext, mContext.getString(R.string.msg_resending_successfull));
			}
			else {
				Utility utility = Utility.getInstance();
				utility.showToast(mContext, mContext.getString(R.string.msg_resending_failiure));
			}
		}
		// Notify the caller that the task has finished
		if (callback != null) {
			// Called on every outcome, including no network and a failed resend.
			callback.onDone();
		}
	}

}
