/*
 * Builds a progress dialog that back presses and outside touches cannot close, shows it with sync
 * title and message, and returns it so the caller can dismiss it. isSyncEnabled reads
 * SYNC_SERVICE_ENABLED once when the companion loads.
 */
package com.ixrino.cloudmessage.utils

import android.content.Context

import com.ixrino.cloudmessage.R
import com.renleTro.common.CustomProgressDialog
import com.renleTro.common.ProgressDialogUtility

class SyncMessagesUtil(context: Context) {

    private val dialog = CustomProgressDialog(context).apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    fun showDialog(): CustomProgressDialog {
        ProgressDialogUtility.displayProgressDialog(dialog)
        // Texts are set after display, on the dialog already shown.
        dialog.setMessage(dialog.context.getString(R.string.syncing_messages))
        dialog.setTitle(dialog.context.getString(R.string.wait_title))
        return dialog
    }

    companion object {
        @JvmStatic
        val isSyncEnabled: Boolean = FunctionalityReader.getInstance().getConstantBooleanValue("SYNC_SERVICE_ENABLED")
    }

}
