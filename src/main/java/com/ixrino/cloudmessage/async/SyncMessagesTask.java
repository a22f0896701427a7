/*
 * Syncs with the server when a network is available, then loads the current folder's messages and
 * either posts them to the message view observable or ends with a toast, or with stopSelf when a
 * Service runs it. The folder is read before syncing, and messageActionModel is set only when the
 * sync succeeds and the loaded list is not empty. onPostExecute reads that field together with the
 * constructor's ScreenVisibility to choose between the on-screen path and lastStep.
 */
package com.ixrino.cloudmessage.async;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.operations.NetworkOperations;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.async.BaseAsyncTask;

import java.util.List;

public class SyncMessagesTask extends BaseAsyncTask {
    private final Context mContext;
    private final Constants.ScreenVisibility mScreenVisibility;
    private DBAdapter db;
    private MessageActionModel messageActionModel;

    public SyncMessagesTask(Context context, Constants.ScreenVisibility visibility) {
        this.mContext = context;
        this.mScreenVisibility = visibility;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only for an Activity, but dismissDialog is called in every case.
        if (mContext instanceof Activity) {
            initializeAndShowDialog(mContext, mContext.getString(R.string.wait_title), mContext.getString(R.string.msg_fetch_messages), false);
        }
        db = DBAdapter.getInstance(mContext.getApplicationContext());
    }

    @Override
    protected Boolean doInBackground(Object... arg0) {
        // The folder is captured before the sync, so the messages are loaded for the folder that
        // was current when the task started.
        FolderInfo onFolderInfo = Utility.getInstance().getCurrentFolder();
        boolean isSynced = false;
        // With no network, isSynced stays false and onPostExecute takes the error path.
        if (Utility.getInstance().isNetworkAvailable(mContext)) {
            NetworkOperations networkAction = new NetworkOperations(mContext);
            //perform sync task
            isSynced = networkAction.syncServer();
        }
        if (isSynced) {
            Utility.getInstance().setDeviceSynced(true);
            // Loads messages with the current sort parameters from Sorter.
            List<BaseModel> list = db.getFolderMessages(0, onFolderInfo, Sorter.getSortingParams(), 15);
            // An empty list leaves messageActionModel null, so onPostExecute posts no messages and
            // reaches lastStep with the sync message.
            if (!list.isEmpty()) {
                messageActionModel = new MessageActionModel(list, "");
            }
        }
        return isSynced;
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean isSynced = (Boolean) result;
        // The synced flag is written again here, so a failed sync records false.
        Utility.getInstance().setDeviceSynced(isSynced);
        dismissDialog();
        if (isSynced) {
            // On the SHOW path with loaded messages, the method returns early and lastStep never
            // runs.
            if (mScreenVisibility == Constants.ScreenVisibility.SHOW && messageActionModel != null) {
                if (!messageActionModel.getMessages().isEmpty()) {
                    MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(), Constants.VIEW_ADD_MESSAGES, 1);
                } else {
                    Utility.getInstance().
                            showToast(mContext, mContext.getString(R.string.error_unable_to_fetch_messages));
                }
                // The footer is hidden after the messages are added, and then the sort panel
                // options are rendered.
                MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(), Constants.VIEW_HIDE_FOOTER, 1);
                //render the options in sort panel
                Sorter.showOptions(mContext);
                return;
            } else if (messageActionModel != null && !messageActionModel.getMessages().isEmpty())
                MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(), Constants.VIEW_ADD_MESSAGES, 1);
            lastStep(R.string.message_sync_with_server);
        } else {
            lastStep(R.string.error_unable_sync);
        }
    }

    /**
     * For a Service, the service stops and no toast appears; otherwise the given string, whether a
     * success or an error text, is shown as a toast.
     */
    private void lastStep(int errorResId) {
        if (mContext instanceof Service) {
            ((Service) mContext).stopSelf();
        } else {
            Utility.getInstance().showToast(mContext, mContext.getString(errorResId));
        }
    }

}
