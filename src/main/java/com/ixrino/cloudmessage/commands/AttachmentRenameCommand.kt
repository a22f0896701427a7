package com.ixrino.cloudmessage.commands

import com.ixrino.cloudmessage.activity.ManageAttachments
import com.ixrino.cloudmessage.utils.Constants
import com.renleTro.fileExplorer.models.NewAttachment

/**
 * Opens the rename dialog of the attachments screen for one attachment.
 */
class AttachmentRenameCommand(
    private val activity: ManageAttachments,
    private val attachment: NewAttachment
) : ICommand {
    override fun executeCommand() {
        activity.setAttachmentOperation(Constants.ObjectOperations.RENAME_OBJECT.ordinal, attachment)
    }
}
