/*
 * Deletes a folder on the server behind a wait dialog and, on success, removes it from the Folders
 * screen's adapter. A null folder skips the request and is treated as a failure.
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

public class DeleteFolderTask extends BaseAsyncTask {
    /**
     * Must be a Folders activity, since onPostExecute casts it to call modifyFolderAdapter.
     */
    private Context mContext;
    private NetworkOperations nop;
    private FolderInfo mFolderInfo;

    public DeleteFolderTask(Context context, FolderInfo folder) {
        mContext = context;
        mFolderInfo = folder;
        nop = new NetworkOperations(mContext);
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title),
                mContext.getString(R.string.deleting_folder), false);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        // Stays false when there is no folder, which leads to the error toast.
        Boolean response = false;
        if (mFolderInfo != null) {
            response = nop.deleteFolder(mFolderInfo.getFolderId());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object data) {
        dismissDialog();

        // The operation is passed as the ordinal of DELETE_OBJECT, so modifyFolderAdapter receives
        // an int.
        if ((Boolean) data) {
            ((Folders) mContext).modifyFolderAdapter(mFolderInfo,
                    Constants.ObjectOperations.DELETE_OBJECT.ordinal());
            Utility.getInstance().showToast(mContext,
                    mContext.getString(R.string.label_deleted_successfully));
        } else {
            Utility.getInstance().showToast(mContext, mContext.getString(R.string.error_request));
        }
    }
}
