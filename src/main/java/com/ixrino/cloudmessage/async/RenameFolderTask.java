/*
 * Renames a folder on the server, using the ID and new name held in a FolderInfo. On success it
 * updates the hosting Folders activity's list with a RENAME_OBJECT operation and shows a
 * confirmation toast. The context must be a Folders activity. On failure only a generic error
 * toast appears and the list is left as it was.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * This class renames a folder on the server and updates the folder list on success.
 * 
 */
public class RenameFolderTask extends BaseAsyncTask {
	private Context mContext;
	private NetworkOperations nop;
	private FolderInfo mFolderInfo;

	public RenameFolderTask(Context context, FolderInfo folderInfo) {
		mContext = context;
		mFolderInfo = folderInfo;
		nop = new NetworkOperations(mContext);
	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
				mContext.getString(R.string.renaming_folder), false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// The new name must already be set on mFolderInfo before execute, because it is read here
		// on the background thread.
		return nop.renameFolder(mFolderInfo.getFolderId(), mFolderInfo.getFolderName());
	}

	@Override
	protected void onPostExecute(Object object) {
		dismissDialog();
		if ((Boolean) object) {
			((Folders) mContext).modifyFolderAdapter(mFolderInfo, Constants.ObjectOperations.RENAME_OBJECT.ordinal());
			
			Utility u = Utility.getInstance();
			u.showToast(mContext, mContext.getString(R.string.label_rename_success));
		}
		else {
			Utility u = Utility.getInstance();
			u.showToast(mContext, mContext.getString(R.string.error_request));
		}
	}
}
