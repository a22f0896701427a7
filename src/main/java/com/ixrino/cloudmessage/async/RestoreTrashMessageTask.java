/*
 * Restores one trashed message on the server and, on success, deletes its local copy. It also
 * refreshes the unread count and tells message views to remove the message. The message and a
 * caller code come in through the constructor, and the execute arguments are unused. The wait
 * dialog is configured in the constructor, while onPreExecute shows it and creates
 * messagesToRestore.
 */
package com.ixrino.cloudmessage.async;

import com.ixrino.cloudmessage.utils.Constants;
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

/**
 * 
 * This class makes a call to the server to restore the message deleted earlier to trash
 * 
 *
 */
public class RestoreTrashMessageTask extends BaseAsyncTask {

	private Context mContext;
	private NetworkOperations mNetworkOperations;
	private DBAdapter db;
	private SavedMessage messageToRestore;
	private List<BaseModel> messagesToRestore;
	/**
	 * Compared against 2 in onPostExecute. For that value mContext must be a MessageDetail,
	 * because it is cast to call deleteMessageListener.
	 */
	private int callerActivity;

	public RestoreTrashMessageTask(Context mContext, int callerActivity, SavedMessage message) {
		this.mContext = mContext;
		// The dialog is set up here with the caller's context, before onPreExecute shows it.
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
				this.mContext.getString(R.string.label_restoring_message), false);
		mNetworkOperations = new NetworkOperations(this.mContext);
		db = DBAdapter.getInstance(this.mContext.getApplicationContext());
		this.callerActivity = callerActivity;
		this.messageToRestore = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Created on the UI thread before doInBackground adds the single message, so the list
		// always holds exactly one entry.
		messagesToRestore = new ArrayList<BaseModel>();
		showDialog();
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		messagesToRestore.add(messageToRestore);

		Boolean result = false;
		// With no network, result stays false and neither the local delete nor the unread-count
		// refresh happens.
		if(Utility.getInstance().isNetworkAvailable(mContext)){ 
			result = mNetworkOperations.restoreTrashMessage(String.valueOf(((SavedMessage) messagesToRestore.get(0))
					.getMessageID()));
			
			if (result) {
				// The local copy is deleted by the same ID, and only when the server reports a
				// successful restore.
				db.deleteMessage(String.valueOf(((SavedMessage) messagesToRestore.get(0)).getMessageID()));
			}

			// Refreshed whenever the network was available, even after a failed restore.
			Utility.getInstance().updateUnreadCount(mContext, mNetworkOperations);
			
		}
		return result;

	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		dismissDialog();

		if ((Boolean) object) {
			Utility utility = Utility.getInstance();
			utility.showToast(mContext, mContext.getString(R.string.label_trash_message_restore_success));
			// 2: started from the message detail screen
			if (callerActivity == 2) {
				((MessageDetail) mContext).deleteMessageListener();
			}
			// Observers receive VIEW_REMOVE_MESSAGES for the one restored message in the list.
			MessageViewObservable.getInstance().onUpdate(messagesToRestore, Constants.VIEW_REMOVE_MESSAGES, 8);
		}
		else {
			Utility utility = Utility.getInstance();
			utility.showToast(mContext, mContext.getString(R.string.label_trash_message_restore_failiure));
		}
	}
}
