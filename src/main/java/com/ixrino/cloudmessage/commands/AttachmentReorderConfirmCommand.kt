/*
 * Reorders attachments on a ManageAttachments screen, but only when built with the REORDER_OBJECT
 * ordinal. The default operation 0 matches only if that constant's ordinal is 0, and any other
 * context fails the cast.
 */
package com.ixrino.cloudmessage.commands

import android.content.Context

import com.ixrino.cloudmessage.activity.ManageAttachments
import com.ixrino.cloudmessage.utils.Constants

class AttachmentReorderConfirmCommand(context: Context, operation: Int = 0) : ICommand {
    private val context: Context
    private val operation: Int
    override fun executeCommand() {
        if (operation == Constants.ObjectOperations.REORDER_OBJECT.ordinal) {
            val objManageAttachments: ManageAttachments = context as ManageAttachments
            objManageAttachments.reorderAttachments()
        }
    }

    init {
        this.context = context
        this.operation = operation
    }
}
