/*
 * Abstract base for tasks that own at most one progress dialog and an optional IResponse listener.
 * A caller shows the dialog through initializeAndShowDialog. The dialog is dismissed and dropped
 * either explicitly or when the task is cancelled, and on cancel the listener is told before the
 * dialog goes.
 */
package com.tallenia.async;

import android.content.Context;

import com.ixrino.customasynctask.CustomAsyncTask;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.tallenia.listener.IResponse;

/**
 * Class {@code BaseAsyncTask}
 * base task that manages a progress dialog and a response listener
 */

public abstract class BaseAsyncTask extends CustomAsyncTask<Object, Object, Object> {

    private IResponse response;
    private CustomProgressDialog progressDialog;

    @Override
    protected Object doInBackground(Object... objects) {
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (response != null)
            response.onCancelled();

        dismissDialog();
    }

    public void initializeAndShowDialog(Context context, String title, String body, Boolean cancelable) {
        // Dismisses any earlier dialog before a new one replaces it in the field, so calling this
        // twice leaves only the newest dialog showing.
        dismissDialog();
        initializeProgressDialog(context);
        ProgressDialogUtility.INSTANCE.showProgressDialog(progressDialog, title, body, cancelable);
    }

    private void initializeProgressDialog(Context context) {
        progressDialog = new CustomProgressDialog(context);
    }

    public void showDialog() {
        ProgressDialogUtility.INSTANCE.displayProgressDialog(progressDialog);
    }

    public void dismissDialog() {
        ProgressDialogUtility.INSTANCE.dismissProgressDialog(progressDialog);
        progressDialog = null;
    }

    public IResponse getResponse() {
        return response;
    }

    public void setResponse(IResponse response) {
        this.response = response;
    }
}
