/*
 * Refreshes messages in the background. When the network is up and the task is not cancelled, it
 * fetches the deleted messages for activityKey and a page of messages. It then publishes both to
 * MessageViewObservable and replays the fetched action list through syncOperation.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  AsyncTaskResyncAllMessages.java
 *
 *  Description : It gets all the messages from network
 * sync all the action like read,move ,deleted etc
 */

public class AsyncTaskResyncAllMessages extends BaseAsyncTask{
	private Context context;
	private NetworkOperations networkOperations;
	private MessageActionModel messages;
	private List<BaseModel> deleteMessages;
	private int activityKey;
	private String action;
	private String folderName;

	public AsyncTaskResyncAllMessages(Context context, int activityKey, String action,String folderName){
		this.context=context;
		networkOperations=new NetworkOperations(context);
		messages=new MessageActionModel();
		this.deleteMessages = new ArrayList<BaseModel>();
		this.activityKey = activityKey;
		this.action = action;
		this.folderName=folderName;
	}
	@Override
	protected Void doInBackground(Object... params) {
		// Offline or cancelled, the fields keep their constructor values (an empty delete list and
		// a new MessageActionModel), and onPostExecute still publishes them.
		if(Utility.getInstance().isNetworkAvailable(context) && !getCancelled()){
		 this.deleteMessages = networkOperations.getDeleteMessagesFromNetWork(activityKey);
		 this.messages=networkOperations.getMessagesPaginated(2, 0, action, folderName);
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// 1: deleted messages removed, 0: fetched messages added
		MessageViewObservable.getInstance().onUpdate(deleteMessages,1,activityKey);
		MessageViewObservable.getInstance().onUpdate(messages.getMessages(),0,activityKey);
		Utility.getInstance().syncOperation(messages.getActionList(), context);
	}

}
