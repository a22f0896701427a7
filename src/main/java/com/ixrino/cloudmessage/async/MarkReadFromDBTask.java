/*
 * Marks one or more messages read or unread on the server, refreshes the unread count, and on
 * success notifies message views through MessageViewObservable. The comma-separated ID string
 * passed to execute is sent as it is in the background step. It is then split into messageIDs so
 * that onPostExecute can build one SavedMessage per ID. A failed update shows an error toast
 * instead.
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

import java.util.ArrayList;

/**
 * This class sets the status of the message read or unread based on the boolean parameter.
 * 
 */
public class MarkReadFromDBTask extends BaseAsyncTask {

	private Context callerCtx;
	private boolean isRead;
	/**
	 * Filled in doInBackground and read only in onPostExecute, which runs after it.
	 */
	private String[] messageIDs;

	public MarkReadFromDBTask(Context ctx, boolean isReadParam) {
		callerCtx = ctx;
		isRead = isReadParam;
	}

	@Override
	protected void onPreExecute() {
		// The dialog text is the marking prefix followed by the read or unread label that isRead
		// selects.
		String markAsReadUnreadMessage = callerCtx.getResources().getString(R.string.label_mark_read);
		if (!isRead) {
			markAsReadUnreadMessage = callerCtx.getResources().getString(R.string.label_mark_unread);
		}
		initializeAndShowDialog(callerCtx, callerCtx.getString(R.string.wait_title),
				callerCtx.getString(R.string.marking_messages) + markAsReadUnreadMessage, false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {

		NetworkOperations networkOps = new NetworkOperations(callerCtx);
		Boolean result = networkOps.updateMessageStatus((String) params[0], isRead);

		// The split happens even when the update fails, and "12,40" gives the two entries "12" and
		// "40".
		messageIDs = ((String) params[0]).split(",");

		Utility utility = Utility.getInstance(); 
		// The unread count is refreshed whether or not the status update succeeded.
		utility.updateUnreadCount(callerCtx,networkOps);

		return result;
	}

	@Override
	protected void onPostExecute(Object object) {
		dismissDialog();
		if ((Boolean) object) {
			// 10: marked unread, 5: marked read
			int operationPerformed = 10;
			if (isRead) {
				operationPerformed = 5;
			}
			ArrayList<BaseModel> messages = new ArrayList<BaseModel>();
			for (String msgId : messageIDs) {
				// Each ID is parsed as an int and wrapped in a SavedMessage built from that ID
				// alone.
				messages.add(new SavedMessage(Integer.parseInt(msgId)));
			}
			MessageViewObservable.getInstance().onUpdate(messages, operationPerformed, 1);
		}
		else {
			Utility utility = Utility.getInstance();
			utility.showToast(callerCtx, callerCtx.getString(R.string.error_request));
		}
	}

}
