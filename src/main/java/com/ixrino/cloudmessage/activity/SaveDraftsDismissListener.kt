/*
 * Runs when the draft-save database update is reported: it closes the progress dialog, re-allows
 * the draft service, pushes the message to the server, then stops observing database updates.
 */
package com.ixrino.cloudmessage.activity

import com.ixrino.cloudmessage.utils.ServiceUtils
import com.renleTro.common.CustomProgressDialog

private class SaveDraftsDismissListener(private val dialog: CustomProgressDialog, private val message: ComposeMessage) : ((Boolean) -> Unit) {
    override fun invoke(updatedInDB: Boolean) {
        dialog.dismissDialog()
        ServiceUtils.setDraftServiceAllowed(true)
        message.updateMessageOnServerViaService()
        message.viewModel.dbUpdatedObserver.removeObservers(message)
    }
}
