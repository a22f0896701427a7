/*
 * Permanently deletes one message from the trash. The server is asked first, and the local row is
 * removed only after the server reports success, so with no network nothing is deleted and failure
 * is reported. On success the one-element list is sent to MessageViewObservable with codes 1 and
 * 8, a caller with code 2 is notified, and a success toast is shown.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.MessageDetail;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class DeleteTrashMessageTask extends BaseAsyncTask {

	private List<BaseModel> messagesToBeRemoved;
	private Context mContext;
	private DBAdapter db;
	private NetworkOperations mNetworkOperations;
	private int callerActivity;
	private SavedMessage messageToDelete;

	public DeleteTrashMessageTask(Context context, int callerAct,
			SavedMessage msgToDelete) {
		this.mContext = context;
		// The wait dialog is initialized here, in the constructor, and shown again in
		// onPreExecute.
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title), mContext.getString(R.string.label_delete_trash_message), false);
		this.mNetworkOperations = new NetworkOperations(mContext);
		db = DBAdapter.getInstance(mContext.getApplicationContext());
		this.callerActivity = callerAct;
		this.messageToDelete = msgToDelete;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created here and filled in doInBackground, so it holds exactly the message given to the
		// constructor, read back at index 0.
		messagesToBeRemoved = new ArrayList<BaseModel>();
		showDialog();
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		messagesToBeRemoved.add(messageToDelete);
		
		// Stays false when no network is available, which leads to the failure toast.
		Boolean result = false;
		if (Utility.getInstance().isNetworkAvailable(mContext)) {
			result = mNetworkOperations
					.deleteTrashMessage(String.valueOf(((SavedMessage) messagesToBeRemoved.get(0)).getMessageID()));

			if (result) {
				db.deleteMessage(String.valueOf(((SavedMessage) messagesToBeRemoved.get(0))
						.getMessageID()));
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();

		if ((Boolean) result) {
			
			// With caller code 2 the context is treated as a MessageDetail so it can react to the
			// deletion before the views are updated.
			if (callerActivity == 2) {
				((MessageDetail)mContext).deleteMessageListener();
			}

			MessageViewObservable.getInstance().onUpdate(messagesToBeRemoved,
					1,
					8);

			Utility.getInstance().showToast(
					mContext,
					mContext.getString(R.string.label_trash_message_delete_success));
		} else {
			Utility.getInstance().showToast(
					mContext,
					mContext.getString(R.string.label_trash_message_delete_failiure));
		}
	}

}
