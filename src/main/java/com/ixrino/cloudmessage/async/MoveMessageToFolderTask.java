/*
 * Moves one or more messages, given as a comma-separated ID string, to a folder on the server. It
 * then mirrors the move in the local database and notifies message views. The server call runs in
 * the background. The DBAdapter update and the observer notification happen only on success, in
 * onPostExecute. Whatever the outcome, the hosting Folders activity is dismissed at the end, so
 * the context must be a Folders instance.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;

/**
 * This class handles moving a single or multiple messages from one folder to another.
 * 
 */
public class MoveMessageToFolderTask extends BaseAsyncTask {
	private Context context;
	private String messageId;
	private int folderId;
	private NetworkOperations no;
	private DBAdapter db;

	public MoveMessageToFolderTask(Context context, String messageId, int folderId) {

		no = new NetworkOperations(context);
		this.messageId = messageId;
		this.folderId = folderId;
		this.context = context;
		// The database singleton is obtained with the application context rather than the activity
		// context.
		db = DBAdapter.getInstance(context.getApplicationContext());

	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(context, context.getString(R.string.wait_title),
				context.getString(R.string.msg_move_message), false);
		super.onPreExecute();
	};

	@Override
	protected Boolean doInBackground(Object... params) {

		return no.moveMessageToFolder(messageId, folderId);
	}

	@Override
	protected void onPostExecute(Object object) {
		super.onPostExecute(object);
		dismissDialog();
		if ((Boolean) object) {
			ArrayList<BaseModel> messages = new ArrayList<BaseModel>();
			// The same comma-separated string is split here to build the models, while the unsplit
			// string goes to the database call.
			String messagesArray[] = messageId.split(",");
			for (String msgId : messagesArray) {
				messages.add(new SavedMessage(Integer.parseInt(msgId)));
			}
			// The local move follows only a successful server move, so the database is left
			// unchanged when the request fails.
			db.moveMessage(messageId, folderId);
			MessageViewObservable.getInstance().onUpdate(messages, 1, 1);
		}
		else {
			Utility utility = Utility.getInstance();
			utility.showToast(context, context.getString(R.string.error_network_unavailable));
		}

		((Folders) context).dismissActivity();

	}

}
