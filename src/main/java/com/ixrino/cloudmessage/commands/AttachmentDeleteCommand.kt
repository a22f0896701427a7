/*
 * Routes a delete action for one attachment on the ManageAttachments screen. Only
 * FINALIZE_OPERATION changes the adapter, passing DELETE_OBJECT's ordinal. Every other operation
 * value goes to setAttachmentOperation unchanged, so the screen decides what it means.
 */
package com.ixrino.cloudmessage.commands

import com.ixrino.cloudmessage.activity.ManageAttachments
import com.ixrino.cloudmessage.utils.Constants
import com.renleTro.fileExplorer.models.NewAttachment

/**
 * DELETE_OBJECT asks the screen to confirm; FINALIZE_OPERATION removes the attachment.
 */
class AttachmentDeleteCommand(
    private val activity: ManageAttachments,
    private val operation: Int,
    private val attachment: NewAttachment
) : ICommand {
    override fun executeCommand() {
        // operation holds an ordinal of Constants.ObjectOperations, so it is compared by ordinal
        // number.
        if (operation == Constants.ObjectOperations.FINALIZE_OPERATION.ordinal) {
            activity.modifyAttachmentAdapter(attachment, Constants.ObjectOperations.DELETE_OBJECT.ordinal)
        } else {
            activity.setAttachmentOperation(operation, attachment)
        }
    }
}
