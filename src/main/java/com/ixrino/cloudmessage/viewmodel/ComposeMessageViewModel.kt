/*
 * Keeps the state of one message draft being composed: a random local id used until the server
 * assigns a numeric id, the draft's attachments, and flags for urgency and attachment syncing.
 * Draft saves go to the local database through DraftsHandler and to the server through
 * ComposeMessageRepository, each on an IO coroutine, and results reach the UI as SingleLiveEvent
 * posts. Attachments are stored under the local id while the draft is local. Once a server
 * response matches that id, a migration moves them to the server id and clears the local id. A
 * synchronized flag lets only one server save run at a time.
 */
package com.ixrino.cloudmessage.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ixrino.cloudmessage.handlers.DraftsHandler
import com.ixrino.cloudmessage.model.Group
import com.ixrino.cloudmessage.model.SavedMessage
import com.ixrino.cloudmessage.utils.FirebaseTracker
import com.ixrino.cloudmessage.utils.Utility
import com.ixrino.cloudmessage.viewmodel.repository.ComposeMessageRepository
import com.bridalio.utilities.SingleLiveEvent
import com.renleTro.fileExplorer.models.NewAttachment
import java.util.ArrayList
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ComposeMessageViewModel(private val applicationContext: Application) : AndroidViewModel(applicationContext) {
    /**
     * Null until set; readers go through getMessageAttachments, which turns null into an empty
     * list.
     */
    private var messageAttachments: List<NewAttachment>? = null
    private val repository: ComposeMessageRepository by lazy { ComposeMessageRepository(applicationContext) }
    val attachmentsReadyObserver = SingleLiveEvent<Boolean>()
    val dbUpdatedObserver = SingleLiveEvent<Boolean>()
    val serverCallObserver = SingleLiveEvent<Boolean>()
    val attachmentsAddingObserver = SingleLiveEvent<Boolean>()
    var isUrgentMessage = false
    /**
     * 0 means the server has not assigned an id yet; saveMessageInDB and isLocal branch on it.
     */
    var draftId = 0
    /**
     * Random id set in init; the attachment migration sets it to null, after which the server id
     * is used instead.
     */
    var draftLocalId: String? = null
    /**
     * Guarded by synchronizing on the view model, so overlapping saveMessageOnServer calls are
     * dropped rather than run in parallel.
     */
    private var isServerCallInProgress = false
    /**
     * Keeps the local id after migration nulls draftLocalId, so the local draft can still be
     * deleted.
     */
    private var backUpForDraftLocalId: String? = null
    /**
     * Set when a server response matches the local id; while it is true and draftLocalId is
     * non-null, attachments are still read under the local id until migration runs.
     */
    var isAttachmentSyncRequired = false


    fun setMessageAttachments(messageAttachments: List<NewAttachment>?) {
        this.messageAttachments = messageAttachments
    }

    fun getMessageAttachments(): List<NewAttachment> {
        return messageAttachments ?: arrayListOf()
    }

    init {
        // A random int can be negative or 0; attachmentsMigrationRequired refuses to migrate from
        // the id "0".
        draftLocalId = Random().nextInt().toString()
        backUpForDraftLocalId = draftLocalId
    }

    /**
     * Migrates first so the query below uses the server id, then posts true once the list is
     * loaded.
     */
    fun refreshAttachments() = viewModelScope.launch(Dispatchers.IO) {
        if (attachmentsMigrationRequired()) {
            performDBMigrationForLocalAttachments()
        }

        setMessageAttachments(repositoryMessageAttachments())
        attachmentsReadyObserver.postValue(true)
    }

    fun insertNewAttachmentIntoDB(attachment: NewAttachment) =
            viewModelScope.launch(Dispatchers.IO) {
                insertNewAttachmentsIntoDB(mutableListOf(attachment))
            }

    fun insertNewAttachmentsIntoDB(attachments: List<NewAttachment>) =
            viewModelScope.launch(Dispatchers.IO) {
                attachmentsAddingObserver.postValue(true)
                // Passes the number of attachments already loaded, which is only as current as the
                // last refreshAttachments.
                DraftsHandler.insertAttachmentsIntoDB(messageIdToUseForAttachments, attachments, getMessageAttachments().size)
                attachmentsAddingObserver.postValue(false)
                // Launches a separate coroutine, so false is posted before the refreshed list is
                // ready; attachmentsReadyObserver signals that.
                refreshAttachments()
            }


    /**
     * GlobalScope keeps the save running after the view model is cleared, unlike the
     * viewModelScope variant below.
     */
    fun saveMessageInDBWithGlobalScope(draftsMessage: SavedMessage?) =
            GlobalScope.launch(Dispatchers.IO) {
                saveMessageInDB(draftsMessage)
            }

    fun deleteDraftMessageInDBWithGlobalScope() =
            GlobalScope.launch(Dispatchers.IO) {
                // Uses the backup because draftLocalId may already be null after migration.
                repository.deleteDraftMessageFromLocal(draftId, backUpForDraftLocalId)
            }

    fun saveMessageInDBWithLocalScope(draftsMessage: SavedMessage?, isCallBackRequired: Boolean) =
            viewModelScope.launch(Dispatchers.IO) {
                saveMessageInDB(draftsMessage)
                if (isCallBackRequired)
                    // Posts only when asked, so background saves do not trigger the observer.
                    dbUpdatedObserver.postValue(true)
            }

    fun saveMessageOnServer(draftsMessage: SavedMessage?) = viewModelScope.launch(Dispatchers.IO) {
        // Check-and-set under the lock: a second call made while one is running returns without
        // saving and without posting serverCallObserver.
        val shouldRun = synchronized(this@ComposeMessageViewModel) {
            if (isServerCallInProgress) {
                false
            } else {
                isServerCallInProgress = true
                true
            }
        }
        if (shouldRun) {
            draftsMessage?.let {
                trackMessageDraftEvent(it)
                runDBMigrationTaskForAttachmentsIfRequired(it)
                // Read after any migration, so they come from the id that migration left in place.
                val messageAttachments = repository.getMessageAttachmentsToSend(
                        messageIdToUseForAttachments,
                        isLocal
                )
                it.messageAttachments = messageAttachments
                val serverResponse = repository.saveDraftMessageToServer(it)
                // A response for a different local id is ignored. Example: with draftLocalId
                // "123", a response with localDraftID "123" sets draftId to serverMID and flags
                // the attachments for migration on the next refresh or save.
                if (serverResponse != null && serverResponse.localDraftID == draftLocalId) {
                    draftId = serverResponse.serverMID
                    isAttachmentSyncRequired = true
                }

            }
            // Also reached when draftsMessage is null, so the flags are cleared and the observer
            // fires.
            repository.setApiCallInProgress(false)
            synchronized(this@ComposeMessageViewModel) { isServerCallInProgress = false }
            serverCallObserver.postValue(true)
        }
    }

    private fun saveMessageInDB(draftsMessage: SavedMessage?) {
        // Before a server id exists, the draft is updated by its local id; after that, it is
        // written through addDraftMessage.
        if (draftId == 0 && draftLocalId != null) {
            updateDraftMessageBasedOnDraftLocalIdInDB(draftsMessage, draftLocalId!!)

        } else {
            updateDraftMessageBasedOnMessageID(draftsMessage)
        }
    }


    private fun updateDraftMessageBasedOnDraftLocalIdInDB(draft: SavedMessage?, draftLocalId: String) {
        DraftsHandler.updateDraftMessage(draft, draftLocalId)
    }


    private fun updateDraftMessageBasedOnMessageID(draft: SavedMessage?) {
        runDBMigrationTaskForAttachmentsIfRequired(draft)
        DraftsHandler.addDraftMessage(draft)
    }

    private fun runDBMigrationTaskForAttachmentsIfRequired(draft: SavedMessage?) {
        if (attachmentsMigrationRequired()) {
            performDBMigrationForLocalAttachments()
            // Launched as its own coroutine, so the refreshed list may arrive after this method
            // returns.
            refreshAttachments()
            // Copies the current local id, which performDBMigrationForLocalAttachments has just
            // set to null.
            draft?.draftLocalId = draftLocalId
        }
    }

    // Moves locally stored attachments from the local draft id to the server draft id
    private fun performDBMigrationForLocalAttachments() {
        // Takes the server id and the local id; the !! relies on attachmentsMigrationRequired
        // having checked draftLocalId.
        DraftsHandler.updateMessageIdOfAttachments(
                draftId.toString(),
                draftLocalId!!
        )
        isAttachmentSyncRequired = false
        backUpForDraftLocalId = draftLocalId
        // A null local id makes isLocal false, so later reads and writes use draftId.
        draftLocalId = null
    }

    private fun repositoryMessageAttachments(): ArrayList<NewAttachment> {
        return ArrayList(
                repository.getMessageAttachments(
                        messageIdToUseForAttachments,
                        isLocal
                )
        )
    }

    private fun attachmentsMigrationRequired(): Boolean {
        return draftLocalId != null && draftLocalId != "0" && isAttachmentSyncRequired
    }

    /**
     * The key that attachments are stored under; the !! holds because isLocal requires a non-null
     * draftLocalId.
     */
    private val messageIdToUseForAttachments get() = if (isLocal) draftLocalId!! else draftId.toString()

    /**
     * Example: draftId 0 with local id "55" is local; draftId 900 with isAttachmentSyncRequired
     * true and local id "55" stays local until migration nulls the id.
     */
    private val isLocal
        get() =
            (draftId == 0 || isAttachmentSyncRequired) && draftLocalId != null


    private fun trackMessageDraftEvent(savedMessage: SavedMessage) {

        val systemGroupNamesList: MutableList<String> = mutableListOf()
        val customGroupIdsList: MutableList<String> = mutableListOf()
        val userIboIdsList: MutableList<String> = mutableListOf()
        makeCustomGroupIdsListAndSystemGroupNamesList(savedMessage, customGroupIdsList, systemGroupNamesList)
        makeUserIboIdsList(savedMessage, userIboIdsList)

        // Logs the subject, the recipient count, and comma-separated system group names, custom
        // group ids and recipient ids.
        FirebaseTracker.getInstance().logMessageEventWithRecepientCount(
                "messageDraft",
                "Message",
                "Draft",
                savedMessage.subject,
                getRecipientCount(savedMessage),
                Utility.convertListToCommaSeparatedString(systemGroupNamesList),
                Utility.convertListToCommaSeparatedString(customGroupIdsList),
                Utility.convertListToCommaSeparatedString(userIboIdsList)
        )
    }


    private fun getRecipientCount(savedMessage: SavedMessage): String {
        // Direct recipients plus Group.getContactsSize over the groups; for example, 3 recipients
        // and a result of 10 give "13".
        return savedMessage.messageRecp.size.plus(Group.getContactsSize(savedMessage.messageGroups)).toString()
    }

    private fun makeCustomGroupIdsListAndSystemGroupNamesList(savedMessage: SavedMessage, customGroupIdsList: MutableList<String>, systemGroupNamesList: MutableList<String>) {
        for (group in savedMessage.messageGroups) {
            // Custom groups are logged by id, others by name.
            if (group.isCustomGroup)
                customGroupIdsList.add(group.groupID)
            else
                systemGroupNamesList.add(group.groupName)
        }
    }

    private fun makeUserIboIdsList(savedMessage: SavedMessage, userIboIdsList: MutableList<String>) {
        for (group in savedMessage.messageRecp) {
            // Recipients carry their id in groupID.
            userIboIdsList.add(group.groupID)
        }
    }

    fun interruptCurrentCall() {
        // Only sets the repository's abort flag; isServerCallInProgress stays set until the
        // running save clears it.
        repository.abortListener.isAborted = true
    }

    /**
     * Reads the repository's flag, which is separate from isServerCallInProgress.
     */
    val isApiCallInProgress get() = repository.isApiCallInProgress()

}
