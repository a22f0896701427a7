/*
 * Starts background tasks that load, search and mark messages as read. Each public method acts
 * only when the held Context is a MyMessages activity and does nothing for any other Context. Load
 * and search tasks run through that activity's executeAsync, while marking as read goes through
 * AsyncExecutor.
 */
package com.ixrino.cloudmessage.model;

import android.content.Context;

import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.async.FetchDBFolderTask;
import com.ixrino.cloudmessage.async.MarkReadTask;
import com.ixrino.cloudmessage.async.SearchMessagesTask;
import com.ixrino.cloudmessage.async.SearchServerMessagesTask;
import com.ixrino.cloudmessage.sort.Sorter;
import com.tallenia.utils.AsyncExecutor;

public class MyMessageHandler {
	private Context ctx;

	interface IResponse {
		void onFailure();
	}

	public MyMessageHandler(Context ctx) {
		this.ctx = ctx;
	}

	public void fetchDbMessages(int nType, int limit) {
		if (ctx instanceof MyMessages) {
			// Passes offset 0, the caller's limit and the current Sorter parameters. The last
			// argument is 15 plus nType, so an nType of 2 gives 17.
			FetchDBFolderTask fetchDbFolderTask = new FetchDBFolderTask(ctx, 0, limit, Sorter.getSortingParams(), (MyMessages) ctx, 15
					+ nType);
			((MyMessages) ctx).executeAsync(fetchDbFolderTask);
		}
	}

	public void fetchSearchedMessages(String sQuery, int nType, int limit) {
		if (ctx instanceof MyMessages) {
			SearchServerMessagesTask fetchWebFolderTask = new SearchServerMessagesTask(ctx, sQuery, nType, limit);
			((MyMessages) ctx).executeAsync(fetchWebFolderTask);
		}
	}

	public void fetchSearchedLocalMessages(String sQuery) {
		if (ctx instanceof MyMessages) {
			SearchMessagesTask searchMessagesTask = new SearchMessagesTask(ctx, sQuery);
			((MyMessages) ctx).executeAsync(searchMessagesTask);
		}
	}

	// Mark message read
	public void markMessage(SavedMessage savedMessage) {
		if (ctx instanceof MyMessages) {
			// The message is handed over together with the flag true.
			MarkReadTask markTask = new MarkReadTask(ctx, true, savedMessage);
			AsyncExecutor.executeAsyncTask(markTask);
		}
	}

}
