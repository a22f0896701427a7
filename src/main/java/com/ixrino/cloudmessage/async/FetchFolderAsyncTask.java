/*
 * Loads the folder list for the Folders screen. beginUpdate is called before the load and onUpdate
 * with the list after it. When online and the server returns at least one folder, that list
 * replaces the stored folders and is returned. Otherwise the task falls back to the folders in the
 * local database.
 */
package com.ixrino.cloudmessage.async;

import android.database.Cursor;

import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the folder list for the Folders screen: from the server when online (and stores it),
 * otherwise from the local database.
 */
public class FetchFolderAsyncTask extends BaseAsyncTask {

    private final Folders folders;

    public FetchFolderAsyncTask(Folders folders) {
        this.folders = folders;
    }

    @Override
    protected void onPreExecute() {
        folders.showProgressBar();
        folders.beginUpdate();
    }

    @Override
    protected List<FolderInfo> doInBackground(Object... params) {
        DBAdapter db = DBAdapter.getInstance(folders.getApplicationContext());
        if (Utility.getInstance().isNetworkAvailable(folders)) {
            List<FolderInfo> serverFolders = new NetworkOperations(folders).fetchFolders();
            // An empty server list is treated like being offline: the stored folders are kept and
            // read back.
            if (!serverFolders.isEmpty()) {
                db.setFolders(serverFolders);
                return serverFolders;
            }
        }
        List<FolderInfo> localFolders = new ArrayList<>();
        // Each row gives the id from column 0 and the name from column 1. A null cursor yields an
        // empty list.
        Cursor cursor = db.getFolders();
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                localFolders.add(new FolderInfo(cursor.getInt(0), cursor.getString(1), 0));
                cursor.moveToNext();
            }
            // The cursor is closed once its rows are copied.
            cursor.close();
        }
        return localFolders;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onPostExecute(Object result) {
        // result is never null: the list is either the server list or the local one, possibly
        // empty.
        folders.onUpdate((List<FolderInfo>) result);
    }
}
