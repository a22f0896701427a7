/*
 * Deletes one saved message: onPreExecute shows a wait dialog, doInBackground removes the row from
 * the local database and then either asks the server to delete it or records an offline operation,
 * and onPostExecute closes the dialog, notifies MessageViewObservable and shows a toast. The local
 * row is removed before the outcome is known, so when the server call returns false the message is
 * already gone locally while the error toast is shown.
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
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;

public class DeleteMessageTask extends BaseAsyncTask {

	private Context callerContext;
	private SavedMessage messageToDelete;
	private int callerActivity;
	private boolean isSent;

	public DeleteMessageTask(Context c, int activity_id, Boolean isSent,
			SavedMessage message) {

		this.callerContext = c;
		this.callerActivity = activity_id;
		this.isSent = isSent;
		this.messageToDelete = message;

	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(callerContext,
				callerContext.getString(R.string.wait_title), callerContext
						.getString(R.string.msg_message_delete), false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		DBAdapter db = DBAdapter.getInstance(callerContext
				.getApplicationContext());
		// The local delete runs first and unconditionally, whatever the network state or the
		// server's answer below.
		db.deleteMessage(String.valueOf(messageToDelete.getMessageID()));

		if (Utility.getInstance().isNetworkAvailable(callerContext)) {
			NetworkOperations n = new NetworkOperations(callerContext);
			// The server's Boolean becomes the task result; isSent selects which kind of message
			// the server deletes.
			return n.deleteMessage(
					String.valueOf(messageToDelete.getMessageID()), isSent);

		} else {
			// Offline: queue the delete so it can be synced later
			db.createOfflineActivityObject(Utility.getInstance().getMemberId(),
					String.valueOf(messageToDelete.getMessageID()),
					Constants.OfflineOperations.DELETE_MESSAGE
							.getOfflineOperationAction(), "");

			// Queuing offline counts as success, so the caller goes through the same success path
			// as an online delete.
			return true;
		}

	}

	@Override
	protected void onPostExecute(Object result) {

		dismissDialog();

		if ((Boolean) result == true) {

			ArrayList<BaseModel> list = new ArrayList<BaseModel>();
			list.add(messageToDelete);

			// callerActivity decides which codes are passed to onUpdate; any value other than 1, 2
			// or 7 skips the update but still shows the success toast.
			switch (callerActivity) {

			case 1:
				MessageViewObservable.getInstance().onUpdate(list, 7, 1);
				break;

			case 2:

				if (callerContext instanceof MessageDetail) {
					((MessageDetail) callerContext).deleteMessageListener();
				}

				// For caller 2 the last code depends on isSent: 7 for a sent message, otherwise 1.
				MessageViewObservable.getInstance().onUpdate(
						list,
						7,
						isSent ? 7 : 1);
				break;

			case 7:
				MessageViewObservable.getInstance().onUpdate(list, 1, 7);
				break;
				
			default:
				break;
				
			}
			Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.msg_message_deleted));

		} else {
			Utility.getInstance().showToast(callerContext, callerContext.getString(R.string.error_request));
		}

	}

}
