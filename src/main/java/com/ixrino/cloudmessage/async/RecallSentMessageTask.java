/*
 * Recalls a sent message on the server and reports the outcome with a toast. On success it also
 * notifies message views through MessageViewObservable with a SavedMessage for the recalled ID.
 * The background step stores network availability and the recall result in fields. onPostExecute
 * reads those fields to choose among three toasts. The optional SimpleCallback is told when all of
 * this is done.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.SimpleCallback;

import java.util.ArrayList;

/**
 * This class recalls a sent message.
 * 
 */
public class RecallSentMessageTask extends BaseAsyncTask {

	private Context mContext;

	private NetworkOperations pNetWorkOperations;

	/**
	 * Both flags start true and are overwritten in doInBackground. When the network is down,
	 * isMessageRecallSuccessful keeps its initial true, which is why onPostExecute tests
	 * isNetworkAvailable first.
	 */
	private Boolean isNetworkAvailable = true;

	private Boolean isMessageRecallSuccessful = true;

	/**
	 * Set from the execute argument only when the network is available.
	 */
	private String messageId = "";

	private SimpleCallback callback;

	public RecallSentMessageTask(Context context, SimpleCallback callback) {
		this.mContext = context;
		pNetWorkOperations = new NetworkOperations(mContext);
		this.callback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title), mContext
				.getString(R.string.msg_recalling_msg), false);
	}

	@Override
	protected Boolean doInBackground(Object... args) {

		Utility utility = Utility.getInstance();
		// This checks for internet connectivity, if yes then recalls the message and returns the result else false
		isNetworkAvailable = utility.isNetworkAvailable(mContext);

		if (isNetworkAvailable) {
			String messageIds = "";
			// A null argument becomes an empty string, which is passed to recallMessage unchanged.
			if (null != args[0]) {
				messageIds = (String) args[0];
			}
			messageId = messageIds;
			isMessageRecallSuccessful = pNetWorkOperations.recallMessage(messageIds);
			return isMessageRecallSuccessful;
		}
		else
			return isNetworkAvailable;

	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		dismissDialog();
		// Showing toast for success and failiure of message recall.
		if (!isNetworkAvailable) {
			Utility utility = Utility.getInstance();
			utility.showToast(mContext, mContext.getString(R.string.error_network_unavailable));
		}
		else {
			if (isMessageRecallSuccessful) {
				Utility utility = Utility.getInstance();
				utility.showToast(mContext, mContext.getString(R.string.msg_recalling_successfull));
				ArrayList<BaseModel> recalledMesage = new ArrayList<BaseModel>();
				// The whole messageId is parsed with Integer.parseInt and not split on commas, so
				// a single integer ID is expected here.
				recalledMesage.add(new SavedMessage(Integer.parseInt(messageId)));
				MessageViewObservable.getInstance().onUpdate(recalledMesage, 1, 7);
			}
			else {
				Utility utility = Utility.getInstance();
				utility.showToast(mContext, mContext.getString(R.string.msg_recalling_failiure));
			}
		}
		// Notify the caller that the task has finished
		if (callback != null) {
			// Called on every outcome, including no network and a failed recall.
			callback.onDone();
		}
	}

}
