/*
 * Reads every message waiting in the local outbox, with its attachments, into PendingMessage
 * objects and returns them through the IResponse callback tagged with TAG. Each outbox row becomes
 * a SavedMessage filled from fixed column positions, wrapped in a PendingMessage that also carries
 * the recipient and group strings. When the outbox is empty the caller's Timer is cancelled so it
 * schedules nothing further. The callback always reports success, even for an empty list.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;
import android.database.Cursor;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;
import com.tallenia.async.BaseAsyncTask;
import com.tallenia.listener.IResponse;
import com.tallenia.utils.QCUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FetchDbMessagesTask extends BaseAsyncTask {
	
	private static final String TAG = FetchDbMessagesTask.class.getName();

	private Context context;
	private List<PendingMessage> obMessages;
	/**
	 * Owned by the caller; this task only cancels it, and only when the outbox has no rows.
	 */
	private Timer autoRefresh;
	private IResponse response;

	public FetchDbMessagesTask(Context context, IResponse response, Timer autoRefresh) {
		this.context = context;

		this.response = response;
		this.autoRefresh = autoRefresh;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		obMessages = new ArrayList<PendingMessage>();
	}

	@Override
	protected List<PendingMessage> doInBackground(Object... arg0) {

		DBAdapter db = DBAdapter.getInstance(context.getApplicationContext());

		// Columns are read by position throughout, so any change to the outbox query's column
		// order must be mirrored in every index below.
		Cursor messagesCursor = db.getAllOutboxMessages();
		int mesCount = messagesCursor.getCount();
		if (mesCount > 0) {

			// open() is called only when there are rows, but closeReadableDatabase below runs on
			// both paths.
			db.open();
			for (int k = 0; k < mesCount; k++) {
				
				Cursor attachmentCursor = db
						.getOutboxAttachments(messagesCursor.getInt(0));
				int count = attachmentCursor.getCount();
				ArrayList<NewAttachment> list = new ArrayList<NewAttachment>();
				for (int i = 0; i < count; i++) {
					// Columns 0 and 1 are stored as strings and parsed to int, so a non-numeric
					// value throws NumberFormatException; column 6 is read before column 5, and
					// column 7 equal to 1 becomes true.
					NewAttachment attachment = new NewAttachment(
							Integer
									.parseInt(attachmentCursor.getString(0)),
							Integer.parseInt(attachmentCursor.getString(1)),
							attachmentCursor.getString(2),
							attachmentCursor.getString(3), Attachment.MediaTypesEnum.toEnum(attachmentCursor.getString(4)),
							Long.valueOf(attachmentCursor.getLong(6)),
							attachmentCursor.getString(5),
							attachmentCursor.getInt(7) == 1,
							null);
					list.add(attachment);
					attachmentCursor.moveToNext();
				}
				attachmentCursor.close();

				// The sender is the current user's name and member id, the folder is Draft with id
				// 0, and column 7 is converted to a date; columns 10 and 17 become true only when
				// exactly 1.
				SavedMessage message = new SavedMessage(
						messagesCursor.getInt(14),
						messagesCursor.getInt(0),
						messagesCursor.getString(1), 0,
						messagesCursor.getString(2), Utility.getInstance()
								.getUserName(), Utility
								.getInstance().getMemberId(),
								"text",
						QCUtility.getDate(messagesCursor.getLong(7))
								,
						messagesCursor.getInt(3),
						messagesCursor.getInt(12),
						messagesCursor.getInt(13), 0, new FolderInfo("Draft", 0), 0,
						messagesCursor.getInt(8), PendingMessage.MessageType.toEnum((messagesCursor.getString(9))), 
						messagesCursor.getInt(10) == 1 ? true
								: false,
						messagesCursor.getInt(17) == 1 ? true
								: false);
				message.setFontSize(messagesCursor.getInt(16));

				message.setMessageAttachments(list);
				message.setStatus(messagesCursor.getInt(11));

				PendingMessage obMessage = new PendingMessage(message);
				obMessage.setRecp(messagesCursor.getString(4));
				obMessage.setGroups(messagesCursor.getString(5));
				obMessage.setcGroups(messagesCursor.getString(6));
				// Column 15 holds the dynamic groups, read after the message fields rather than
				// next to columns 4 to 6.
				obMessage.setDynamicGroups(messagesCursor.getString(15));
				
				obMessages.add(obMessage);
				messagesCursor.moveToNext();
			}
		} else {
			// Nothing left in the outbox, stop the periodic refresh
			autoRefresh.cancel();
		}
		// Both the database and the outbox cursor are released before returning, on both the empty
		// and non-empty paths.
		db.closeReadableDatabase();
		messagesCursor.close();

		return obMessages;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);

		response.onFinished(true, (List)result, TAG);
	}

}
