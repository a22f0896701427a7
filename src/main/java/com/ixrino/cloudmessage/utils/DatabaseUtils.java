package com.ixrino.cloudmessage.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * Bulk-insert helper for the local database, on top of the framework's InsertHelper.
 */
public final class DatabaseUtils {

    private DatabaseUtils() {
        throw new IllegalStateException("QCUtility class");
    }

    @SuppressWarnings("deprecation")
    public static class InsertHelper extends android.database.DatabaseUtils.InsertHelper {

        public InsertHelper(SQLiteDatabase db, String tableName) {
            super(db, tableName);
        }
    }
}
