/*
 * Holds the create-table statements for the local database as string constants, built by joining
 * column names from DBSchema with literal SQL. Tables that declare a key use an autoincrement
 * integer primary key, and no statement declares a foreign key, so links between tables exist only
 * in the values the writing code stores. Statements built only from constants are compile-time
 * constants that the compiler inlines; the offline-activity statement calls FunctionalityReader
 * and is built once, when the class initializes.
 */
package com.ixrino.cloudmessage.db;

import com.ixrino.cloudmessage.utils.FunctionalityReader;

public class DBQueries {
	
	/**
	 * The literal name "folder" equals DBSchema.CURRENT_FOLDER_TABLE but is not taken from it, so
	 * a rename must change both; with no key, nothing limits the table to one row.
	 */
	static final String CREATE_CURRENT_FOLDER = "create table folder(folder_id integer,"
			+ " " + DBSchema.FOLDER_NAME + " varchar(250));";

	/**
	 * Same two columns as the folder table; the literal "folders" matches DBSchema.FOLDERS_TABLE.
	 */
	static final String CREATE_FOLDERS = "create table folders(folder_id integer, " + DBSchema.FOLDER_NAME + " varchar(250));";
	
	/**
	 * Most column names here are literals matching DBSchema constants; status defaults to 0, so a
	 * row inserted without a status starts at 0.
	 */
	static final String CREATE_OB_MESSAGES = "create table "
			+ DBSchema.OB_MESSAGES_TABLE + " (id integer primary key autoincrement,"
			+ " subject varchar(250), status integer default 0, body text,"
			+ " is_private boolean, is_reply_all boolean, recipients text,"
			+ " groups text, cgroups text, timestamp integer,"
			+ " parent_id integer, type varchar(25),is_sent_message boolean, "+ DBSchema.RCP_COUNT +" integer);";

	/**
	 * _id is the local autoincrement key, while message_id has no unique constraint, so the same
	 * message_id can be stored twice.
	 */
	static final String CREATE_MESSAGES = "create table " + DBSchema.MESSAGES_TABLE
			+ " (_id integer primary key autoincrement, " + DBSchema.MESSAGE_ID + " integer,"
			+ DBSchema.IS_READ + " boolean," + DBSchema.SUBJECT + " varchar(250),"
			+ DBSchema.BODY + " text, " + DBSchema.CREATED_BY + " varchar(25), " + DBSchema.CREATED_BY_ID
			+ " integer, " + DBSchema.TIMESTAMP + " string,"
			+ DBSchema.ATTACHMENT_TYPE + " varchar(25), "
			+ DBSchema.IS_PRIVATE + " boolean, "  + DBSchema.IS_REPLY_ALL + " boolean, "
			+ DBSchema.IS_SENT_MESSAGE + " boolean," 
			+ DBSchema.RECIPIENT_COUNT + " integer, "
			+ DBSchema.PARENT_ID + " integer, "
			+ DBSchema.READY_TO_FETCH_ID + " integer, "
			+ DBSchema.FOLDER_TYPE + " varchar(25), "
			+ DBSchema.FOLDER_ID + " integer" + ");";
	
	static final String CREATE_SEARCH_DATA = "create table " + DBSchema.SEARCH_TABLE
			+ " (_id integer primary key autoincrement, " 
			+ DBSchema.MEMBER_ID + " integer,"
			+ DBSchema.FIRST_NAME + " string,"
			+ DBSchema.LAST_NAME + " string,"
			+ DBSchema.PIN_LEVEL + " string,"
			+ DBSchema.TYPE + " string"
			+ ");";
	
	/**
	 * Same columns as the search table plus no_of_downlines, which is 0 when an insert omits it.
	 */
	static final String CREATE_TEMP_SEARCH_DATA = "create table " + DBSchema.TEMP_SEARCH_TABLE + 
			"(_id integer primary key autoincrement, " 
			+ DBSchema.MEMBER_ID + " integer,"
			+ DBSchema.FIRST_NAME + " string,"
			+ DBSchema.LAST_NAME + " string,"
			+ DBSchema.PIN_LEVEL + " string,"
			+ DBSchema.TYPE + " string, "
			+ DBSchema.NO_OF_DOWNLINES + " integer DEFAULT 0"
			+ ");";
	
	static final String CREATE_OB_ATT = "create table "
			+ DBSchema.OB_ATT_TABLE + " (id integer primary key autoincrement,"
			+ "OB_message_id integer," + "name varchar(250), "
			+ DBSchema.DISPLAY_NAME + " varchar(255), "
			+ "type varchar(25), "
			+ DBSchema.PATH + " text, " + "size integer, "
			+ "is_upload boolean);";
	
	/**
	 * A row points at its message only through message_id; with no foreign key, deleting the
	 * message leaves these rows in place.
	 */
	static final String CREATE_MESSAGE_ATT = "create table "
			+ DBSchema.MESSAGES_ATT_TABLE + " (id integer primary key autoincrement, "
			+ DBSchema.ATTACHMENT_ID + " integer, "
			+ DBSchema.IS_DOWNLOADED + " boolean, "
			+ DBSchema.IS_DOWNLOADING + " boolean,"
			+ DBSchema.MESSAGE_ID + " integer,"
			+ DBSchema.TYPE + " varchar(25),"
			+ DBSchema.CONTENT_TYPE + " varchar(25), "
			+ DBSchema.SIZE + " integer, "
			+ DBSchema.CONTENT + " varchar(255), "
			+ DBSchema.DISPLAY_NAME + " varchar(255), "
			+ DBSchema.S3KEY + " varchar(255), "
			+ DBSchema.IS_PROCESSED + " boolean,"+ DBSchema.IS_SENT_MESSAGE+" boolean" + ");";
	
	/**
	 * With the defaults, a row inserted with only id and name reads back as size 0, is_contact 1
	 * and is_custom_group 0.
	 */
	static final String CREATE_QUICK_MESSAGE_SELECTED_RECIPIENTS = "create table "
			+ DBSchema.QUICK_MESSAGE_SELECTED_RECIPIENTS + " (_id integer primary key autoincrement, "
			+ DBSchema.ID + " integer,"
			+ DBSchema.NAME + " string,"
			+ DBSchema.SIZE + " integer" + " DEFAULT 0, "
			+ DBSchema.IS_CONTACT + " boolean" + " DEFAULT 1,"
			+ DBSchema.IS_CUSTOM_GROUP + " boolean" + " DEFAULT 0"
			+ ");";
	
	/**
	 * The first column's name is the FunctionalityReader value for USER_ID at class
	 * initialization, fixed after that; with no key, repeated actions on one message are separate
	 * rows.
	 */
	public static final String CREATE_OFFLINE_MESSAGE_ACTIVITY = "create table " +
			DBSchema.OFFLINE_ACTIVITY_TABEL + "(" + FunctionalityReader.getInstance().getConstantStringValue("USER_ID")+ " varchar(20),"
			+ "message_id integer,"
			+ "action_detail varchar(50),"
			+ "action integer"
			+ ");";
	
	private DBQueries() {

	}

}
