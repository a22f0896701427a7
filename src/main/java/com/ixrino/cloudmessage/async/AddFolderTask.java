/*
 * Creates a folder on the server in the background while a wait dialog is shown. On the UI thread
 * it then adds the returned folder to the Folders screen's adapter and shows a success toast, or
 * shows an error toast. The context passed in must be the Folders activity, because onPostExecute
 * casts it.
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

public class AddFolderTask extends BaseAsyncTask {
	private Context mContext;
	private String mFolderName;
	private FolderInfo mFolderInfo;
	private NetworkOperations nop;

	public AddFolderTask(Context context, String folderName) {
		mContext = context;
		mFolderName = folderName;
		nop = new NetworkOperations(mContext);
	}

	@Override
	protected void onPreExecute() {
		initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
				mContext.getString(R.string.adding_folder), false);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		mFolderInfo = nop.addFolder(mFolderName);
		return mFolderInfo != null;
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();
		// Checks the field set in doInBackground rather than the result; a null folder means the
		// request failed.
		if (mFolderInfo != null) {
			((Folders) mContext).modifyFolderAdapter(mFolderInfo, Constants.ObjectOperations.ADD_OBJECT.ordinal());
			Utility.getInstance().showToast(mContext, mContext.getString(R.string.label_add_successfully));
		} else {
			Utility.getInstance().showToast(mContext, mContext.getString(R.string.error_request));
		}
	}
}
