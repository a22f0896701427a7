/*
 * Creates and migrates the app's local SQLite message database through Android's SQLiteOpenHelper,
 * at schema version 26. On a new install, onCreate builds the base tables. It then calls each
 * numbered step method from 2 to 26 by reflection and ignores their results. On an existing
 * install, onUpgrade runs the steps from the stored version plus one up to the new version through
 * a switch, inside one transaction that commits only if every step it ran reports success. Most
 * steps run their statements in order and turn an SQL failure into a false result; steps 5, 7 and
 * 18 do nothing and return true.
 */
package com.ixrino.cloudmessage.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.utils.DebugHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DatabaseHelper extends SQLiteOpenHelper {
	public DatabaseHelper(Context context) {
		// The version 26 passed here must equal the last case in onUpgrade and the upper bound of
		// the loop in onCreate, so a new schema change needs a new upgradeToVersionN method, a new
		// case and a raised number in all three places.
		super(context, DBSchema.DATABASE_NAME, null, 26);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// These statements build only the base tables; columns that later steps add with ALTER,
		// such as search.no_of_downlines or messages.is_urgent, reach a new install only through
		// the reflective loop below.
		database.execSQL("create table search (_id integer primary key autoincrement, member_id integer,first_name string,last_name string,pin_level string,type string);");
		database.execSQL("create table messages (_id integer primary key autoincrement, message_id integer,is_read boolean,subject varchar(250),body text, created_by varchar(25), created_by_id integer, timestamp string,attachment_type varchar(25), is_private boolean, is_reply_all boolean, is_sent_message boolean,recipient_count integer, parent_id integer, ready_to_fetch_id integer, folder_type varchar(25), folder_id integer);");
		database.execSQL("create table message_attachments (id integer primary key autoincrement, attachment_id integer, is_downloaded boolean, is_downloading boolean,message_id integer,type varchar(25),content_type varchar(25), size integer, content varchar(255), display_name varchar(255), s3key varchar(255), is_processed boolean,is_sent_message boolean);");
		database.execSQL("create table OB_messages (id integer primary key autoincrement, subject varchar(250), status integer default 0, body text, is_private boolean, is_reply_all boolean, recipients text, groups text, cgroups text, timestamp integer, parent_id integer, type varchar(25),is_sent_message boolean, rcp_count integer);");
		database.execSQL("create table OB_attachments (id integer primary key autoincrement,OB_message_id integer,name varchar(250), display_name varchar(255), type varchar(25), path text, size integer, is_upload boolean);");
		database.execSQL("create table folder(folder_id integer, folder_name varchar(250));");
		database.execSQL(DBQueries.CREATE_OFFLINE_MESSAGE_ACTIVITY);
		
		database.execSQL("create table folders(folder_id integer, folder_name varchar(250));");
		database.execSQL("create table quick_message_selected_recipients (_id integer primary key autoincrement, id integer,name string,size integer DEFAULT 0, is_contact boolean DEFAULT 1,is_custom_group boolean DEFAULT 0);");
		 
		// Run every upgrade step on the freshly created schema, looked up by name.
		for(int i = 2; i <= 26; i++) {
			// The array matches the single SQLiteDatabase parameter that every step method
			// declares; getDeclaredMethod also finds private methods, but only ones declared on
			// the runtime class itself.
			Class<?>[] paramTypes= { SQLiteDatabase.class };
			try {
				Method method = getClass().getDeclaredMethod("upgradeToVersion" + i, paramTypes);
				// The Boolean each step returns is discarded here. A step whose statements fail
				// against tables or columns that already exist therefore does not stop the later
				// steps, unlike in onUpgrade.
				method.invoke(this, database);
			} catch (SQLiteException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException | IllegalAccessException e) {
				// A missing step method or an exception escaping a step, which arrives wrapped in
				// InvocationTargetException, is passed to DebugHelper.trackException, and the loop
				// moves on to the next number.
				DebugHelper.trackException(e);
			}
		}
	}

	/**
	 * synchronized makes upgrade calls on the same helper instance run one at a time.
	 */
	@Override
	public synchronized void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Every statement of the steps run shares this transaction. If a step returns false, the
		// remaining steps are skipped, setTransactionSuccessful is skipped and endTransaction rolls
		// back the earlier statements that had succeeded.
		database.beginTransaction();      
		
		// Starting at true means that when oldVersion is already at or above newVersion the loop
		// never runs and the empty transaction is still marked successful. Example: oldVersion 23
		// and newVersion 26 run steps 24, 25 and 26; if step 25 returns false the loop stops, step
		// 26 never runs and the temp_search table made by step 24 is rolled back.
		boolean transactionSuccessful = true;
      	// The loop runs each step from oldVersion + 1 through newVersion in order. A value with no
      	// matching case, such as 27 or above, falls to default with no change.
      	for (int upgradeTo = oldVersion + 1; upgradeTo <= newVersion; upgradeTo++) {
        switch (upgradeTo)
        {
            case 2:
            	transactionSuccessful = upgradeToVersion2(database);
                break;
            case 3:
            	transactionSuccessful = upgradeToVersion3(database);
                break;
            case 4:
            	transactionSuccessful = upgradeToVersion4(database);
                break;
            case 5:
            	transactionSuccessful = upgradeToVersion5(database);
                break;
            case 6:
            	transactionSuccessful = upgradeToVersion6(database);
                break;
            
            case 7:
            	transactionSuccessful = upgradeToVersion7(database);
                break;
            
            case 8:
            	transactionSuccessful = upgradeToVersion8(database);
                break;
            case 9:
            	transactionSuccessful = upgradeToVersion9(database);
                break;
            
            case 10:
            	transactionSuccessful = upgradeToVersion10(database);
                break;
                
            case 11:
            	transactionSuccessful = upgradeToVersion11(database);
                break;
            
            case 12:
            	transactionSuccessful = upgradeToVersion12(database);
                break;
            
            case 13:
            	transactionSuccessful = upgradeToVersion13(database);
                break;
            
            case 14:
            	transactionSuccessful = upgradeToVersion14(database);
                break;
            case 15:
            	transactionSuccessful = upgradeToVersion15(database);
                break;
            case 16:
            	transactionSuccessful = upgradeToVersion16(database);
                break;
            case 17:
            	transactionSuccessful = upgradeToVersion17(database);
                break;
            case 18:
            	transactionSuccessful = upgradeToVersion18(database);
                break;
            case 19:
            	transactionSuccessful = upgradeToVersion19(database);
                break;
            case 20:
            	transactionSuccessful = upgradeToVersion20(database);
                break;
            case 21:
            	transactionSuccessful = upgradeToVersion21(database);
                break;
            case 22:
            	transactionSuccessful = upgradeToVersion22(database);
                break;
            case 23:
            	transactionSuccessful = upgradeToVersion23(database);
                break;
            case 24:
            	transactionSuccessful = upgradeToVersion24(database);
                break;
            case 25:
            	transactionSuccessful = upgradeToVersion25(database);
                break;
            case 26:
            	transactionSuccessful = upgradeToVersion26(database);
                break;

            default: 
            	 break;
        }
        if(!transactionSuccessful) {
        	break;
        }
        }
       
        if(transactionSuccessful) {
        	database.setTransactionSuccessful();
        }
      
        database.endTransaction();
	}
	
	/**
	 * Catches android.database.SQLException, the parent of SQLiteException, so any SQL failure
	 * here, such as the status column already existing, yields false.
	 */
	private boolean upgradeToVersion2(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN status integer DEFAULT 0");
		} catch(SQLException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion3(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Existing attachment rows get 0 in the new column.
			db.execSQL("ALTER TABLE OB_attachments ADD COLUMN is_uploaded integer DEFAULT 0"); 
		} catch(SQLException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion4(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE messages ADD COLUMN ready_to_fetch_id integer DEFAULT 0");
		} catch(SQLException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * No schema change for version 5; returning true lets onUpgrade continue to the next step.
	 */
	private boolean upgradeToVersion5(SQLiteDatabase db) {
		boolean result = true;
		return result;
	}
	
	/**
	 * The four statements run in order, and a failure in any of them skips the ones after it and
	 * returns false. The UPDATE relies on SQLite treating a non-zero is_sent_message as true. The
	 * INSERT leaves folder with one row, (0, 'Inbox').
	 */
	private boolean upgradeToVersion6(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("create table folder(folder_id integer, folder_name varchar(250));");
			db.execSQL("ALTER TABLE messages ADD COLUMN folder_type varchar(25)");
			db.execSQL("UPDATE messages set folder_type='Sent' where is_sent_message");
			db.execSQL("Insert into folder values(0,'Inbox')");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * No schema change for version 7; returning true keeps the upgrade going.
	 */
	private boolean upgradeToVersion7(SQLiteDatabase db) {
		boolean result = true;
		return result;
	}
	
	/**
	 * Every row in messages is removed before the table defined by
	 * DBQueries.CREATE_OFFLINE_MESSAGE_ACTIVITY is created.
	 */
	private boolean upgradeToVersion8(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("DELETE from messages");
			db.execSQL(DBQueries.CREATE_OFFLINE_MESSAGE_ACTIVITY);
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Drops and recreates folders, OB_messages, messages and folder, so all rows in them are lost,
	 * including the Inbox row that step 6 inserts. messages and OB_messages come back with the
	 * same column lists that onCreate uses.
	 */
	private boolean upgradeToVersion9(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("DROP TABLE IF EXISTS folders");
			db.execSQL("DROP TABLE IF EXISTS OB_messages");
			db.execSQL("DROP TABLE IF EXISTS messages");
			db.execSQL("DROP TABLE IF EXISTS folder");
			db.execSQL("create table folders(folder_id integer, folder_name varchar(250));");
			db.execSQL("create table messages (_id integer primary key autoincrement, message_id integer,is_read boolean,subject varchar(250),body text, created_by varchar(25), created_by_id integer, timestamp string,attachment_type varchar(25), is_private boolean, is_reply_all boolean, is_sent_message boolean,recipient_count integer, parent_id integer, ready_to_fetch_id integer, folder_type varchar(25), folder_id integer);");
			db.execSQL("create table OB_messages (id integer primary key autoincrement, subject varchar(250), status integer default 0, body text, is_private boolean, is_reply_all boolean, recipients text, groups text, cgroups text, timestamp integer, parent_id integer, type varchar(25),is_sent_message boolean, rcp_count integer);");
			db.execSQL("create table folder(folder_id integer, folder_name varchar(250));");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion10(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN display_name varchar(255)");
			// The nested try lets a failure on rcp_count pass without changing result, so the
			// display_name and download-flag columns that follow are still added.
			try {
				db.execSQL("ALTER TABLE OB_messages ADD COLUMN rcp_count integer");
			} catch(SQLiteException ignore) {
				// Step 9 already creates OB_messages with rcp_count.
			}
			db.execSQL("ALTER TABLE OB_attachments ADD COLUMN display_name varchar(255)");
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN  is_downloaded boolean");
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN  is_downloading boolean");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * The catch leaves result unchanged, so this step always returns true.
	 */
	private boolean upgradeToVersion11(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN cgroups text");
		} catch(SQLiteException ignore) {
			// Step 9 already creates OB_messages with cgroups.
		}
		return result;
	}
	
	/**
	 * Recreating messages discards its rows and every column added after step 9's definition. The
	 * later steps 15, 20, 23, 25 and 26 add those columns back.
	 */
	private boolean upgradeToVersion12(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("DROP TABLE IF EXISTS messages");
			db.execSQL("create table messages (_id integer primary key autoincrement, message_id integer,is_read boolean,subject varchar(250),body text, created_by varchar(25), created_by_id integer, timestamp string,attachment_type varchar(25), is_private boolean, is_reply_all boolean, is_sent_message boolean,recipient_count integer, parent_id integer, ready_to_fetch_id integer, folder_type varchar(25), folder_id integer);");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Recreates search with its base columns and discards its rows; step 14 then adds
	 * no_of_downlines.
	 */
	private boolean upgradeToVersion13(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("DROP TABLE IF EXISTS search");
			db.execSQL("create table search (_id integer primary key autoincrement, member_id integer,first_name string,last_name string,pin_level string,type string);");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion14(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Rows already in search get 0 for no_of_downlines.
			db.execSQL("ALTER TABLE search ADD COLUMN no_of_downlines integer DEFAULT 0");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion15(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE messages ADD COLUMN is_broadcasted boolean DEFAULT 0");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * If the first ALTER fails, the OB_attachments column is never added and the step returns
	 * false.
	 */
	private boolean upgradeToVersion16(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN duration text");  
			db.execSQL("ALTER TABLE OB_attachments ADD COLUMN duration text"); 
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * IF EXISTS lets the drop succeed when QUICK_MESSAGE_GROUPS is absent. The new table gives
	 * size 0, is_contact 1 and is_custom_group 0 to rows inserted without them.
	 */
	private boolean upgradeToVersion17(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("DROP TABLE IF EXISTS QUICK_MESSAGE_GROUPS");
			db.execSQL("create table quick_message_selected_recipients (_id integer primary key autoincrement, id integer,name string,size integer DEFAULT 0, is_contact boolean DEFAULT 1,is_custom_group boolean DEFAULT 0);");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * No schema change for version 18; returns true so later steps still run.
	 */
	private boolean upgradeToVersion18(SQLiteDatabase db) {
		boolean result = true; 
		
		return result;
	}
	
	private boolean upgradeToVersion19(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE OB_attachments ADD COLUMN unique_name text"); 
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Nine ALTERs across three tables run in order. The first failure skips the rest and returns
	 * false, and onUpgrade then rolls back the ones that succeeded.
	 */
	private boolean upgradeToVersion20(SQLiteDatabase db) {
		boolean result = true;
		try {
			db.execSQL("ALTER TABLE messages ADD COLUMN recipients text"); 
			db.execSQL("ALTER TABLE messages ADD COLUMN draft_uploaded boolean DEFAULT 0");
			db.execSQL("ALTER TABLE messages ADD COLUMN status integer DEFAULT 0");
			db.execSQL("ALTER TABLE messages ADD COLUMN type text");
			
			// Attachment rows already present get 1 for is_uploaded, while new columns without a
			// DEFAULT, such as path and name, are NULL in those rows.
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN is_uploaded boolean DEFAULT 1"); 
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN path text"); 
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN unique_name text");
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN name text");  
			
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN message_id integer DEFAULT 0");
			
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	/**
	 * Depends on the status and draft_uploaded columns that step 20 adds to messages.
	 */
	private boolean upgradeToVersion21(SQLiteDatabase db) {
		boolean result = true;
		try {
			// The threshold is the enum ordinal concatenated as a number at run time, so
			// reordering PendingMessageStatus changes which rows move. Example: if 5 is at least
			// that ordinal, a Draft row with status 5 and draft_uploaded 0 becomes 6, while one
			// with status 5 and draft_uploaded 1 stays 5.
			db.execSQL("UPDATE messages set status=status+1 where folder_type= 'Draft' and not(status=5 and draft_uploaded=1) and status >=" + PendingMessage.PendingMessageStatus.PREPARING_ATTACHMENTS.ordinal());
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion22(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Existing OB_messages rows get NULL for dynamicGroups.
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN dynamicGroups text"); 
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}

	private boolean upgradeToVersion23(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Both message tables give existing rows a font_size of 14. If the first ALTER fails,
			// OB_messages is left unchanged.
			db.execSQL("ALTER TABLE messages ADD COLUMN font_size integer default 14");
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN font_size integer default 14");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
	
	private boolean upgradeToVersion24(SQLiteDatabase db) {
		boolean result = true;
		try {
			// temp_search repeats the search columns together with no_of_downlines, so it matches
			// the shape search has after step 14.
			db.execSQL("create table temp_search(_id integer primary key autoincrement, member_id integer,first_name string,last_name string,pin_level string,type string, no_of_downlines integer DEFAULT 0);");
		} catch(SQLiteException ignore) {
			result = false;
		}
		
		return result;
	}
	
	private boolean upgradeToVersion25(SQLiteDatabase db) {
		boolean result = true;
		try {
			// The explicit DEFAULT NULL leaves existing drafts without a local id, and existing
			// attachments get order_number 0.
			db.execSQL("ALTER TABLE messages ADD COLUMN draft_local_id text DEFAULT NULL");
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN order_number integer DEFAULT 0");
		} catch(SQLiteException ignore) {
			result = false;
		}
		
		return result;
	}

	private boolean upgradeToVersion26(SQLiteDatabase db) {
		boolean result = true;
		try {
			// Existing rows in messages and OB_messages get is_urgent 0.
			db.execSQL("ALTER TABLE messages ADD COLUMN is_urgent int DEFAULT 0");
			db.execSQL("ALTER TABLE OB_messages ADD COLUMN is_urgent int DEFAULT 0");
			// Existing attachment rows get 0 for is_source_path_required; a failure in any of the
			// three ALTERs returns false.
			db.execSQL("ALTER TABLE message_attachments ADD COLUMN is_source_path_required boolean DEFAULT 0");
		} catch(SQLiteException ignore) {
			result = false;
		}
		return result;
	}
}
