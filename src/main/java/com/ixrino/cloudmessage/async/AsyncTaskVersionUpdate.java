/*
 * Checks for a newer app version in the background behind a wait dialog and tells the user the
 * outcome. A true result from VersionUpdateUtil hands over to MessageApplication.checkForUpdates.
 * A false result shows a toast, chosen by whether the network is available at that point.
 */
package com.ixrino.cloudmessage.async;

import android.content.Context;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.utils.Utility;
import com.ixrino.cloudmessage.utils.VersionUpdateUtil;
import com.tallenia.async.BaseAsyncTask;

public class AsyncTaskVersionUpdate extends BaseAsyncTask {
    /**
     * Used for the dialog and the toasts. Its application context is cast to MessageApplication,
     * so the app's Application class must be MessageApplication.
     */
    private Context callerContext = null;

    public AsyncTaskVersionUpdate(Context context) {
        callerContext = context;
    }

    @Override
    protected void onPreExecute() {
        initializeAndShowDialog(callerContext, callerContext.getString(R.string.wait_title),
                callerContext.getString(R.string.msg_checking_version), false);
        return;
    }

    @Override
    protected Boolean doInBackground(Object... data) {
        return (new VersionUpdateUtil()).checkForUpdate(callerContext.getApplicationContext());
    }

    @Override
    protected void onPostExecute(Object data) {
        dismissDialog();
        if ((Boolean) data == true) {
            MessageApplication application = (MessageApplication) callerContext.getApplicationContext();
            application.checkForUpdates(callerContext, true);
        } else {
            // A false result alone does not tell "no update" from "no network", so the network
            // state picks the message.
            if (Utility.getInstance().isNetworkAvailable(callerContext)) {
                Utility.getInstance().showToast(callerContext,
                        callerContext.getString(R.string.msg_version_uptodate));
            } else {
                Utility.getInstance().showToast(callerContext,
                        callerContext.getString(R.string.error_network_unavailable));
            }
        }
    }
}
