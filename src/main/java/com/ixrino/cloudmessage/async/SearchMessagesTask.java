/*
 * Loads every message row the database returns for search, turns each row into a SavedMessage,
 * keeps those accepted by a SearchPredicate built from the query, and then tells the message view
 * observable to clear and show only those matches. doInBackground fills searchResults and
 * onPostExecute reads it, so the posting step relies on the background step having run first.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.database.Cursor;

import ch.lambdaj.Lambda;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.predicates.SearchPredicate;
import com.ixrino.cloudmessage.utils.Constants;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class SearchMessagesTask extends BaseAsyncTask {

	private String queryString;
	@SuppressWarnings("rawtypes")
	private List<BaseModel> searchResults;
	private DBAdapter db;
	public SearchMessagesTask(Context context,String query) {
		this.queryString=query;
		// Only the application context is passed to the DBAdapter singleton, not the caller's
		// context.
		db=DBAdapter.getInstance(context.getApplicationContext());
	}
	
	@Override
	protected Void doInBackground(Object... params) {
		MessageActionModel actionModel=readCursor(db.readAllMessagesForSearch());
		// Lambda.filter returns a new list holding only the messages the predicate accepts, so
		// actionModel itself is not changed.
		searchResults=Lambda.filter(new SearchPredicate(queryString), actionModel.getMessages());
		return null;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The clear is sent before the add so that the view ends up showing only the search
		// results.
		MessageViewObservable.getInstance().onUpdate(null, Constants.VIEW_MESSAGES_CLEAR, 1);
		MessageViewObservable.getInstance().onUpdate(new ArrayList<BaseModel>(searchResults), Constants.VIEW_ADD_SEARCH_MESSAGES, 1);
	}
	
	//read the cursor of a NORMAL message
	private MessageActionModel readCursor(Cursor cursor){
		int cursorsize;
		List<BaseModel> sortList = new ArrayList<BaseModel>();
		cursorsize = cursor.getCount();

		// An empty cursor skips the loop and yields an empty list wrapped in the model.
		if (cursorsize > 0) {
			for (int i = 0; i < cursorsize; i++) {
				// Reads the row at the cursor's current position and then advances, so this
				// assumes the cursor starts on the first row; column 0 is passed twice, column 13
				// sits between 8 and 9, and the folder is built from id column 12 and name column
				// 11.
				SavedMessage obRow = new SavedMessage(cursor.getInt(0),
						cursor.getInt(0), // 0
						cursor.getString(1), // 1
						cursor.getShort(2), // 2
						cursor.getString(3), // 3
						cursor.getString(4), // 4
						cursor.getString(5), // 5
						cursor.getString(6), // 6
						cursor.getString(7), // 7
						cursor.getInt(8), // 8
						cursor.getInt(13), // 13
						cursor.getInt(9), // 9
						cursor.getInt(10), // 10
						new FolderInfo(cursor.getInt(12), cursor
								.getString(11), 0), // 11, 12
						cursor.getInt(14), // 14
						cursor.getInt(15), // 15
						PendingMessage.MessageType.DEFAULT, false, cursor.getInt(17) == 1);
				obRow.setFontSize(cursor.getInt(16)); // 16
				sortList.add(obRow);
				cursor.moveToNext();
			}
			cursor.close();
		}
		return new MessageActionModel(sortList, "[]");
	}

}
