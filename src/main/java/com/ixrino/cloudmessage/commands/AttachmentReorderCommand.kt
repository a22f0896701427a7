/*
 * Chooses between restoring and applying the attachment order on ManageAttachments. Any operation
 * other than DISCARD_OPERATION, including an unknown value, calls reorderAttachments.
 */
package com.ixrino.cloudmessage.commands

import com.ixrino.cloudmessage.activity.ManageAttachments
import com.ixrino.cloudmessage.utils.Constants

/**
 * DISCARD_OPERATION restores the order the attachments had before editing.
 */
class AttachmentReorderCommand(private val activity: ManageAttachments, private val operation: Int) : ICommand {
    override fun executeCommand() {
        if (operation == Constants.ObjectOperations.DISCARD_OPERATION.ordinal) {
            activity.discardPreviousOrder()
        } else {
            activity.reorderAttachments()
        }
    }
}
