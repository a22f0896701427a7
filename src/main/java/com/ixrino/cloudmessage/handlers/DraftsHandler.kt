package com.ixrino.cloudmessage.handlers

import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.db.DBAdapter
import com.ixrino.cloudmessage.model.SavedMessage
import com.renleTro.fileExplorer.models.NewAttachment
import java.io.Serializable

object DraftsHandler : Serializable {

    /**
     * This method add a message as a draft.
     *
     * @param draftsMessage drafted message that is to be added to local DB.
     */
    @JvmStatic
    fun addDraftMessage (draftsMessage: SavedMessage?) {
        // Looks up the adapter with the application context on every call; nothing is held by this
        // object.
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext()).insertDraftsMessage(draftsMessage)
    }

    /**
     * This method updates a draft message in the local DB.
     *
     * @param draftsMessage updated record of the draft message.
     * @param draftLocalId local id of the draft message to be updated.
     */
    @JvmStatic
    fun updateDraftMessage(draftsMessage: SavedMessage?, draftLocalId: String) {
        // draftLocalId picks the draft row to overwrite; draftsMessage may be null and is passed
        // through unchecked.
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
            .updateDraftsMessage(draftsMessage, draftLocalId)
    }

    /**
     * Moves the attachments stored under draftLocalId over to messageId.
     */
    @JvmStatic
    fun updateMessageIdOfAttachments(messageId : String, draftLocalId : String){
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
            .updateMessageIdOfAttachments(messageId, draftLocalId)
    }

    /**
     * messageId must be numeric text: toLong() throws NumberFormatException on "" or "abc". "42"
     * is stored as 42L.
     */
    @JvmStatic
    fun insertAttachmentsIntoDB(
        messageId: String,
        attachments: List<NewAttachment?>,
        orderNumber: Int
    ) {
        DBAdapter.getInstance (MessageApplication.getMessageApplicationContext())
            .insertNewAttachments(messageId.toLong(), attachments, orderNumber)
    }

    /**
     * Changes only the stored name of an attachment that already exists.
     */
    @JvmStatic
    fun modifyAttachmentsNameInDB(attachment: NewAttachment) {
        DBAdapter.getInstance (MessageApplication.getMessageApplicationContext())
            .updateNameOfOldAttachment(attachment)
    }

    /**
     * orderNumber replaces the stored position of an existing attachment.
     */
    @JvmStatic
    fun modifyAttachmentsOrderInDB(attachment: NewAttachment, orderNumber: Int) {
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
            .updateOrderOfOldAttachment(attachment, orderNumber)
    }

    @JvmStatic
    fun deleteAttachmentFromDB(attachment: NewAttachment) {
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
            .deleteRemovedAttachment(attachment)
    }

}
