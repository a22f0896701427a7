/*
 * Runs on the database-update signal before sending: it first drops all of the message's
 * observers, so the signal cannot fire again, then closes the dialog and continues sending.
 */
package com.ixrino.cloudmessage.activity

import com.renleTro.common.CustomProgressDialog

private class SendMessageDismissListener constructor(private val message: ComposeMessage, private val dialog: CustomProgressDialog) : (Boolean) -> Unit {

    override fun invoke(updatedInDB: Boolean) {
        message.viewModel.dbUpdatedObserver.removeObservers(message)
        dialog.dismissDialog()
        message.proceedWithSendingMessage()
    }
}
