/*
 * Runs draft attachment edits (rename, reorder, delete) through DraftsHandler on the IO
 * dispatcher. After each database write it posts true to that edit's one-shot event, so observers
 * hear about it only once the write is done. Every method returns the Job it launches in
 * viewModelScope, so the work is cancelled if the view model is cleared first.
 */
package com.ixrino.cloudmessage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.bridalio.utilities.SingleLiveEvent
import com.renleTro.fileExplorer.models.NewAttachment
import com.ixrino.cloudmessage.handlers.DraftsHandler

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ManageAttachmentsViewModel : ViewModel() {

    internal val attachmentNameUpdatedObserver = SingleLiveEvent<Boolean>()
    internal val attachmentDeletedObserver = SingleLiveEvent<Boolean>()
    internal val attachmentsOrderUpdatedObserver = SingleLiveEvent<Boolean>()

    fun getAttachmentNameUpdatedObserver() = attachmentNameUpdatedObserver
    fun getAttachmentDeletedObserver() = attachmentDeletedObserver
    fun getAttachmentsOrderUpdatedObserver() = attachmentsOrderUpdatedObserver

    fun modifyAttachmentNameInDb(attachment : NewAttachment): Job = viewModelScope.launch(
        Dispatchers.IO){
        DraftsHandler.modifyAttachmentsNameInDB(attachment)
        attachmentNameUpdatedObserver.postValue(true)
    }

    fun modifyAttachmentsOrderInDb(attachments: List<NewAttachment?>): Job =
        viewModelScope.launch(Dispatchers.IO){

            // Orders are assigned in descending order, starting from the list size
            var index = attachments.size
            for (attachment in attachments) {
                // Null entries are skipped without using up an index: for [A, null, B], A gets 3
                // and B gets 2, so the lowest order can stay above 1.
                attachment?.let {
                    DraftsHandler.modifyAttachmentsOrderInDB(attachment, index)
                    index--
                }
            }

            // Posted once after the whole loop, even when the list is empty or holds only nulls.
            attachmentsOrderUpdatedObserver.postValue(true)
    }

    fun deleteAttachmentFromDB(attachment : NewAttachment): Job = viewModelScope.launch(
        Dispatchers.IO){
        DraftsHandler.deleteAttachmentFromDB(attachment)
        attachmentDeletedObserver.postValue(true)
    }

}
