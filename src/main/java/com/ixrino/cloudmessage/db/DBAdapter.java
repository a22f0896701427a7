/*
 * Stores a messaging client's local data in one shared SQLite database: cached server messages and
 * their attachments, locally edited drafts, an outbox of pending sends with their own attachment
 * rows, folders, offline actions, member search data and quick-message recipient picks. Every
 * public operation is synchronized on the single instance from getInstance, calls open() to get
 * the handle, and mostly reports SQLite errors to DebugHelper instead of throwing, so callers then
 * see a default such as 0, -1, false, an empty list or a null cursor. Server JSON enters through
 * insertIntoFoldersTable, which writes message rows and hands each message's attachments to
 * insertMessageAttachment. Reads return through parseSavedMessages and parseLocalDraftMessages,
 * which attach each message's attachment list. Methods that return a Cursor have already moved it
 * to its first row, and the caller must close it.
 */
package com.ixrino.cloudmessage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.PinLevel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DatabaseUtils;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.models.Attachment;
import com.renleTro.fileExplorer.models.NewAttachment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Intermediate database Connector Class
 * 
 */
public final class DBAdapter {

	/**
	 * Built lazily by getInstance; the class-level lock on getInstance keeps a second copy from
	 * being created.
	 */
	private static DBAdapter dbAdaptor = null;
	/**
	 * Stays null until the first open(), then is reused for as long as isOpen() reports true;
	 * every method reads it only after calling open().
	 */
	private SQLiteDatabase db;
	private final DatabaseHelper dbHelper;
	/**
	 * Tells the JSON attachment import which key holds the stored content for each
	 * attachment_type: audio, video and photo read s3key, sku and media_link read sku, and weblink
	 * reads weblink.
	 */
	private static final Map<String, String> ATTACHMENT_CONTENT = new HashMap<>();

	static {
		ATTACHMENT_CONTENT.put("audio", "s3key");
		ATTACHMENT_CONTENT.put("video", "s3key");
		ATTACHMENT_CONTENT.put("photo", "s3key");
		ATTACHMENT_CONTENT.put("sku", "sku");
		ATTACHMENT_CONTENT.put("media_link", "sku");
		ATTACHMENT_CONTENT.put("weblink", "weblink");
	}

	/**
	 * Only the helper is created here; the database handle itself is first obtained in open().
	 */
	private DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/*
	 * Single shared instance, created on first use.
	 */
	public synchronized static DBAdapter getInstance(Context context) {
		// The Context from the first call is the one kept in the helper; Contexts passed on later
		// calls are ignored.
		if (dbAdaptor == null) {
			dbAdaptor = new DBAdapter(context);
		}
		return dbAdaptor;
	}

	/**
	 * Same as open(); the methods that only read still work on the writable handle.
	 */
	public synchronized DBAdapter openReadbleDatabase() {
		return open();
	}

	public synchronized void closeReadableDatabase() {
		close();
	}

	public synchronized DBAdapter open() {
		// A new handle is requested only when none exists or it was closed elsewhere; if
		// getWritableDatabase throws, the failure is reported and db keeps its previous value.
		if (db == null || db.isOpen() == false) {
			try {
				db = dbHelper.getWritableDatabase();
			} catch (SQLiteException e) {
				DebugHelper.trackException(e);
			}
		}
		return this;
	}

	public synchronized void close() {
		// The shared database stays open.
	}

	/**
	 * Deletes by the local row key _id, with the int written straight into the SQL.
	 */
	public synchronized void deleteLocalDraftMessage(int localId) {
		try {
			open();
			db.beginTransaction();
			db.execSQL("Delete from messages where _id = " + localId);
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * A null id skips the work entirely; otherwise every draft row carrying this client-side draft
	 * id is removed.
	 */
	public synchronized void deleteLocalDraftIdMessage(String localId) {
		if (localId != null) {
			try {
				open();
				db.beginTransaction();
				db.execSQL("Delete from messages where draft_local_id = ?",
						new Object[] { localId });
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugHelper.trackException(e);
			} finally {
				db.endTransaction();
				close();
			}
		}
	}

	/**
	 * Replaces the stored copy of a draft: first sets the passed model's status to QUEUED, then
	 * copies its fields and writes them into the Draft folder as not yet uploaded.
	 */
	public synchronized void insertDraftsMessage(SavedMessage sm) {

		sm.setStatus(PendingMessage.PendingMessageStatus.QUEUED.ordinal());

		ContentValues values = new ContentValues();
		values.put("message_id", sm.getMessageID());
		values.put("is_read", sm.getIsRead());
		values.put("subject", sm.getSubject());
		values.put("body", sm.getBody());
		values.put("created_by", sm.getCreatedBy());
		values.put("created_by_id", sm.getCreatedByID());
		values.put("attachment_type", sm.getAttachmentType());
		values.put("is_private", sm.getIsPrivate());
		values.put("timestamp", sm.getTimestamp());
		values.put("is_sent_message", sm.isSent());
		values.put("recipient_count", sm.getRecpCount());
		values.put("ready_to_fetch_id", sm.getReadyToFetchID());
		values.put("folder_type", "Draft");
		values.put("folder_id", sm.getParentFolder().getFolderId());
		values.put("is_reply_all", sm.enableReplyAll());
		values.put("is_broadcasted", sm.isBroadcasted());
		values.put("parent_id", sm.getParentMsgId());
		values.put("recipients",
				Utility.getInstance().getRecipientCustomJson(sm));
		values.put("draft_uploaded", false);
		values.put("type", sm.getMessageType().toString());
		values.put("font_size", sm.getFontSize());
		values.put("is_urgent", sm.getIsUrgent());
		values.put("draft_local_id", sm.getDraftLocalId());

		boolean isLocalDraft = false;

		// A message id of zero or below means the server has not assigned one yet, so the old copy
		// is found by draft_local_id; otherwise the row with this local _id and all rows with the
		// server id are removed. For example, id 0 deletes by the draft id, while id 4021 deletes
		// _id getLocalId() and message_id 4021.
		if (sm.getMessageID() <= 0) {
			isLocalDraft = true;
			deleteLocalDraftIdMessage(sm.getDraftLocalId());
		}

		if (!isLocalDraft) {
			deleteLocalDraftMessage(sm.getLocalId());
			deleteMessage(Integer.toString(sm.getMessageID()));
		}
		try {
			// The deletes above each commit in their own transaction, so a failure in this insert
			// does not bring them back.
			open();
			db.insert("messages", null, values);
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void updateNameOfOldAttachment(NewAttachment newAttachment) {
		// Renames one attachment row by its id; both values are bound as strings.
		try {
			open();
			db.beginTransaction();
			db.execSQL("UPDATE "
					+ "message_attachments"
					+ " set display_name = ? where id = ?",
					new Object[] {
							String.valueOf(newAttachment.getDisplayFileName()),
							String.valueOf(newAttachment.getID()) });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Updates the order number of an existing attachment.
	 * 
	 * @param newAttachment
	 * @param order
	 *            <code>int</code>, order number of attachment in existing list.
	 */
	public synchronized void updateOrderOfOldAttachment(
			NewAttachment newAttachment, int order) {
		// Changes only this row's order_number; other attachments of the same message keep theirs.
		try {
			open();
			db.beginTransaction();
			db.execSQL("UPDATE " + "message_attachments"
					+ " set order_number = " + order + " where id = '"
					+ newAttachment.getID() + "'");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Removes the entry of an attachment.
	 * 
	 * @param newAttachment
	 */
	public synchronized void deleteRemovedAttachment(
			NewAttachment newAttachment) {
		// Removes only the message_attachments row that matches the attachment id.
		try {
			open();
			db.beginTransaction();
			db.execSQL("Delete from " + "message_attachments" + " where id = '"
					+ newAttachment.getID() + "'");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Insert new attachment entries for a single message.
	 * 
	 * @param messaegId
	 *            <code>long</code>, id of message to which attachments will be
	 *            added.
	 * @param newAttachmentList
	 *            <code>List<NewAttachment></code>, attachment information.
	 * @param orderNumber
	 *            <code>int</code>, order number of attachment in existing list.
	 */
	public synchronized void insertNewAttachments(long messaegId,
			List<NewAttachment> newAttachmentList, int orderNumber) {
		// All rows are inserted in one transaction and committed together.
		try {
			open();
			int size = newAttachmentList.size();
			// Numbering continues after the passed value: with orderNumber 3 and two attachments,
			// the rows get 4 and 5.
			orderNumber += 1;

			db.beginTransaction();
			for (int pos = 0; pos < size; pos++) {
				NewAttachment newAttachment = newAttachmentList.get(pos);
				ContentValues values = new ContentValues();
				values.put("message_id", messaegId);
				values.put("name", newAttachment.getFileName());
				values.put("unique_name", newAttachment.getUniqueName());
				values.put("display_name", newAttachment.getDisplayFileName());
				// At this stage content holds the file name; updateLocalAttachmentDataAfterUpload
				// later replaces it with the storage key.
				values.put("content", newAttachment.getFileName());
				values.put("type", newAttachment.getFileType().toString());
				values.put("path", newAttachment.getFilePath());
				values.put("size", newAttachment.getFileSize());
				values.put("is_uploaded", newAttachment.getIsUploaded());
				values.put("duration", newAttachment.getMediaDuration());
				values.put("order_number", orderNumber++);
				// SQLiteDatabase.insert returns -1 instead of throwing when a row fails, so one
				// bad row does not roll back the others.
				db.insert("message_attachments", null, values);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Reassigns every attachment row whose message_id equals oldId to updateId; if no rows match,
	 * nothing changes and no error is raised.
	 */
	public synchronized void updateMessageIdOfAttachments(String updateId,
			String oldId) {
		try {
			open();
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("message_id", updateId);
			db.update("message_attachments", values, "message_id=?",
					new String[] { oldId });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Works as an upsert keyed by localId, unlike insertDraftsMessage, and leaves the model's
	 * status unchanged.
	 */
	public synchronized void updateDraftsMessage(SavedMessage sm,
			String localId) {
		ContentValues values = new ContentValues();
		values.put("message_id", sm.getMessageID());
		values.put("is_read", sm.getIsRead());
		values.put("subject", sm.getSubject());
		values.put("body", sm.getBody());
		values.put("created_by", sm.getCreatedBy());
		values.put("created_by_id", sm.getCreatedByID());
		values.put("attachment_type", sm.getAttachmentType());
		values.put("is_private", sm.getIsPrivate());
		values.put("timestamp", sm.getTimestamp());
		values.put("is_sent_message", sm.isSent());
		values.put("recipient_count", sm.getRecpCount());
		values.put("ready_to_fetch_id", sm.getReadyToFetchID());
		values.put("folder_type", "Draft");
		values.put("folder_id", sm.getParentFolder().getFolderId());
		values.put("is_reply_all", sm.enableReplyAll());
		values.put("is_broadcasted", sm.isBroadcasted());
		values.put("parent_id", sm.getParentMsgId());
		values.put("recipients",
				Utility.getInstance().getRecipientCustomJson(sm));
		values.put("draft_uploaded", false);
		values.put("type", sm.getMessageType().toString());
		values.put("font_size", sm.getFontSize());
		values.put("is_urgent", sm.getIsUrgent());
		values.put("draft_local_id", localId);

		try {
			open();
			// update returns the number of rows it changed; zero means no draft row with this
			// local id exists yet, so one is inserted.
			if (db.update("messages", values, "draft_local_id = ?",
					new String[] { localId }) == 0) {
				db.insert("messages", null, values);
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void insertOutBoxMessage(PendingMessage msg,
			boolean waitForLargeAttachment, boolean waitForAnyAttachment,
			long maxThreshold) {

		// The outbox status becomes WAITING_WIFI when the message has attachments and
		// waitForAnyAttachment is set, or when its attachment size exceeds maxThreshold and
		// waitForLargeAttachment is set. For example, attSize 12 with threshold 10 and the large
		// flag set waits; a message with no attachments and both flags off stays QUEUED.
		int status = PendingMessage.PendingMessageStatus.QUEUED.ordinal();
		if ((!msg.getData().getMessageAttachments().isEmpty() && waitForAnyAttachment)
				|| (msg.getAttSize() > maxThreshold && waitForLargeAttachment)) {
			status = PendingMessage.PendingMessageStatus.WAITING_WIFI
					.ordinal();
		}

		ContentValues values = new ContentValues();
		values.put("subject", msg.getData().getSubject());
		values.put("body", msg.getData().getBody());
		values.put("is_private", msg.getData().getIsPrivate() ? 1 : 0);
		values.put("is_reply_all", msg.getData().enableReplyAll() ? 1 : 0);
		values.put("recipients", msg.getRecp());
		values.put("groups", msg.getGroups());
		values.put("cgroups", msg.getCustomGroups());
		values.put("dynamicGroups", msg.getDynamicGroups());
		// Stored in seconds; the outbox readers sort on this column.
		values.put("timestamp", System.currentTimeMillis() / 1000);
		values.put("parent_id", msg.getData().getParentMsgId());
		values.put("type", msg.getData().getMessageType().toString());
		values.put("is_sent_message", msg.getData().isSent());
		values.put("status", status);
		values.put("rcp_count", msg.getData().getRecpCount());
		values.put("message_id", msg.getData().getMessageID());
		values.put("font_size", msg.getData().getFontSize());
		values.put("is_urgent", msg.getData().getIsUrgent());

		long id = -1;
		try {
			open();
			id = db.insert("OB_messages", null, values);
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			// The attachments are keyed by the server id when the message already has one, and by
			// the new outbox row id otherwise. deleteOutBoxMessage and the outbox status methods
			// choose between the two ids the same way. If the insert fails and there is no server
			// id, the key is -1.
			id = (msg.getData().getMessageID() > 0) ? msg.getData()
					.getMessageID() : id;
			close();
		}

		// The attachment rows are written after the message row and in a separate transaction.
		insertMessageAttachment("OB_message_id", "OB_attachments", id,
				msg.getData().getMessageAttachments());
	}

	/**
	 * Writes a list of attachments into any attachment table, with both the key column and the
	 * table named by the caller. content is written only when the table is message_attachments,
	 * and no order_number is set here.
	 */
	public synchronized void insertMessageAttachment(String message_id_column,
			String tableName, long id, List<NewAttachment> list) {
		try {
			int size = list.size();
			open();
			db.beginTransaction();
			for (int i = 0; i < size; i++) {

				NewAttachment attItem = list.get(i);
				ContentValues values = new ContentValues();
				values.put(message_id_column, id);
				values.put("name", attItem.getFileName());
				values.put("unique_name", attItem.getUniqueName());
				values.put("display_name", attItem.getDisplayFileName());
				if (tableName.equals("message_attachments")) {
					values.put("content", attItem.getFileName());
				}
				values.put("type", attItem.getFileType().toString());
				values.put("path", attItem.getFilePath());
				values.put("size", attItem.getFileSize());
				values.put("is_uploaded", attItem.getIsUploaded());
				values.put("duration", attItem.getMediaDuration());
				db.insert(tableName, null, values);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}

	}

	public synchronized void insertMessageAttachment(JSONArray attachment,
			int messageId) {
		// Clears the message's existing attachment rows first, so importing the same message again
		// replaces its attachments instead of adding duplicates.
		clearAttachmentsTable(messageId);
		// Uses db directly, with no open() call of its own; it relies on clearAttachmentsTable
		// just above having opened the handle.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "message_attachments");
		// Column indexes are looked up once; each array element is then prepared, bound and
		// executed as one row.
		final int attachmentId = ih.getColumnIndex("attachment_id");
		final int messageIdColumn = ih.getColumnIndex("message_id");
		final int type = ih.getColumnIndex("type");
		final int contentType = ih.getColumnIndex("content_type");
		final int size = ih.getColumnIndex("size");
		final int contentByte = ih.getColumnIndex("content");
		final int displayName = ih.getColumnIndex("display_name");
		final int s3Key = ih.getColumnIndex("s3key");
		final int isProcessed = ih.getColumnIndex("is_processed");
		final int duration = ih.getColumnIndex("duration");
		final int uniqueName = ih.getColumnIndex("unique_name");

		int len = attachment.length();
		JSONObject jsonObj = null;
		for (int i = 0; i < len; i++) {
			ih.prepareForInsert();
			try {
				jsonObj = attachment.getJSONObject(i);
				String attachmentType = jsonObj.getString("attachment_type");
				ih.bind(attachmentId, jsonObj.getString("id"));
				ih.bind(messageIdColumn, messageId);
				ih.bind(type, attachmentType);
				ih.bind(contentType, jsonObj.getString("content_type"));
				// A null file_size is stored as 0.
				if (jsonObj.isNull("file_size")) {
					ih.bind(size, 0);
				} else {
					ih.bind(size, jsonObj.getInt("file_size"));
				}
				// For audio and video, the file name is the s3key with everything after its last
				// dot replaced by the encoded extension for that media type. For example, s3key
				// a/clip.raw keeps a/clip and gets the type's extension added. When there is no
				// dot, the decoded name stays empty, and that empty string is what s3key and
				// content receive.
				if ("audio".equals(attachmentType)
						|| "video".equals(attachmentType)) {
					String fileName = jsonObj.getString("s3key");
					String decodedFileName = "";
					int index = fileName.lastIndexOf('.');
					String extension = "";
					if (index > -1) {
						extension = Attachment.getEncodedExtensions().get(
								Attachment.MediaTypesEnum.toEnum(jsonObj
										.getString("attachment_type")));
						decodedFileName = fileName.substring(0, index)
								+ extension;
					}

					// The server-supplied name, when present, is used only for display_name; the
					// decoded name still goes into s3key and content.
					if (!jsonObj.isNull("name")) {
						fileName = jsonObj.getString("name");
					} else {
						fileName = decodedFileName;
					}

					ih.bind(s3Key, decodedFileName);
					ih.bind(contentByte, decodedFileName);
					ih.bind(displayName, fileName);
				} else {
					// The display name starts as s3key, is replaced by the weblink or sku value
					// for those types, and is finally replaced by name whenever name is present.
					String fileName = jsonObj.getString("s3key");
					if ("weblink".equals(attachmentType)) {
						if (!jsonObj.isNull("weblink"))
							fileName = jsonObj.getString("weblink");

					} else if ("sku".equals(attachmentType)
							|| "media_link".equals(attachmentType)) {
						if (!jsonObj.isNull("sku"))
							fileName = jsonObj.getString("sku");
					}
					if (!jsonObj.isNull("name")) {
						fileName = jsonObj.getString("name");
					}

					// The content comes from the JSON key that ATTACHMENT_CONTENT maps to this
					// type.
					ih.bind(contentByte,
							jsonObj.getString(ATTACHMENT_CONTENT.get(jsonObj
									.getString("attachment_type"))));
					String mediaTypeKey = null;
					// The s3key column is left null for weblink and sku; media_link stores its
					// thumbnail_url, and the remaining types store their s3key.
					if (!"weblink".equals(attachmentType)
							&& !"sku".equals(attachmentType)) {
						mediaTypeKey = getMediaTypeKey(jsonObj, attachmentType);
					}
					ih.bind(s3Key, mediaTypeKey);
					ih.bind(displayName, fileName);
					// media_type is stored in unique_name only when the JSON has that key.
					if (jsonObj.has("media_type"))
						ih.bind(uniqueName, jsonObj.getString("media_type"));
				}

				// Every row imported from the server is marked processed.
				ih.bind(isProcessed, true);
				if (jsonObj.has("duration")) {
					ih.bind(duration, jsonObj.getString("duration"));
				}
				// execute() runs only for an element parsed in full; one whose parsing threw
				// part-way stores no row.
				ih.execute();

			} catch (JSONException e) {
				DebugHelper.trackException(e);
			} catch (SQLiteException sqle) {
				DebugHelper.trackException(sqle);
			}
		}
		ih.close();
	}

	/**
	 * Deletes all attachment rows of one message; the int is written into the SQL directly.
	 */
	private void clearAttachmentsTable(int messageId) {
		try {
			open();
			db.execSQL("Delete from "
					+ "message_attachments"
					+ " where "
					+ "message_id"
					+ " = " + messageId + " ;");
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * Builds the body of an SQL IN list from comma-separated ids. Each trimmed part that is an
	 * optionally negative integer goes in as it is; any other part becomes a quoted SQL string
	 * literal through sqlEscapeString. For example, " 12, -3,ab" gives 12,-3,'ab' and an empty
	 * string gives ''. Null gives the literal null, so IN (null) matches no rows.
	 */
	private static String toSqlList(String ids) {
		if (ids == null) {
			return "null";
		}
		String[] parts = ids.split(",");
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (i > 0) {
				list.append(',');
			}
			if (part.matches("-?\\d+")) {
				list.append(part);
			} else {
				list.append(android.database.DatabaseUtils.sqlEscapeString(part));
			}
		}
		return list.toString();
	}

	private String getMediaTypeKey(JSONObject jsonObj, String attachmentType)
			throws JSONException {
		// Throws JSONException when the needed key is missing, and the caller then drops that
		// element's row.
		return "media_link".equals(attachmentType) ? jsonObj
				.getString("thumbnail_url") : jsonObj.getString("s3key");
	}

	/**
	 * Matches both the outbox message and the attachment id; the path is bound, and the size and
	 * ids are written into the SQL.
	 */
	public synchronized void updateOutboxAttachmentPath(int messageId,
			int attachmentId, String attachmentPath, long fileSize) {
		try {
			open();
			db.execSQL("UPDATE OB_attachments set path = ? , size = " + fileSize
					+ " where OB_message_id = " + messageId + " AND id = "
					+ attachmentId + " ;",
					new Object[] { String.valueOf(attachmentPath) });
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * Sets only unique_name on the matching outbox attachment. String.valueOf turns a null name
	 * into the text null.
	 */
	public synchronized void updateOutboxAttachmentPath(int messageId,
			int attachmentId, String uniqueName) {
		try {
			open();
			db.execSQL("UPDATE OB_attachments set unique_name = ?"
					+ " where OB_message_id = " + messageId + " AND id = "
					+ attachmentId + " ;",
					new Object[] { String.valueOf(uniqueName) });
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * Runs in a single transaction. The size comes from the file when one is given; the row is
	 * then always marked uploaded and gets its unique name. When s3Key is given, content and s3Key
	 * are both set to it, path is cleared, and is_source_path_required is set.
	 */
	public synchronized void updateLocalAttachmentDataAfterUpload(
			NewAttachment localAttachment, File f, String s3Key) {
		try {
			open();
			db.beginTransaction();
			if (f != null) {
				db.execSQL("UPDATE "
						+ "message_attachments"
						+ " set size = "
						+ f.length()
						+ " where id = "
						+ localAttachment.getID() + " ;");
			}
			db.execSQL("UPDATE " + "message_attachments"
					+ " set is_uploaded = 1, unique_name = ? where id = "
					+ localAttachment.getID(),
					new Object[] { String.valueOf(localAttachment.getUniqueName()) });
			if (s3Key != null) {
				db.execSQL("UPDATE " + "message_attachments"
						+ " set content = ?, s3Key = ?,"
						+ "path" + " = null where id = "
						+ localAttachment.getID() + " ;",
						new Object[] { s3Key, s3Key });
			}
			if (s3Key != null) {
				db.execSQL("UPDATE " + "message_attachments"
						+ " set is_source_path_required = 1 where id = "
						+ localAttachment.getID() + " ;");
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Returns true only when a row with this id exists and its flag is 1; if no row is found the
	 * result is false. SQLite errors are not caught here and reach the caller.
	 */
	public synchronized boolean isValueRequired(String attachment_id) {
		boolean attachmentSourcePathRequired = false;
		try {
			openReadbleDatabase();
			String query = " SELECT is_source_path_required FROM message_attachments WHERE id = ?;";
			Cursor cursor = db.rawQuery(query,
					new String[] { String.valueOf(attachment_id) });

			if (cursor != null && cursor.moveToFirst()) {
				boolean required = cursor.getInt(0) == 1;
				if (required) {
					attachmentSourcePathRequired = true;
				}
			}
			if (cursor != null)
				cursor.close();
		} finally {
			closeReadableDatabase();
		}
		return attachmentSourcePathRequired;
	}

	/**
	 * Lists a message's attachments, newest order first; getMessageAttachmentsToSend returns the
	 * same rows in ascending order.
	 */
	public synchronized List<NewAttachment> getMessageAttachments(
			String messageToBeSent, boolean isForDraft) {
		Cursor cAttachments = null;
		try {
			openReadbleDatabase();
			cAttachments = db
					.rawQuery(
							"select distinct id, type,content, "
									+ "display_name, size, s3key, duration, is_uploaded, "
									+ "path, unique_name, is_source_path_required from "
									+ "message_attachments" + " where "
									+ "message_id" + " = ?"
									+ " order by order_number desc, "
									+ "attachment_id desc,id desc",
							new String[] { String.valueOf(messageToBeSent) });
			if (cAttachments != null)
				cAttachments.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}

		// The cursor is read after the finally block; this works because closeReadableDatabase
		// leaves the connection open.
		return processAttachmentsFromDB(messageToBeSent, isForDraft,
				cAttachments);
	}

	public synchronized List<NewAttachment> getMessageAttachmentsToSend(
			String messageToBeSent, boolean isForDraft) {
		Cursor cAttachments = null;
		try {
			openReadbleDatabase();
			cAttachments = db
					.rawQuery(
							"select distinct id, type,content, "
									+ "display_name, size, s3key, duration, is_uploaded, "
									+ "path, unique_name, is_source_path_required from "
									+ "message_attachments" + " where "
									+ "message_id" + " = ?"
									+ " order by order_number, attachment_id, id",
							new String[] { String.valueOf(messageToBeSent) });
			if (cAttachments != null)
				cAttachments.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}

		return processAttachmentsFromDB(messageToBeSent, isForDraft,
				cAttachments);
	}

	/**
	 * Turns attachment rows into NewAttachment objects, skipping repeats, and closes the cursor
	 * before returning. Integer.parseInt on messageToBeSent means the id must be numeric.
	 */
	private static List<NewAttachment> processAttachmentsFromDB(
			String messageToBeSent, boolean isForDraft, Cursor cAttachments) {

		List<NewAttachment> attachments = new ArrayList<NewAttachment>();

		if (cAttachments != null) {
			List<String> attachmentSourceIDs = new ArrayList<String>();
			int count = cAttachments.getCount();
			for (int i = 0; i < count; i++) {
				// Column positions follow the select above: 0 id, 1 type, 2 content, 3
				// display_name, 4 size, 5 s3key, 6 duration, 7 is_uploaded, 8 path, 9 unique_name,
				// 10 is_source_path_required.
				String attachmentSourceID = cAttachments.getString(5);
				String duration = cAttachments.getString(6);
				String attachmentSourcePath = cAttachments.getString(2);
				String attachmentSourceType = cAttachments.getString(1);
				String path = cAttachments.getString(8);
				String uniqueName = cAttachments.getString(9);
				boolean encoded = (cAttachments.getInt(7) == 1);
				boolean attachmentSourcePathRequired = (cAttachments.getInt(10) == 1);

				// Link types (sku, weblink and media_link) are de-duplicated by content: the first
				// row with a given content wins. Its s3key is passed in the path position and it
				// is marked encoded.
				if ("sku".equals(attachmentSourceType)
						|| "weblink".equals(attachmentSourceType)
						|| "media_link".equals(attachmentSourceType)) {
					if (!attachmentSourceIDs.contains(attachmentSourcePath)) {
						attachmentSourceIDs.add(attachmentSourcePath);
						NewAttachment attachment = new NewAttachment(
								cAttachments.getInt(0),
								Integer.parseInt(messageToBeSent),
								cAttachments.getString(2),
								cAttachments.getString(3),
								Attachment.MediaTypesEnum.toEnum(cAttachments.getString(1)),
								Long.parseLong(cAttachments.getString(4)),
								attachmentSourceID, true, uniqueName,
								attachmentSourcePathRequired);
						attachment.setMediaDuration(duration);
						attachments.add(attachment);
					}
				} else if (!encoded || !attachmentSourceIDs.contains(attachmentSourceID)) {
					if (attachmentSourceID != null) {
						attachmentSourceIDs.add(attachmentSourceID);
					}

					// Uploaded files other than media links lose their local path unless they are
					// being loaded for a draft and a path exists. For example, an uploaded photo
					// with path /x keeps /x for a draft and gets an empty path otherwise.
					if (encoded
							&& !attachmentSourceType
									.equalsIgnoreCase(Attachment.MediaTypesEnum.MEDIA_LINK
											.toString())
							&& (!isForDraft || path == null)) {
						path = "";
					}
					NewAttachment attachment = new NewAttachment(
							cAttachments.getInt(0),
							Integer.parseInt(messageToBeSent),
							cAttachments.getString(2),
							cAttachments.getString(3),
							Attachment.MediaTypesEnum.toEnum(cAttachments.getString(1)),
							Long.parseLong(cAttachments.getString(4)),
							path, encoded, uniqueName,
							attachmentSourcePathRequired);
					attachment.setMediaDuration(duration);
					attachments.add(attachment);
				}

				cAttachments.moveToNext();
			}
		}
		if (cAttachments != null)
			cAttachments.close();
		return attachments;
	}

	/**
	 * The caller passes a comma-separated id list, which toSqlList turns into the IN clause.
	 */
	public synchronized Cursor getMultipleMessagesAttachments(
			String messageToBeSent) {
		Cursor cAttachments = null;
		try {
			openReadbleDatabase();
			cAttachments = db.rawQuery(
					"select id, type, content, size, s3key from "
							+ "message_attachments" + " where " + "message_id"
							+ " in (" + toSqlList(messageToBeSent) + ") ",
					null);

			if (cAttachments != null)
				cAttachments.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cAttachments;
	}

	public synchronized Cursor getQueuedOutboxMessages() {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// Selects outbox rows whose status ordinal is 0 or 1, oldest first;
			// retryAllOutBoxMessages resets any status above 1 back to 0, which brings those rows
			// back into this query.
			cursor = db.query(true, "OB_messages",
					DBSchema.OUTBOX_MESSAGES_ATTRIBUTES, "status < 2", null,
					null, null, "timestamp ASC", null);
			if (cursor != null)
				cursor.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized Cursor getAllOutboxMessages() {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			cursor = db.query(true, "OB_messages",
					DBSchema.OUTBOX_MESSAGES_ATTRIBUTES, null, null, null,
					null, "timestamp ASC", null);
			if (cursor != null)
				cursor.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized Cursor getOutboxAttachments(int messageIndexId) {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// The message id is written into the SQL; the newest attachment rows come first.
			cursor = db.query(true, "OB_attachments",
					DBSchema.OUTBOX_ATTACHMENTS_ATTRIBUTES, "OB_message_id"
							+ " = " + messageIndexId, null, null, null,
					"id desc", null);
			if (cursor != null)
				cursor.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized Cursor getAttachmentDetail(String attachmentId) {

		Cursor cursor = null;
		try {
			openReadbleDatabase();
			cursor = db.query(true, "message_attachments",
					DBSchema.ATTACHMENT_DETAILS_ATTRIBUTES, "id = ?",
					new String[] { String.valueOf(attachmentId) }, null, null,
					null, null);

			if (cursor != null)
				cursor.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	/**
	 * Counts every outbox row, whatever its status; returns 0 on error.
	 */
	public synchronized int countOutboxMessages() {
		String query = "select count(*) from " + "OB_messages";
		Cursor cursor = null;
		int count = 0;
		try {
			openReadbleDatabase();
			cursor = db.rawQuery(query, null);
			if (cursor != null) {
				cursor.moveToFirst();
				count = cursor.getInt(0);
				cursor.close();
			}

		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return count;
	}

	/**
	 * The Min/Max wrappers below pick the SQL aggregate and the column. The int overloads filter
	 * by folder_id and the String overloads by folder_type.
	 */
	public synchronized int getMinFolderMessageID(int folderID) {
		return getFolderReadyToSendId(folderID, "Min", "message_id",
				"folder_id");
	}

	public synchronized int getMinFolderMessageID(String folderType) {
		return getFolderReadyToSendId(folderType, "Min", "message_id",
				"folder_type");
	}

	public synchronized int getMaxFolderMessageID(int folderID) {
		return getFolderReadyToSendId(folderID, "Max", "message_id",
				"folder_id");
	}

	public synchronized int getMaxFolderMessageID(String folderType) {
		return getFolderReadyToSendId(folderType, "Max", "message_id",
				"folder_type");
	}

	public synchronized int getMinFolderReadyToSendId(int folderID) {
		return getFolderReadyToSendId(folderID, "Min", "ready_to_fetch_id",
				"folder_id");
	}

	public synchronized int getMinFolderReadyToSendId(String folderType) {
		return getFolderReadyToSendId(folderType, "Min", "ready_to_fetch_id",
				"folder_type");
	}

	public synchronized int getMaxFolderReadyToSendId(int folderID) {
		return getFolderReadyToSendId(folderID, "Max", "ready_to_fetch_id",
				"folder_id");
	}

	/**
	 * The function, column and filter names are joined into the SQL text, so only the fixed names
	 * from the wrappers above belong here; only the filter value is bound. For example, it builds
	 * select Min(message_id) from messages where folder_type=?.
	 */
	public synchronized int getFolderReadyToSendId(String id,
			String functionName, String columnName, String whereClause) {
		String query = null;
		Cursor cursor = null;
		int count = 0;
		try {
			openReadbleDatabase();
			query = "select " + functionName + "(" + columnName
					+ ") from messages where " + whereClause + "=?;";
			cursor = db.rawQuery(query, new String[] { String.valueOf(id) });
			count = getMsgCount(count, cursor);

		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return count;

	}

	/**
	 * Returns the first column of the first row, or the passed default when the cursor is null or
	 * empty, and always closes a non-null cursor. getFolderId passes -1 as that default.
	 */
	private int getMsgCount(int count, Cursor cursor) {
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Same as the String overload, except that the int value is written into the SQL instead of
	 * bound.
	 */
	public synchronized int getFolderReadyToSendId(int id, String functionName,
			String columnName, String whereClause) {
		String query = null;
		Cursor cursor = null;
		int count = 0;
		try {
			openReadbleDatabase();

			query = "select " + functionName + "(" + columnName
					+ ") from messages where " + whereClause + "=" + id + ";";
			cursor = db.rawQuery(query, null);
			count = getMsgCount(count, cursor);
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return count;
	}

	public synchronized Cursor getMessageDetail(String messageId) {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// When several rows share the message id, the newest comes first.
			cursor = db.query(true, "messages",
					DBSchema.MESSAGE_DETAIL_ATTRIBUTES, " message_id = ?",
					new String[] { String.valueOf(messageId) }, null, null,
					"timestamp DESC", null);

			if (cursor != null)
				cursor.moveToFirst();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized void updateMessageStatus(String messageId, boolean read) {
		try {
			open();
			// Marks messages read or unread in every folder except Trash, Sent and Draft; a list
			// such as 5,6 updates both messages.
			db.execSQL("UPDATE "
					+ "messages"
					+ " set is_read="
					+ (read ? 1 : 0)
					+ " where folder_type!='Trash' AND folder_type!='Sent' AND folder_type!='Draft' AND message_id in ("
					+ toSqlList(messageId) + ");");
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * The table and key column come from updateOutBoxMessageStatus and updateDraftMessageStatus;
	 * the id and status are written into the SQL.
	 */
	public synchronized void updatePendingMessageStatus(int id, int status,
			String tableName, String messageIdColumnNameInTable) {
		try {
			open();
			String query = "UPDATE " + tableName + " set status=" + status
					+ " where " + messageIdColumnNameInTable + " = " + id;
			db.execSQL(query);
			String[] columns = new String[1];
			columns[0] = "status";
			Cursor cursor = db.query(true, tableName, columns,
					messageIdColumnNameInTable + " = " + id, null, null, null,
					"timestamp DESC", null);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					cursor.close();
				}
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void updateOutBoxMessageStatus(int messageId,
			int outBoxID, int status) {
		// A server id of zero or below means the row is found by its outbox id. For example, (0,
		// 17, 2) sets status 2 on OB_messages where id = 17.
		boolean hasNoServerId = messageId <= 0;
		updatePendingMessageStatus(
				hasNoServerId ? outBoxID : messageId,
				status,
				"OB_messages",
				hasNoServerId ? "id" : "message_id");
	}

	public synchronized void updateDraftMessageStatus(int messageId,
			int draftId, int status) {
		// Follows the same rule as the outbox version, but falls back to the local _id in
		// messages.
		boolean hasNoServerId = messageId <= 0;
		updatePendingMessageStatus(hasNoServerId ? draftId : messageId, status,
				"messages",
				hasNoServerId ? "_id" : "message_id");
	}

	public synchronized void updateAttachmentUploaded(String tableName,
			NewAttachment newAttachment) {
		try {
			open();

			// Marks one attachment row uploaded in whichever table is named.
			db.execSQL("UPDATE " + tableName + " set is_uploaded=1 where id="
					+ newAttachment.getID());
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void updateOutBoxAttachmentUploaded(
			NewAttachment newAttachment) {
		updateAttachmentUploaded("OB_attachments", newAttachment);
	}

	public synchronized int getOutBoxMessageStatus(int messageId, int outBoxID) {
		// Returns -1 when no row matches; otherwise the status of the oldest match. The row is
		// found with the same server-id or outbox-id rule.
		int status = -1;

		boolean hasNoServerId = (messageId <= 0);
		try {
			openReadbleDatabase();
			Cursor c = db.query(true, "OB_messages",
					new String[] { "status" }, (hasNoServerId ? "id="
							+ outBoxID : "message_id=" + messageId),
					null, null, null, "timestamp ASC", null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				status = c.getInt(0);
			}
			c.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return status;
	}

	public synchronized void deleteMessage(String messageId) {
		try {
			open();
			db.beginTransaction();
			// Only rows in messages are removed; attachment rows for these ids remain.
			db.execSQL("Delete from " + "messages" + " where " + "message_id"
					+ " in (" + toSqlList(messageId) + ")");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	public synchronized void moveMessage(String messageId, int folderId) {
		try {
			open();
			db.beginTransaction();
			// Moves every listed message to the folder id; folder_type is left unchanged.
			db.execSQL("UPDATE " + "messages" + " set " + "folder_id" + "="
					+ folderId + " where " + "message_id" + " in ("
					+ toSqlList(messageId) + ")");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	public synchronized void deleteOutBoxMessage(int messageServerId,
			int outBoxId) {
		// Deletes the message and its attachments in one transaction, keyed by the same id that
		// insertOutBoxMessage gave the attachments.
		boolean isOutBoxID = (messageServerId <= 0);
		try {
			open();
			db.beginTransaction();
			String msgIdColumn = (isOutBoxID ? "id" : "message_id");
			db.execSQL("Delete from OB_messages where " + msgIdColumn + "="
					+ (isOutBoxID ? outBoxId : messageServerId));
			db.execSQL("Delete from OB_attachments where OB_message_id="
					+ (isOutBoxID ? outBoxId : messageServerId));
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}

	}

	public synchronized void retryOutBoxMessage(int messageServerId,
			int outBoxId, int status) {
		try {
			open();
			boolean isOutBoxId = (messageServerId <= 0);
			String msgIdColumn = isOutBoxId ? "id" : "message_id";

			// Sets any status on one outbox row, using the same server-id or outbox-id rule.
			db.execSQL("UPDATE " + "OB_messages" + " set " + "status" + "="
					+ status + " where " + msgIdColumn + "="
					+ (isOutBoxId ? outBoxId : messageServerId));

		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void retryAllOutBoxMessages() {
		try {
			open();
			// Every failed outbox row (status above 1) goes back to 0 and reappears in
			// getQueuedOutboxMessages.
			db.execSQL("UPDATE " + "OB_messages"
					+ " set status=0 where status > 1");
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void truncateTablesForSyncCall() {
		try {
			open();
			// The pending-draft ids are collected before the transaction starts. The outbox tables
			// are not cleared here, unlike in truncateTables.
			String msgIdsList = getPendingMessagesIdsList();

			// Rows are kept when they belong to a pending draft or are unread urgent messages. For
			// example, the list 4021,77,0 gives where message_id not in (4021,77,0) and not
			// (is_urgent = 1 and is_read = 0). The same filter is applied to both messages and
			// message_attachments.
			String where = msgIdsList.isEmpty() ? ""
					: " where message_id not in (" + msgIdsList + ")";
			where = where.isEmpty() ? " where 1 and not (is_urgent = 1 and is_read = 0)"
					: where + " and not (is_urgent = 1 and is_read = 0)";
			db.beginTransaction();
			db.execSQL("Delete from " + "messages" + where);
			db.execSQL("Delete from " + "message_attachments" + where);
			db.execSQL("Delete from " + "folders");
			db.execSQL("Delete from " + "folder");
			db.execSQL("Delete from " + "search");
			db.execSQL("Delete from " + "quick_message_selected_recipients");
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Collects the ids of every draft whose status is not SENT, joined with commas, or an empty
	 * string when there are none.
	 */
	private synchronized String getPendingMessagesIdsList() {
		String query = null;
		List<Integer> msgIdsList = new ArrayList<Integer>();
		try {
			openReadbleDatabase();

			query = "select message_id, draft_local_id from messages where folder_type = 'Draft' AND status != "
					+ PendingMessage.PendingMessageStatus.SENT.ordinal() + ";";
			Cursor cursor = db.rawQuery(query, null);

			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					int msgId = cursor.getInt(0);
					// A draft without a server id contributes its draft_local_id and one shared 0,
					// so rows with message_id 0 are also kept. For example, rows (4021, null) and
					// (0, "77") give 4021,77,0.
					if (msgId > 0) {
						msgIdsList.add(msgId);
					} else {
						msgIdsList.add(Integer.parseInt(cursor.getString(1)));
						if (!msgIdsList.contains(0)) {
							msgIdsList.add(0);
						}
					}
				} while (cursor.moveToNext());
			}
			if (cursor != null)
				cursor.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return StringUtils.join(msgIdsList, ",");
	}

	/**
	 * Empties every cached and outbox table one statement at a time, with no transaction;
	 * OFFLINE_ACTIVITY and temp_search are not touched.
	 */
	public synchronized void truncateTables() {
		try {
			open();
			db.execSQL("Delete from " + "messages");
			db.execSQL("Delete from " + "message_attachments");
			db.execSQL("Delete from " + "OB_messages");
			db.execSQL("Delete from " + "OB_attachments");
			db.execSQL("Delete from " + "folders");
			db.execSQL("Delete from " + "folder");
			db.execSQL("Delete from " + "search");
			db.execSQL("Delete from " + "quick_message_selected_recipients");
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	// Folder tags: 7 is the sent folder, 8 the trash folder.
	public synchronized boolean deleteAllMessages(int parentTag) {
		// The folder name comes from the current folder unless the tag is 8 or 7. With no current
		// folder and another tag, rows whose folder_type is an empty string are targeted.
		boolean responseStatus = true;
		FolderInfo currentFolder = Utility.getInstance().getCurrentFolder();
		String folderName = "";
		if (currentFolder != null)
			folderName = currentFolder.getFolderName();
		if (parentTag == 8) {
			folderName = "Trash";
		} else if (parentTag == 7) {
			folderName = "Sent";
		}
		try {
			open();
			try {
				db.beginTransaction();
				db.execSQL("Delete from " + "messages" + " where "
						+ "folder_type" + "=?;",
						new Object[] { String.valueOf(folderName) });
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				DebugHelper.trackException(e);
			} finally {
				db.endTransaction();
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
			responseStatus = false;
		} finally {
			close();
		}
		return responseStatus;
	}

	public synchronized void clearFolderMessage(String folderName) {
		try {
			open();
			// Deletes by folder_type, with no transaction.
			db.execSQL("Delete from " + "messages" + " where "
					+ "folder_type" + "=?;",
					new Object[] { String.valueOf(folderName) });
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * Returns true only after the delete has been flagged successful; the finally block commits it
	 * before the value reaches the caller.
	 */
	public synchronized boolean deleteResyncMessages(String messageIdsString) {
		try {

			open();
			db.beginTransaction();
			db.execSQL("Delete from " + "messages" + " where "
					+ "message_id" + " in (" + toSqlList(messageIdsString) + ");");
			db.setTransactionSuccessful();
			return true;
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
		return false;
	}

	// Folder tags: 1 is the current folder, 7 sent, 8 trash, 11 draft.
	public synchronized String getAllCachedMessageIds(int folderTagId) {
		// Any tag other than 1, 7, 8 or 11 leaves the filter null, which reads message ids from
		// every folder.
		String whereClause = null;
		String[] whereArgs = null;
		if (folderTagId == 1) {
			whereClause = "folder_type" + "= ?";
			whereArgs = new String[] { String.valueOf(Utility.getInstance()
					.getCurrentFolder()) };
		} else if (folderTagId == 7) {
			whereClause = "folder_type" + "= '" + "Sent" + "'";
		} else if (folderTagId == 8) {
			whereClause = "folder_type" + "= '" + "Trash" + "'";
		} else if (folderTagId == 11) {
			whereClause = "folder_type" + "= '" + "Draft" + "'";
		}

		List<Integer> messageIDList = new ArrayList<Integer>();

		try {
			open();
			Cursor c = db.query(true, "messages",
					new String[] { "message_id" }, whereClause, whereArgs,
					null, null, null, null);
			int count = c.getCount();
			if (count > 0) {
				c.moveToFirst();
				while (c.isAfterLast() == false) {
					// Null and non-positive ids are skipped, so the result holds only server ids,
					// joined with commas.
					if (c.getString(0) != null) {
						if (Integer.parseInt(c.getString(0)) > 0)
							messageIDList.add(Integer.parseInt(c.getString(0)));
					}
					c.moveToNext();
				}
			}
			c.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
		return Utility.join(messageIDList.toArray(), ",", 0,
				messageIDList.size());
	}

	public synchronized FolderInfo getMessageFolderName(String messageId) {
		// Falls back to Inbox when no row matches; with several ids, the folder of the first
		// returned row is used. The FolderInfo always has id 0.
		String folderName = "Inbox";
		try {
			openReadbleDatabase();
			Cursor cursor = db.rawQuery("Select folder_type"
					+ " from " + "messages" + " where message_id"
					+ " in (" + toSqlList(messageId) + ");", null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					folderName = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return new FolderInfo(folderName, 0);
	}

	/**
	 * Adds one folder row without clearing the existing ones.
	 */
	public synchronized void setFolder(FolderInfo folder) {
		try {
			open();
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "folders");

			final int folderId = ih.getColumnIndex("folder_id");
			final int folderName = ih.getColumnIndex("folder_name");
			ih.prepareForInsert();
			// Insert the folder info
			ih.bind(folderId, folder.getFolderId());
			ih.bind(folderName, folder.getFolderName());
			ih.execute();
			ih.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void setFolders(List<FolderInfo> folders) {
		try {
			open();
			// The table is cleared and refilled without a transaction, so a failure part-way
			// leaves only the folders inserted so far.
			db.execSQL("Delete from " + "folders");
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "folders");

			final int folderId = ih.getColumnIndex("folder_id");
			final int folderName = ih.getColumnIndex("folder_name");

			int len = folders.size();
			for (int i = 0; i < len; i++) {
				ih.prepareForInsert();
				// Insert the folder info
				ih.bind(folderId, folders.get(i).getFolderId());
				ih.bind(folderName, folders.get(i).getFolderName());
				ih.execute();
			}
			ih.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized Cursor getFolders() {
		Cursor c = null;
		String folderColumns[] = new String[] { "folder_id", "folder_name" };
		try {
			openReadbleDatabase();
			c = db.query(true, "folders", folderColumns, null, null, null,
					null, null, null);

			if (c != null) {
				c.moveToFirst();
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return c;
	}

	/**
	 * Returns -1 when no folder has this name.
	 */
	public synchronized int getFolderId(String folderName) {
		Cursor c = null;
		int folderId = -1;
		String folderColumns[] = new String[] { "folder_id" };
		try {
			openReadbleDatabase();
			c = db.query(true, "folders", folderColumns,
					"folder_name=?", new String[] { String.valueOf(folderName) },
					null, null, null, null);
			folderId = getMsgCount(folderId, c);
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}

		return folderId;
	}

	public synchronized List<BaseModel> getFolderMessages(int startIndex,
			FolderInfo folderInfo, Constants.MessageSortingParams messageSortingParams,
			int limit) {
		Cursor cursor = null;
		String order = "";
		// For SORT_URGENT_UNREAD_MESSAGES_FIRST, unread urgent messages sort as 0 and everything
		// else as 1, newest first within each group. An unlisted value leaves the order empty, so
		// SQLite's own row order applies.
		switch (messageSortingParams) {
		case SORT_READ_MESSAGES_FIRST:
			order = "is_read DESC,timestamp DESC";
			break;

		case SORT_UNREAD_MESSAGES_FIRST:
			order = "is_read ASC,timestamp DESC";
			break;

		case SORT_MESSAGES_DATE_WISE:
			order = "timestamp DESC";
			break;

		case SORT_URGENT_MESSAGE_FIRST:
			order = "is_urgent DESC, timestamp DESC";
			break;

		case SORT_URGENT_UNREAD_MESSAGES_FIRST:
			order = "CASE WHEN is_urgent = 1 AND is_read = 0 THEN 0 ELSE 1 END, timestamp DESC";
			break;

		default:
			break;
		}

		String where = "";
		// Sent, Trash and Draft are matched by folder_type and every other folder by folder_id.
		if (folderInfo != null
				&& ("Sent".equalsIgnoreCase(folderInfo.getFolderName())
						|| "Trash".equalsIgnoreCase(folderInfo.getFolderName())
						|| "Draft".equalsIgnoreCase(folderInfo.getFolderName())))
			where = "folder_type='" + folderInfo.getFolderName() + "'";
		else if (folderInfo != null)
			where = "folder_id=" + folderInfo.getFolderId();
		else
			where = "folder_id=";

		// Uses SQLite offset,count form: startIndex 40 and limit 20 give 40,20, which are rows 41
		// to 60.
		String limits = startIndex + "," + limit;

		try {
			openReadbleDatabase();
			cursor = db.query(true, "messages",
					DBSchema.FOLDER_MESSAGES_ATTRIBUTES, where, null, null,
					null, order, limits);

			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}

		return parseSavedMessages(cursor, folderInfo, false);
	}

	/**
	 * Reads columns by position, so the cursor's projection must follow the index layout used
	 * below. Each message triggers a separate attachment query, in descending attachment order.
	 */
	public List<BaseModel> parseSavedMessages(Cursor cursor,
			FolderInfo folderInfo, boolean forDraft) {
		List<BaseModel> savedMessages = new ArrayList<BaseModel>();
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {

					SavedMessage sm = new SavedMessage(cursor.getInt(0),
							cursor.getInt(20), cursor.getString(1),
							cursor.getShort(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5),
							cursor.getString(6), cursor.getString(7),
							cursor.getInt(8), cursor.getInt(13),
							cursor.getInt(9), cursor.getInt(10), folderInfo,
							cursor.getInt(14), cursor.getInt(15),
							PendingMessage.MessageType.toEnum(cursor.getString(19)),
							(cursor.getInt(21) == 1), cursor.getString(23),
							(cursor.getInt(24) == 1));
					// Recipients are stored in a single text column, and both the member and group
					// lists are parsed from it.
					sm.setMessageRecp(Utility.getInstance().getMembers(
							cursor.getString(16)));
					sm.setMessageGroups(Utility.getInstance().getGroups(
							cursor.getString(16)));
					sm.setDraftUploaded(cursor.getInt(17) == 1);
					sm.setStatus(cursor.getInt(18));
					sm.setFontSize(cursor.getInt(22));
					// For message id 0 or 1, attachments are looked up by the value in column 1
					// instead of by the message id.
					int messageId = (sm.getMessageID() == 0 || sm
							.getMessageID() == 1) ? cursor.getInt(1) : sm
							.getMessageID();
					List<NewAttachment> msgAtt = getMessageAttachments(
							Integer.toString(messageId), forDraft);
					sm.setMessageAttachments(msgAtt);
					savedMessages.add(sm);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		return savedMessages;
	}

	/**
	 * Works like parseSavedMessages, but keeps the draft local id and loads attachments in
	 * ascending send order.
	 */
	public List<BaseModel> parseLocalDraftMessages(Cursor cursor,
			FolderInfo folderInfo, boolean forDraft) {
		List<BaseModel> savedMessages = new ArrayList<BaseModel>();
		if (cursor != null) {
			int count = cursor.getCount();
			if (count > 0) {
				for (int i = 0; i < count; i++) {

					SavedMessage sm = new SavedMessage(cursor.getInt(0),
							cursor.getInt(20), cursor.getString(1),
							cursor.getShort(2), cursor.getString(3),
							cursor.getString(4), cursor.getString(5),
							cursor.getString(6), cursor.getString(7),
							cursor.getInt(8), cursor.getInt(13),
							cursor.getInt(9), cursor.getInt(10), folderInfo,
							cursor.getInt(14), cursor.getInt(15),
							PendingMessage.MessageType.toEnum(cursor.getString(19)),
							(cursor.getInt(21) == 1), cursor.getString(23),
							(cursor.getInt(24) == 1));
					sm.setMessageRecp(Utility.getInstance().getMembers(
							cursor.getString(16)));
					sm.setMessageGroups(Utility.getInstance().getGroups(
							cursor.getString(16)));
					sm.setDraftUploaded(cursor.getInt(17) == 1);
					sm.setStatus(cursor.getInt(18));
					sm.setFontSize(cursor.getInt(22));
					sm.setDraftLocalId(cursor.getString(23));
					int messageId;
					String id = cursor.getString(23);
					// The attachment key is the server id when it is not 0 or 1. Otherwise it is
					// the draft_local_id, or column 1 when that id is null. For example, message 0
					// with draft id 77 loads attachments stored under 77.
					if (sm.getMessageID() == 0 || sm.getMessageID() == 1) {
						if (id == null) {
							messageId = cursor.getInt(1);
							id = Integer.toString(messageId);
						}
					} else {
						messageId = sm.getMessageID();
						id = Integer.toString(messageId);
					}
					List<NewAttachment> msgAtt = getMessageAttachmentsToSend(id,
							forDraft);
					sm.setMessageAttachments(msgAtt);
					savedMessages.add(sm);
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		return savedMessages;
	}

	public synchronized List<BaseModel> getLocalDraftMessages() {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// Selects drafts not yet uploaded; forDraft true keeps existing local paths on
			// uploaded attachments.
			cursor = db.query(
					true,
					"messages",
					DBSchema.LOCAL_DRAFT_MESSAGES_ATTRIBUTES,
					"folder_type='Draft' AND draft_uploaded=0", null, null,
					null, null, null);

			if (cursor != null) {
				cursor.moveToFirst();
			}
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}

		return parseLocalDraftMessages(cursor, new FolderInfo("Draft", 0), true);
	}

	/**
	 * Imports a page of server messages. Each element is handled independently, and the result is
	 * true if at least one was stored in full.
	 */
	public synchronized boolean insertIntoFoldersTable(JSONArray msgArray) {
		open();
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "messages");

		final int messageIdColumn = ih.getColumnIndex("message_id");
		final int isReadColumn = ih.getColumnIndex("is_read");
		final int subjectColumn = ih.getColumnIndex("subject");
		final int bodyColumn = ih.getColumnIndex("body");
		final int createdByColumn = ih.getColumnIndex("created_by");
		final int createdByIdColumn = ih.getColumnIndex("created_by_id");
		final int attachmentTypeColumn = ih.getColumnIndex("attachment_type");
		final int isPrivateColumn = ih.getColumnIndex("is_private");
		final int timestampColumn = ih.getColumnIndex("timestamp");
		final int recipientsColumn = ih.getColumnIndex("recipient_count");
		final int readyToFetchIDColumn = ih.getColumnIndex("ready_to_fetch_id");
		final int folderTypeColumn = ih.getColumnIndex("folder_type");
		final int folderIDColumn = ih.getColumnIndex("folder_id");
		final int isRelpyAllColumn = ih.getColumnIndex("is_reply_all");
		final int isUrgentColumn = ih.getColumnIndex("is_urgent");
		final int isBroadcastedColumn = ih.getColumnIndex("is_broadcasted");
		final int parentIDColumn = ih.getColumnIndex("parent_id");
		final int recipientsColumnForDraft = ih.getColumnIndex("recipients");
		final int isDraftUploadedColumn = ih.getColumnIndex("draft_uploaded");
		final int messageTypeColumn = ih.getColumnIndex("type");
		final int statusColumn = ih.getColumnIndex("status");

		int len = msgArray.length();
		JSONObject msgObj = null;
		JSONObject recvObj = null;
		boolean isSaved = false;
		for (int i = 0; i < len; i++) {
			ih.prepareForInsert();
			try {
				msgObj = msgArray.getJSONObject(i);
				String folderName = msgObj.getString("folder_name");
				JSONObject msgDetail = msgArray.getJSONObject(i).getJSONObject(
						"message");
				boolean isSentFolder = false;

				// A draft that is still pending locally is skipped, so the server copy does not
				// overwrite local edits.
				if (folderName.equalsIgnoreCase("Draft")
						&& msgDetail.has("id"))
					if (isDraftMessagePending(String.valueOf(msgDetail
							.getInt("id"))))
						continue;

				ih.bind(subjectColumn, msgDetail.getString("subject"));
				ih.bind(bodyColumn, msgDetail.getString("body"));
				// Any folder name containing Sent, including SentSearchFolder, takes the
				// sender-side branch.
				isSentFolder = folderName.contains("Sent");
				int messageId;
				// Received messages take their id, read flag and time from the received object,
				// with ready_to_fetch_id and folder_id defaulting to 0. Sent and draft messages
				// use the message's own id and created_at, replaced by updated_at when present.
				if (!isSentFolder && !"Draft".equalsIgnoreCase(folderName)) {
					recvObj = msgDetail.getJSONObject("received");
					messageId = recvObj.getInt("id");
					ih.bind(messageIdColumn, messageId);
					ih.bind(isReadColumn, recvObj.getBoolean("read"));
					ih.bind(timestampColumn, recvObj.getString("at"));
					ih.bind(readyToFetchIDColumn,
							msgDetail.optInt("ready_to_fetch_id", 0));
					ih.bind(folderIDColumn,
							msgArray.getJSONObject(i).optInt("folder_id", 0));
				} else {
					messageId = msgDetail.getInt("id");
					ih.bind(messageIdColumn, messageId);
					ih.bind(timestampColumn, msgDetail.getString("created_at"));
					if (msgDetail.has("updated_at")) {
						ih.bind(timestampColumn,
								msgDetail.getString("updated_at"));
					}
				}
				ih.bind(createdByColumn, msgDetail.getString("sender_name"));
				// The sender id key is sender_ followed by the configured USER_ID constant.
				ih.bind(createdByIdColumn, msgDetail.getString("sender_"
						+ FunctionalityReader.getInstance().getConstantStringValue("USER_ID")));
				ih.bind(isPrivateColumn, msgDetail.getBoolean("private"));
				ih.bind(attachmentTypeColumn, msgDetail.getString("icon_type"));
				ih.bind(recipientsColumn, msgDetail.getInt("recipient_count"));
				ih.bind(folderTypeColumn, folderName);
				ih.bind(isRelpyAllColumn,
						msgDetail.optBoolean("can_reply_all", false));

				if (msgDetail.has("urgent"))
					ih.bind(isUrgentColumn, msgDetail.getBoolean("urgent"));

				// forwarded_from_id is preferred over reply_to_id; a non-null parent_id in
				// draft_message_detail is bound later and overrides both.
				if (msgDetail.has("forwarded_from_id")
						&& !msgDetail.isNull("forwarded_from_id"))
					ih.bind(parentIDColumn,
							msgDetail.optInt("forwarded_from_id"));

				else if (msgDetail.has("reply_to_id")
						&& !msgDetail.isNull("reply_to_id"))
					ih.bind(parentIDColumn, msgDetail.optInt("reply_to_id"));
				if (msgDetail.has("is_brodcasted")) {
					ih.bind(isBroadcastedColumn,
							msgDetail.getBoolean("is_brodcasted"));
				}

				if (msgDetail.has("draft_message_detail")) {
					JSONObject draftMsgDetail = msgDetail
							.getJSONObject("draft_message_detail");
					ih.bind(recipientsColumnForDraft,
							draftMsgDetail.getString("recipients"));
					if (draftMsgDetail.has("message_type"))
						ih.bind(messageTypeColumn,
								draftMsgDetail.getString("message_type"));
					if (draftMsgDetail.has("parent_id") && !draftMsgDetail.isNull("parent_id")) {
						ih.bind(parentIDColumn,
								draftMsgDetail.optInt("parent_id"));
					}
				}

				// Server rows are stored as uploaded with status SENT, so
				// getPendingMessagesIdsList and isDraftMessagePending do not treat them as pending
				// drafts.
				ih.bind(isDraftUploadedColumn, true);
				int fontSizeColumn = ih.getColumnIndex("font_size");
				ih.bind(fontSizeColumn, msgDetail.optInt("font_size"));
				ih.bind(statusColumn, PendingMessage.PendingMessageStatus.SENT.ordinal());

				// Existing rows with this message id are deleted first, so the imported copy
				// replaces them.
				if(isMessageExists("messages", "message_id", Integer.toString(messageId))){
					deleteMessage(Integer.toString(messageId));
				}
				ih.execute();
				JSONArray attachmentArray = msgDetail.getJSONArray("attachments");
				// The message row is written before its attachments, which the JSON overload
				// clears and rewrites.
				insertMessageAttachment(attachmentArray, messageId);
				isSaved = true;
			} catch (JSONException e) {
				DebugHelper.trackException(e);
			} catch (IllegalArgumentException iae) {
				DebugHelper.trackException(iae);
			} catch (SQLiteException sqle) {
				DebugHelper.trackException(sqle);
			}
		}
		try {
			ih.close();
		} catch (SQLiteException sqle) {
			DebugHelper.trackException(sqle);
		} finally {
			close();
		}
		return isSaved;
	}

	public synchronized void createOfflineActivityObject(String userId,
			String messageId, int action, String body) {
		try {
			open();
			// Records an action for one user and message; the user column name comes from the
			// configured USER_ID constant.
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "OFFLINE_ACTIVITY");
			final int uid = ih
					.getColumnIndex("" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID"));
			final int mid = ih.getColumnIndex("message_id");
			final int act = ih.getColumnIndex("action");
			final int bdy = ih.getColumnIndex("action_detail");

			ih.prepareForInsert();
			ih.bind(uid, userId);
			ih.bind(mid, messageId);
			ih.bind(act, action);
			ih.bind(bdy, body);
			ih.execute();
			ih.close();
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized Cursor getOfflineOperations(String userId) {

		Cursor c = null;
		String offlineColumns[] = new String[] { "message_id", "action",
				"action_detail" };
		String where = " " + FunctionalityReader.getInstance().getConstantStringValue("USER_ID")
				+ " = ?";
		try {
			openReadbleDatabase();
			// Any exception, not only SQLite ones, is caught, and the result is then null.
			c = db.query(true, "OFFLINE_ACTIVITY", offlineColumns, where,
					new String[] { String.valueOf(userId) }, null, null, null,
					null);
			if (c != null)
				c.moveToFirst();
		} catch (Exception e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return c;
	}

	public synchronized void truncateOfflineOperationsForCurrentUsers(
			String userId) {
		try {
			open();
			// Removes all recorded offline actions for one user.
			db.execSQL("Delete from "
					+ "OFFLINE_ACTIVITY"
					+ " where "
					+ FunctionalityReader.getInstance().getConstantStringValue("USER_ID")
					+ "=?;", new Object[] { String.valueOf(userId) });

		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized Cursor readAllMessagesForSearch() {

		Cursor cMessages = null;
		try {
			openReadbleDatabase();
			// Returns only messages outside Trash, Sent and Draft.
			cMessages = db.query(true, "messages",
					DBSchema.MESSAGES_FOR_SEARCH_ATTRIBUTES,
					"folder_type!= 'Trash' and folder_type!= 'Sent' and folder_type != 'Draft'",
					null, null, null, null, null);
			if (cMessages != null)
				cMessages.moveToFirst();
		}

		catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			closeReadableDatabase();
		}
		return cMessages;
	}

	public synchronized void updateDownloadStatus(String attachmentId,
			boolean isDownloaded, boolean isDownloading) {
		try {
			open();
			// Sets both download flags for one attachment.
			db.execSQL("UPDATE "
					+ "message_attachments"
					+ " SET is_downloaded="
					+ (isDownloaded ? 1 : 0)
					+ ", is_downloading="
					+ (isDownloading ? 1 : 0)
					+ " WHERE id=?;",
					new Object[] { String.valueOf(attachmentId) });
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void updateDownloadStatus(boolean isDownloaded,
			boolean isDownloading) {
		try {
			open();
			// With no WHERE clause, this resets the download flags on every attachment row.
			db.execSQL("UPDATE "
					+ "message_attachments"
					+ " SET is_downloaded="
					+ (isDownloaded ? 1 : 0)
					+ ", is_downloading="
					+ (isDownloading ? 1 : 0));
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void updateQuickGroup(String id, String groupName) {
		try {
			open();
			// Renames only custom groups, meaning rows that are not contacts and have
			// is_custom_group set.
			db.execSQL("UPDATE "
					+ "quick_message_selected_recipients"
					+ " SET name=? WHERE id=?"
					+ " AND is_contact=0 AND is_custom_group=1;",
					new Object[] { String.valueOf(groupName), String.valueOf(id) });
		} catch (SQLiteException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void deleteQuickGroup(String grIds) {
		try {
			open();
			db.beginTransaction();
			// Deletes the listed custom groups by id.
			db.execSQL("Delete from "
					+ "quick_message_selected_recipients"
					+ " where is_contact=0 AND is_custom_group=1 AND id"
					+ " in (" + toSqlList(grIds) + ")");
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	public synchronized void deleteQuickGroupByName(String name) {
		try {
			open();
			db.beginTransaction();
			// Unlike deleteQuickGroup, this targets non-custom groups, matched by name.
			db.execSQL("Delete from "
					+ "quick_message_selected_recipients"
					+ " where is_contact=0 AND is_custom_group=0 AND name = ?",
					new Object[] { String.valueOf(name) });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * No catch here: SQLException reaches the caller, as the signature declares.
	 */
	public synchronized Cursor searchDataByMemberID(String query,
			String searchFolderName) throws SQLException {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			cursor = db.query(true, "search", new String[] {
					"member_id", "first_name",
					"last_name", "pin_level",
					"no_of_downlines" }, "member_id = ? and type = ?",
					new String[] { String.valueOf(query),
							String.valueOf(searchFolderName) }, null, null,
					null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized Cursor searchDataByName(String query,
			String searchFolderName) throws SQLException {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// Matches the search text anywhere in the first name, a space and the last name; any %
			// or _ in the text act as LIKE wildcards.
			cursor = db
					.rawQuery(
							"select member_id,first_name,last_name, "
									+ "first_name||' '|| last_name as fullName,"
									+ "pin_level,no_of_downlines"
									+ " from search where fullName like ?"
									+ " and type=?",
							new String[] { "%" + query + "%",
									String.valueOf(searchFolderName) });
			if (cursor != null)
				cursor.moveToFirst();
		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized Cursor searchDataByPIN(String searchFolderName,
			List<PinLevel> pinLevels) throws SQLException {
		StringBuilder filterCondition = new StringBuilder();
		List<String> filterArgs = new ArrayList<String>();
		// Builds one bound pin_level test per level, joined with or. For example, two levels give
		// (pin_level=? or pin_level=?) and type = ?, with the folder name as the last argument.
		for (int i = 0; i < pinLevels.size(); i++) {
			filterCondition.append("pin_level" + "=?");
			filterArgs.add(String.valueOf(pinLevels.get(i).getPinLevel()));
			if (i < pinLevels.size() - 1) {
				filterCondition.append(" or ");
			}
		}
		filterArgs.add(String.valueOf(searchFolderName));
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			cursor = db.query(true, "search", new String[] {
					"member_id", "first_name",
					"last_name", "pin_level",
					"no_of_downlines" }, "(" + filterCondition.toString()
					+ ") and type = ?",
					filterArgs.toArray(new String[filterArgs.size()]), null,
					null, null, null);
			if (cursor != null)
				cursor.moveToFirst();

		} finally {
			closeReadableDatabase();
		}
		return cursor;
	}

	public synchronized void insertSelectedRecipientData(Group item) {
		try {
			// A null item does nothing.
			open();
			if (item != null) {
				ContentValues cv = new ContentValues();
				cv.put("id", item.getGroupID());
				cv.put("name", item.getName());
				cv.put("size", item.getSize());
				cv.put("is_contact", item.isContact());
				cv.put("is_custom_group", item.isCustomGroup());
				cv.put("size", item.getSize());

				db.insert("quick_message_selected_recipients", null, cv);
			}

		} finally {
			close();
		}
	}

	public synchronized void removeDeselctedRecipientDataById(String deselId) {
		removeDeselectedRecipientData("id", deselId);
	}

	public synchronized void removeDeselctedRecipientDataByName(String deselName) {
		removeDeselectedRecipientData("name", deselName);
	}

	/**
	 * The key is written into the SQL as a column name; the two wrappers above pass only id or
	 * name.
	 */
	public synchronized void removeDeselectedRecipientData(String key,
			String value) {
		try {
			open();
			db.beginTransaction();
			db.execSQL("Delete from " + "quick_message_selected_recipients"
					+ " where " + key + "=?;",
					new Object[] { String.valueOf(value) });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	/**
	 * Loads the staging table in one transaction. A null pin level is stored as an empty string
	 * and a null downline count as -1; updateDataFromTemporaryTable later moves these rows into
	 * search.
	 */
	public synchronized void insertTempSearchData(List<StrongGroupMember> members, String searchFolderName) {
		try {
			open();
			db.beginTransaction();
			for (int i = 0; i < members.size(); i++) {
				StrongGroupMember member = members.get(i);
				ContentValues cv = new ContentValues();
				cv.put("member_id", member.getMemberId());
				cv.put("first_name", member.getFirstName());
				cv.put("last_name", member.getLastName());
				cv.put("pin_level",
						member.getPinLevel() == null ? "" : member.getPinLevel());
				cv.put("no_of_downlines", member.getNoOfDownlines() == null ? -1
						: member.getNoOfDownlines().intValue());
				cv.put("type", searchFolderName);
				db.insert("temp_search", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	public synchronized List<Group> getSelectedRecipientData() {
		return getSelectedRecipientData("quick_message_selected_recipients", true, true, null);
	}

	/**
	 * filterCriteria is used as a raw WHERE clause, null meaning all rows. The two flags choose
	 * whether contacts, non-contacts or both are returned.
	 */
	public synchronized List<Group> getSelectedRecipientData(String tableName, boolean loadIndividuals, boolean loadGroups, String filterCriteria) {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			cursor = db.query(true, tableName, new String[] {
					"id", "name", "is_contact",
					"is_custom_group", "size" }, filterCriteria, null,
					null, null, null, null);
			if (cursor != null)
				cursor.moveToFirst();
		} finally {
			closeReadableDatabase();
		}
		List<Group> recipients = new ArrayList<Group>();
		if (cursor != null)
			for (int index = 0; index < cursor.getCount(); index++) {
				Group item = extractRecipient(cursor);
				if (loadIndividuals && item.isContact()) {
					recipients.add(item);
				}
				if (loadGroups && !item.isContact()) {
					recipients.add(item);
				}
				cursor.moveToNext();
			}
		if (cursor != null)
			cursor.close();
		return recipients;
	}

	/**
	 * Contacts are built from name and id only; groups also carry their custom flag and size.
	 */
	private Group extractRecipient(Cursor c) {
		Group groupItem;
		String id = c.getString(0);
		String name = c.getString(1);
		Boolean isContact = c.getInt(2) != 0;
		Boolean isCustomGroup = c.getInt(3) != 0;
		int size = c.getInt(4);

		if (isContact) {
			groupItem = new Group(name, id);
		} else {
			groupItem = new Group(name, id, isCustomGroup, size);
		}
		return groupItem;
	}

	public synchronized List<Group> getCachedMembersForSearch(String query)
			throws SQLException {
		Cursor cursor = null;
		try {
			openReadbleDatabase();
			// Prefix match on the full name, the last name or the member id, sorted by name
			// without regard to case and then by downlines, most first.
			cursor = db
					.query(true,
							"search",
							new String[] {
									"member_id",
									"first_name",
									"last_name",
									"no_of_downlines",
									"first_name||' '|| last_name as fullName" },
							"fullName like ? OR last_name like ? OR member_id like ?",
							new String[] { query + "%", query + "%",
									query + "%" }, null, null,
							"UPPER(first_name) ASC , UPPER(last_name) ASC, no_of_downlines Desc",
							null);
			if (cursor != null)
				cursor.moveToFirst();

		} finally {
			closeReadableDatabase();
		}
		List<Group> searchMembersList = new ArrayList<Group>();
		HashSet<String> set = new HashSet<String>();
		if (cursor != null) {
			for (int index = 0; index < cursor.getCount(); index++) {
				String memberId = cursor.getString(0);
				String firstName = cursor.getString(1) + " "
						+ cursor.getString(2);
				int noOfDownlines = cursor.getInt(3);
				// A member that shows up on several rows is listed once, at its first position in
				// the sorted order.
				if (!set.contains(memberId)) {
					searchMembersList.add(new Group(firstName, memberId,
							noOfDownlines));
					set.add(memberId);
				}

				cursor.moveToNext();
			}
			cursor.close();
		}
		return searchMembersList;
	}

	/**
	 * Removes every search row of one type.
	 */
	private synchronized void deleteSearchData(String type) {
		try {
			open();
			db.execSQL(String.format("%s%s WHERE %s=?", "Delete from ",
					"search", "type"), new Object[] { String.valueOf(type) });
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	/**
	 * folderName is used as the table and msgId as the column selected; downMsgIds goes through
	 * toSqlList.
	 */
	public boolean isMessageExists(String folderName, String msgId, String downMsgIds){
		Cursor cur = null;
		try{
			openReadbleDatabase();
			cur = db.query(true, folderName,
					new String[] { msgId }, " message_id in (" + toSqlList(downMsgIds) + ");",
					null, null, null, null, null);
			if (cur == null)
				return false;
			cur.moveToFirst();
			cur.close();
		}finally{
			closeReadableDatabase();
		}
		return true;
	}
	
	public synchronized boolean isDraftMessagePending(String messageId) {
		boolean isMsgPending = false;
		try {
			openReadbleDatabase();
			// The single placeholder inside in (?) matches the whole argument as one value, so
			// exactly one id should be passed. The result is true when a Draft row with that id
			// has any status other than SENT.
			String query = "SELECT * FROM messages WHERE message_id"
					+ " in (?) AND folder_type"
					+ " = 'Draft' AND status"
					+ " != " + PendingMessage.PendingMessageStatus.SENT.ordinal() + ";";
			Cursor cursor = db.rawQuery(query,
					new String[] { String.valueOf(messageId) });
			if (cursor != null) {
				isMsgPending = cursor.moveToFirst();
				cursor.close();
			}
		} finally {
			closeReadableDatabase();
		}

		return isMsgPending;
	}

	public synchronized void updateDataFromTemporaryTable(String type) {
		try {
			open();
			db.beginTransaction();
			Cursor cursor = db.query(true, "temp_search",
					new String[] { "_id" }, null, null, null,
					null, null, null);
			if (cursor != null) {
				// Runs only when the staging table holds at least one row of any type. Search rows
				// of this type are then replaced by the distinct staged rows of this type, and
				// those staged rows are deleted, all in one transaction on the same connection.
				if (cursor.moveToFirst()) {
					deleteSearchData(type);
					// INSERT with SELECT * and no column list requires temp_search and search to
					// have the same columns in the same order.
					String sql = String.format(
							"INSERT INTO %s SELECT DISTINCT * FROM %s WHERE %s = ?"
									+ " AND %s NOT IN (SELECT %s FROM %s where %s = ?)",
							"search", "temp_search",
							"type", "member_id",
							"member_id", "search",
							"type");
					db.execSQL(sql, new Object[] { String.valueOf(type),
							String.valueOf(type) });
					db.execSQL(String.format("%s%s WHERE %s=?",
							"Delete from ", "temp_search",
							"type"), new Object[] { String.valueOf(type) });
				}
				cursor.close();
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

	public synchronized void clearTemporarySearchData(String type) {
		try {
			open();
			// Drops staged rows of one type without touching the search table.
			db.execSQL(String.format("%s%s%s%s=?", "Delete from ",
					"temp_search", " WHERE ", "type"),
					new Object[] { String.valueOf(type) });
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			close();
		}
	}

	public synchronized void deleteSentSearchData() {
		try {
			open();
			db.beginTransaction();
			// Attachments are deleted first, because their subquery finds the SentSearchFolder
			// message rows that the next statement removes.
			db.execSQL(String.format(
					"%s%s%s" + "message_id" + " IN(SELECT " + "message_id"
							+ " FROM %s%s" + "folder_type" + "='%s')",
					"Delete from ", "message_attachments", " WHERE ",
					"messages", " WHERE " , "SentSearchFolder"));
			db.execSQL(String.format("%s%s%s" + "folder_type" + "='%s'",
					"Delete from ", "messages", " WHERE " , "SentSearchFolder"));
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			DebugHelper.trackException(e);
		} finally {
			db.endTransaction();
			close();
		}
	}

}
