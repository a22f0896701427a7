/*
 * Gathers the names the database layer shares: the database name and version, table and column
 * names, SQL fragments for building statements, and arrays that list the column names read
 * together. All the string and int fields except DATABASE_NAME are compile-time constants, so the
 * compiler copies their values into each class that uses them, and DBQueries builds its create
 * statements from them. DATABASE_NAME is computed at run time from the FunctionalityReader value
 * for APP_KEY, read once when this class initializes.
 */
package com.ixrino.cloudmessage.db;

import com.ixrino.cloudmessage.utils.FunctionalityReader;

public class DBSchema {
	/**
	 * Definition of Database
	 */

	static final int DATABASE_VERSION = 26;
	
	public static final String DATABASE_NAME = FunctionalityReader.getInstance().getConstantStringValue("APP_KEY");

	/**
	 * CURRENT_FOLDER_TABLE and FOLDERS_TABLE repeat names that DBQueries writes as literals, so
	 * changing either only here leaves the two out of step.
	 */
	static final String MESSAGES_TABLE = "messages";
	static final String OB_MESSAGES_TABLE = "OB_messages";
	static final String OB_ATT_TABLE = "OB_attachments";
	static final String ATTACHMENTS = "attachments";
	static final String MESSAGES_ATT_TABLE = "message_attachments";
	static final String CURRENT_FOLDER_TABLE = "folder";
	static final String FOLDERS_TABLE = "folders";
	static final String QUICK_MESSAGE_GROUP = "QUICK_MESSAGE_GROUPS";
	static final String QUICK_MESSAGE_SELECTED_RECIPIENTS = "quick_message_selected_recipients";
	static final String SEARCH_TABLE = "search";
	static final String TEMP_SEARCH_TABLE = "temp_search";
	static final String OFFLINE_ACTIVITY_TABEL = "OFFLINE_ACTIVITY";
	
	static final String DRAFT = "Draft";
	static final String TRASH = "Trash";
	static final String SENT = "Sent";
	/**
	 * SQL fragments carry their own spaces so they join directly: DELETE_FROM + MESSAGES_TABLE
	 * gives "Delete from messages", and UPDATE + SEARCH_TABLE gives "UPDATE search".
	 */
	static final String UPDATE = "UPDATE ";
	/**
	 * IS_BROADCASTED and IS_BRODCASTED are two different strings, so each matches only a column
	 * spelled exactly that way.
	 */
	static final String IS_BROADCASTED = "is_broadcasted";
	static final String IS_BRODCASTED = "is_brodcasted";
	static final String IS_SOURCE_PATH_REQUIRED = "is_source_path_required";
	static final String DELETE_FROM = "Delete from ";
	public static final String RECEIVED = "received";
	static final String THUMBNAIL_URL = "thumbnail_url";
	static final String REPLY_TO_ID = "reply_to_id";
	public static final String MESSAGE = "message";
	static final String SUBJECT = "subject";
	static final String BODY = "body";
	static final String IS_UPLOADED = "is_uploaded";
	static final String FILE_SIZE = "file_size";
	static final String CONTENT_TYPE = "content_type";
	static final String MEDIA_LINK = "media_link";
	static final String UNIQUE_NAME = "unique_name";
	static final String DURATION = "duration";
	static final String MEDIA_TYPE = "media_type";
	static final String SENDER_NAME = "sender_name";
	static final String IS_PRIVATE = "is_private";
	static final String RCP_COUNT = "rcp_count";
	static final String IS_REPLY_ALL = "is_reply_all";
	static final String RECIPIENTS = "recipients";
	static final String GROUPS = "groups";
	static final String CGROUPS = "cgroups";
	static final String TIMESTAMP = "timestamp";
	static final String PARENT_ID = "parent_id";
	static final String MESSAGE_ID = "message_id";
	static final String MESSAGE_TYPE = "message_type";
	static final String ATTACHMENT_ID = "attachment_id";
	static final String IS_READ = "is_read";
	static final String CREATED_BY = "created_by";
	static final String CREATED_BY_ID = "created_by_id";
	static final String ATTACHMENT_TYPE = "attachment_type";
	static final String ID = "id";
	static final String TYPE = "type";
	static final String OB_MESSAGE_ID = "OB_message_id";
	static final String NAME = "name";
	static final String DISPLAY_NAME = "display_name";
	static final String PATH = "path";
	static final String SIZE = "size";
	static final String S3KEY = "s3key";
	static final String CONTENT = "content";
	static final String MEMBER_ID = "member_id";
	static final String FIRST_NAME = "first_name";
	static final String LAST_NAME = "last_name";
	static final String PIN_LEVEL = "pin_level";
	static final String FONT_SIZE = "font_size";
	static final String READ = "read";
	static final String DYNAMIC_GROUPS = "dynamicGroups";
	public static final String FOLDER_NAME = "folder_name";
	static final String FOLDER_ID = "folder_id";
	static final String ORDER_NUMBER = "order_number";
	static final String PRIVATE = "private";
	static final String IS_CONTACT = "is_contact";
	static final String IS_CUSTOM_GROUP = "is_custom_group";
	static final String PHOTO = "photo";
	/**
	 * RECIPIENT_COUNT is the messages table's column, while RCP_COUNT names the outbox table's
	 * column; they are not interchangeable.
	 */
	static final String RECIPIENT_COUNT = "recipient_count";
	static final String IS_SENT_MESSAGE = "is_sent_message";
	static final String READY_TO_FETCH_ID = "ready_to_fetch_id";
	static final String FOLDER_TYPE = "folder_type";
	static final String DRAFT_LOCAL_ID = "draft_local_id";
	static final String IS_DOWNLOADED = "is_downloaded";
	static final String IS_DOWNLOADING = "is_downloading";
	static final String IS_PROCESSED = "is_processed";
	static final String ICON_TYPE = "icon_type";
	static final String SKU = "sku";
	static final String STATUS = "status";
	static final String IS_URGENT = "is_urgent";
    static final String ACTION = "action";
    static final String ACTION_DETAIL = "action_detail";
    static final String AUDIO = "audio";
    static final String VIDEO = "video";
    static final String WEBLINK = "weblink";
    /**
     * A static final array fixes only the reference, and its elements can still be reassigned, so
     * code must treat these arrays as read-only. All nine names here are columns of the messages
     * table.
     */
    static final String MESSAGE_DETAIL_ATTRIBUTES[] = {MESSAGE_ID, SUBJECT,
		IS_READ, BODY, CREATED_BY,CREATED_BY_ID,ATTACHMENT_TYPE,  TIMESTAMP, IS_PRIVATE}; 
	static final String DRAFT_MESSAGE_DETAIL = "draft_message_detail";
	static final String DRAFT_UPLOADED = "draft_uploaded";
    static final String FORWARDED_FROM_ID = "forwarded_from_id";
	/**
	 * 25 names; "_id" is written as a literal and is the messages table's autoincrement key.
	 */
	static final String FOLDER_MESSAGES_ATTRIBUTES[] = {MESSAGE_ID, SUBJECT,
		IS_READ, BODY, CREATED_BY, CREATED_BY_ID, ATTACHMENT_TYPE, TIMESTAMP, IS_PRIVATE,
		RECIPIENT_COUNT, READY_TO_FETCH_ID, FOLDER_TYPE, FOLDER_ID, IS_REPLY_ALL, IS_BROADCASTED, PARENT_ID, RECIPIENTS, 
		DRAFT_UPLOADED, STATUS, TYPE, "_id", IS_SENT_MESSAGE, FONT_SIZE, DRAFT_LOCAL_ID, IS_URGENT};
	
	/**
	 * A separate array with the same 25 entries as FOLDER_MESSAGES_ATTRIBUTES, so an edit to one
	 * does not carry over to the other.
	 */
	static final String LOCAL_DRAFT_MESSAGES_ATTRIBUTES[] = {MESSAGE_ID, SUBJECT,
		IS_READ, BODY, CREATED_BY, CREATED_BY_ID, ATTACHMENT_TYPE, TIMESTAMP, IS_PRIVATE,
		RECIPIENT_COUNT, READY_TO_FETCH_ID, FOLDER_TYPE, FOLDER_ID, IS_REPLY_ALL, IS_BROADCASTED, PARENT_ID, RECIPIENTS, 
		DRAFT_UPLOADED, STATUS, TYPE, "_id", IS_SENT_MESSAGE, FONT_SIZE, DRAFT_LOCAL_ID, IS_URGENT};
	
	/**
	 * These fragments end in a space and WHERE is padded on both sides, so DROP_TABLE_IF_EXISTS +
	 * SEARCH_TABLE yields "DROP TABLE IF EXISTS search".
	 */
	static final String ALTER_TABLE = "ALTER TABLE ";
	static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS ";
	static final String WHERE = " WHERE ";
	static final String NO_OF_DOWNLINES = "no_of_downlines";
	static final String AT = "at";
	static final String CREATED_AT = "created_at";
	static final String UPDATED_AT = "updated_at";
	static final String URGENT = "urgent";
	static final String MIN = "Min";
	static final String MAX = "Max";
	static final String CAN_REPLY_ALL = "can_reply_all";
	static final String UPGRADE_TO_VERSION = "upgradeToVersion";
	
	/**
	 * ID is "id", the key column name of OB_messages, not the "_id" key of the messages table.
	 */
	static final String OUTBOX_MESSAGES_ATTRIBUTES[] = {ID, SUBJECT, BODY,
		IS_PRIVATE, RECIPIENTS, GROUPS, CGROUPS, TIMESTAMP, PARENT_ID, TYPE, IS_SENT_MESSAGE,
		STATUS, IS_REPLY_ALL, RCP_COUNT, MESSAGE_ID, DYNAMIC_GROUPS, FONT_SIZE, IS_URGENT};

	/**
	 * OB_MESSAGE_ID holds the id of the outbox message that an attachment row belongs to.
	 */
	static final String OUTBOX_ATTACHMENTS_ATTRIBUTES[] = {ID, OB_MESSAGE_ID, NAME, DISPLAY_NAME,
		TYPE,  PATH, SIZE, IS_UPLOADED, DURATION, UNIQUE_NAME};
	
	/**
	 * All seven names are columns of the message_attachments table, where ID is its autoincrement
	 * key.
	 */
	static final String ATTACHMENT_DETAILS_ATTRIBUTES[] = {ID, CONTENT,
		TYPE, SIZE, MESSAGE_ID, IS_DOWNLOADED, IS_DOWNLOADING}; 

	/**
	 * The first 16 entries of FOLDER_MESSAGES_ATTRIBUTES plus FONT_SIZE and IS_URGENT, 18 in all,
	 * leaving out recipients, status, type and _id.
	 */
	static final String MESSAGES_FOR_SEARCH_ATTRIBUTES[] = {MESSAGE_ID, SUBJECT,
		IS_READ, BODY, CREATED_BY, CREATED_BY_ID, ATTACHMENT_TYPE, TIMESTAMP, IS_PRIVATE,
		RECIPIENT_COUNT, READY_TO_FETCH_ID, FOLDER_TYPE, FOLDER_ID, IS_REPLY_ALL, IS_BROADCASTED, PARENT_ID, FONT_SIZE, IS_URGENT};
	
	private DBSchema() {

	}

}
