/*
 * Sends a new folder order, held as a string of folder IDs, to the server in the background. On
 * success only a confirmation toast is shown and the folder list is not touched. On failure
 * modifyFolderAdapter(false) is called on the hosting Folders activity before the error toast, so
 * the context must be a Folders instance.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

/**
 * This class is used when user editing is complete the order of the folders and a POST to update the folder
 * order is made
 * 
 */
public class ReorderFolderTask extends BaseAsyncTask {
	private Context mContext;
	private NetworkOperations nop;
	/**
	 * Sent to the server unchanged; this class neither parses nor checks it.
	 */
	private String mModifiedFolderIds;

	public ReorderFolderTask(Context context, String modifiedfolderIds) {
		mContext = context;
		mModifiedFolderIds = modifiedfolderIds;
		nop = new NetworkOperations(mContext);
	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
				mContext.getString(R.string.reordering_folder), false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		// The execute arguments are ignored, and the ID string comes from the constructor.
		return nop.reorderFolder(mModifiedFolderIds);
	}

	@Override
	protected void onPostExecute(Object object) {
		dismissDialog();
		if ((Boolean) object) {
			Utility u = Utility.getInstance();
			u.showToast(mContext, mContext.getString(R.string.message_order_modified));
		}
		else {
			((Folders) mContext).modifyFolderAdapter(false);

			Utility u = Utility.getInstance();
			u.showToast(mContext, mContext.getString(R.string.error_request));
		}
	}
}
