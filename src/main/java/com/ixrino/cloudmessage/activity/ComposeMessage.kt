/*
 * Runs the screen where a user writes a message to contacts and groups, with a subject, a body
 * that keeps the user's signature, attachments and reply-all, private and urgent options. onCreate
 * sets up the lists, views and listeners, then handleBundle picks a mode from the intent extras:
 * reply, reply-all, forward, reopened draft, or a direct jump to the attachment picker. View
 * clicks and check changes go to ComposeMessageController, and the public methods are the actions
 * it and other callers can trigger. State is shared through the recipient and group lists, the
 * attachments held in the view model, and the draftsMessage snapshot rebuilt by
 * createDraftsMessage. Sending ends with a PendingMessage inserted into the outbox table and
 * OutboxService started. When the auto-draft flag is on, timers started in onResume save drafts,
 * and they are stopped on pause and before sending.
 */
package com.ixrino.cloudmessage.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.R
import com.ixrino.cloudmessage.adapter.AttachmentThumbAdapter
import com.ixrino.cloudmessage.base.AppPreference
import com.ixrino.cloudmessage.base.RenleTroActivity
import com.ixrino.cloudmessage.commands.AddAutoSaveDraftCommand
import com.ixrino.cloudmessage.commands.AddDraftCommand
import com.ixrino.cloudmessage.commands.DiscardAutoDraftCommand
import com.ixrino.cloudmessage.commands.DiscardDraftCommand
import com.ixrino.cloudmessage.commands.InsertOutboxMessageCommand
import com.ixrino.cloudmessage.commands.NullCommand
import com.ixrino.cloudmessage.controllers.ComposeMessageController
import com.ixrino.cloudmessage.databinding.UiActivityComposeMessageBinding
import com.ixrino.cloudmessage.db.DBAdapter
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver
import com.ixrino.cloudmessage.model.AttachmentUploadEvent
import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.FolderInfo
import com.ixrino.cloudmessage.model.Group
import com.ixrino.cloudmessage.model.PendingMessage
import com.ixrino.cloudmessage.model.PendingMessage.MessageType
import com.ixrino.cloudmessage.model.SavedMessage
import com.ixrino.cloudmessage.observable.ChangeEvents
import com.ixrino.cloudmessage.observable.EventObserver
import com.ixrino.cloudmessage.observable.EventsListeners
import com.ixrino.cloudmessage.observable.ListinerCategory
import com.ixrino.cloudmessage.observable.MessageViewObservable
import com.ixrino.cloudmessage.operations.NetworkOperations
import com.ixrino.cloudmessage.services.DraftService
import com.ixrino.cloudmessage.services.OutboxService
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.DraftTimerUtility
import com.ixrino.cloudmessage.utils.FirebaseTracker
import com.ixrino.cloudmessage.utils.FunctionalityReader
import com.ixrino.cloudmessage.utils.ScreenUtils
import com.ixrino.cloudmessage.utils.ServiceUtils
import com.ixrino.cloudmessage.utils.Utility
import com.ixrino.cloudmessage.viewmodel.ComposeMessageViewModel
import com.renleTro.common.CustomProgressDialog
import com.renleTro.common.ProgressDialogUtility
import com.renleTro.fileExplorer.listeners.LoadingCompleteListener
import com.renleTro.fileExplorer.models.Attachment
import com.renleTro.fileExplorer.models.NewAttachment
import com.renleTro.fileExplorer.synchronousTasks.AsyncLoader
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder
import com.renleTro.fileExplorer.utilities.MediaSourceUtils
import com.mobile.emojis.view.RichEditText
import com.tallenia.utils.QCUtility
import com.tokenautocomplete.TokenCompleteTextView
import org.apache.commons.lang3.StringEscapeUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.util.ArrayList

/**
 * Activity allowing user to send/save a message for a recipients or a group recipients.<br>
 */
class ComposeMessage : RenleTroActivity(),
    IMessageViewObserver,
    TokenCompleteTextView.TokenListener<Any>,
    TextWatcher,
    EventObserver,
    LoadingCompleteListener,
    ComposeMessageController.DataHolderResultCallback {

    /**
     * Lazy, so the controller is built on first access in onCreate, where it is also added as a
     * lifecycle observer. It gets the activity's result registry and this activity as its
     * DataHolderResultCallback, which is how getSelectedItems and refreshAttachments are reached.
     */
    private val mClickListener by lazy { ComposeMessageController(this, activityResultRegistry, this) }
    /**
     * Holds the attachment list, draft ids, urgent flag, in-flight call state and the LiveData
     * streams observed here. Because it comes from viewModels(), it outlives configuration
     * changes.
     */
    val viewModel: ComposeMessageViewModel by viewModels()

    private lateinit var binding: UiActivityComposeMessageBinding

    /**
     * These lateinit views are assigned only in initUIComponents. Touching any of them earlier,
     * for example from handleBundle before onCreate's setup, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addContactsBtn: ImageView
    private lateinit var attachmentsInfo: TextView
    private lateinit var sendMessageBtn: Button
    private lateinit var attMedia: ImageView
    private lateinit var attLink: ImageView
    private lateinit var attAudio: ImageView
    private lateinit var messageSubject: RichEditText
    private lateinit var messageIsPrivate: CheckBox
    private lateinit var messageReplyAllEnabled: CheckBox
    private lateinit var tvRecipientCount: TextView

    /**
     * DEFAULT for a fresh message. The reply, reply-all and forward paths set it from the
     * "messageType" extra, and a reopened draft restores its own. It is copied into every draft
     * built by createDraftsMessage.
     */
    private var messageType: MessageType = MessageType.DEFAULT
    /**
     * Null until formatSignature or prepareMessageBody fills it. It becomes "" when the user has
     * no signature, otherwise "--" plus a line break plus the signature. The body watcher and
     * hasMessageBody compare against it.
     */
    private var userSignature: String? = null
    /**
     * Cached so prepareMessageBody, which runs on every resume, removes and re-adds the same
     * instance rather than stacking a new watcher each time.
     */
    private var textWatcher: TextWatcher? = null

    private var adapt: AttachmentThumbAdapter? = null

    /**
     * Both lists stay null until initRecipientCollection and initGroupCollection run. Many methods
     * use !! on them, so those init calls must come first. Whole lists can be swapped in from
     * ExtendedDataHolder, the retained Bundle, a draft or getSelectedItems.
     */
    private var messageRecipients: MutableList<Group>? = null
    private var messageGroups: MutableList<Group>? = null
    /**
     * Guards addMessageToOutboxAndSend against inserting the same message twice if a confirm
     * button fires again. It is reset on each onResume.
     */
    private var isSendingMessage = false

    private var addingAttachmentDialog: CustomProgressDialog? = null
    /**
     * Latest snapshot from createDraftsMessage, replaced on every save. It starts as the draft
     * passed in when reopening one, and is null for a new message until the first save.
     */
    private var draftsMessage: SavedMessage? = null
    private var messageIsPrivateBool = false
    /**
     * Set after a send or a finished draft save. When it is set, onPause skips its final database
     * save, so a sent or saved message is not written back as a draft.
     */
    private var isMessageSent = false // soft flag to detect if message is sent
    /**
     * Set by the save and discard paths. Like isMessageSent, it stops onPause from saving the
     * draft again while the screen is closing.
     */
    private var isBackButtonPressed = false
    /**
     * Id of the message being replied to or forwarded, taken from the "messageID" extra or from a
     * draft's parentMsgId. It becomes the draft's parentMsgId and keys the delivery report.
     */
    private var parentID = 0
    private var isSent = false
    /**
     * The draft as read from the intent, kept as the baseline: confirmCreateDraftsMessage(Boolean)
     * compares the current snapshot with it to skip saving an unchanged draft, and
     * createDraftsMessage takes localId from it.
     */
    private var unchangedDraftsMessage: SavedMessage? = null
    /**
     * When true, showRecipients shows rcpCount instead of counting the lists, because reply-all
     * hides the editable recipient field.
     */
    private var enableReplyAllBundled = false
    private var rcpCount = 0
    private var mPbLoading: ProgressBar? = null
    private val draftTimerUtility: DraftTimerUtility by lazy { DraftTimerUtility() }

    /**
     * The order matters here. The collections are created before the views that display them, the
     * lateinit views before the listeners that use them, and handleBundle runs last because it
     * writes into views and checkboxes. The draft service is switched off while this screen
     * exists, and onDestroy switches it back on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState, R.menu.menu_compose)
        binding = UiActivityComposeMessageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the soft keyboard open whenever the window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        this.lifecycle.addObserver(mClickListener)

        initAttachmentCollection()
        initRecipientCollection()
        initGroupCollection()
        initUIComponents()
        addListeners()
        addObservers()
        // Registers for onUpdate callbacks. onDestroy removes the registration.
        MessageViewObservable.getInstance().addObserver(this)
        addBackgroundTasks()
        handleBundle()

        // Needed for the @Subscribe onEvent handler, and onDestroy unregisters it.
        EventBus.getDefault().register(this)

        ServiceUtils.setDraftServiceAllowed(false)
    }

    /**
     * Refreshes the recipient display and the body signature each time the screen returns. It also
     * restarts auto-save timers and watches for attachment changes.
     */
    override fun onResume() {
        showRecipients()
        super.onResume()
        registerReceivers()
        hidePopupLayout()
        // Registered on every resume and removed in onPause, so only one observer is active at a
        // time. Each emission copies the view model's attachments into the current draft snapshot
        // and redraws the thumbnails.
        viewModel.attachmentsReadyObserver.observe(this) {
            draftsMessage?.messageAttachments = viewModel.getMessageAttachments()
            showAttachments()
        }
        // When the application reports that a resend is required, the draft is saved straight away
        // through confirmCreateDraftsMessage(true) with no dialog. That path still does nothing
        // for an unchanged draft and, for an empty message, falls back to the default back
        // handling.
        val isMessageSentResendRequired = (this.applicationContext as MessageApplication)
            .checkForUpdates(this,false)
        isSendingMessage = false
        prepareMessageBody()
        if (autoSaveEnabled()) {
            startAutoUpdateTimers()
        }
        if (isMessageSentResendRequired) {
            confirmCreateDraftsMessage(true)
        }
    }

    /**
     * Stops search listeners and clears the recipient dropdown so no stale popup survives the
     * pause. With auto-save on, it stops the timers and, unless the user is leaving through save
     * or discard or has sent the message, stores the draft through the view model's global-scope
     * save.
     */
    override fun onPause() {
        unRegisterReceivers()
        viewModel.attachmentsReadyObserver.removeObservers(this)
        binding.recipientsInfo.apply {
            reset()
            setAdapter(this@ComposeMessage, mutableListOf<Group>())
            dismissDropDown()
        }
        if (autoSaveEnabled()) {
            stopAutoUpdateTimers()
            if (!isBackButtonPressed && !isMessageSent) {
                updateMessageInDBForSync()
            }
        }
        super.onPause()
    }

    override fun onStop() {
        binding.recipientsInfo.clearEnteredText()
        super.onStop()
    }

    /**
     * Tears down everything onCreate registered, and clears ExtendedDataHolder so a later compose
     * screen does not pick up this screen's selected lists.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.attachmentsAddingObserver.removeObservers(this)
        viewModel.interruptCurrentCall()
        dismissAttachmentAddingDialog()
        EventBus.getDefault().unregister(this)
        MessageViewObservable.getInstance().removeObserver(this)
        ExtendedDataHolder.getInstance().clear()
        ServiceUtils.setDraftServiceAllowed(true)
    }

    /**
     * Does not call super. Leaving happens only through the commands in the save, discard or
     * cancel dialog, which is shown even when the message is empty.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        confirmCreateDraftsMessage()
    }

    /**
     * With auto-save on, it shows a blocking progress dialog, saves to the database with a
     * callback requested, and finishes only after dbUpdatedObserver emits. Without auto-save, it
     * falls back to the draft confirmation flow.
     */
    fun onSaveDraftsMessage() {
        if (autoSaveEnabled()) {
            isBackButtonPressed = true
            val savingDraftDialog = CustomProgressDialog(this@ComposeMessage)
            ProgressDialogUtility.showProgressDialog(
                savingDraftDialog,
                getString(R.string.saving_draft),
                getString(R.string.wait_title),
                false
            )
            updateMessageInDB(true)
            viewModel.dbUpdatedObserver.observe(this) {
                savingDraftDialog.dismissDialog()
                isMessageSent = true
                finish()
            }
        } else {
            confirmCreateDraftsMessage(false)
        }
    }

    fun onDiscardDraftMessage() {
        if (autoSaveEnabled()) {
            isBackButtonPressed = true
            // With an existing snapshot, the draft goes through AddDraftCommand with its flag set
            // to true. With nothing saved yet, the screen just closes.
            if (draftsMessage != null) {
                updateMessageOnServerViaService()
            } else {
                finish()
            }
        } else {
            confirmCreateDraftsMessage(false)
        }
    }

    /**
     * Chooses the compose mode from intent extras in a fixed order: contacts or reply first, then
     * reply-all, forward and draft, and otherwise it opens AttachmentActivity at once. A retained
     * Bundle from a configuration change then overrides the lists and attachments. The final init
     * calls replace any null list that the extras or Bundle produced.
     */
    private fun handleBundle() {
        // The Bundle built by onRetainCustomNonConfigurationInstance before a configuration
        // change. It is null on a fresh start.
        val savedInstanceState = lastCustomNonConfigurationInstance as? Bundle
        val extras = intent.extras

        if (extras != null) {
            enableReplyAllBundled = extras.getBoolean("enableReplyAll", false)
            rcpCount = extras.getInt("rcpCount", 0)

            // A private message locks the recipient field so its recipients cannot be edited.
            if (extras.getBoolean("isContacts") || extras.getBoolean("isReply")) {
                val isPrivateMessage = extras.getBoolean("isPrivate")
                binding.recipientsInfo.apply {
                    isEnabled = !isPrivateMessage
                    isFocusable = !isPrivateMessage
                }

                // The selected lists travel through the ExtendedDataHolder singleton rather than
                // the intent. They are used only when present and non-null, so the lists stay as
                // they were otherwise.
                if (ExtendedDataHolder.getInstance().hasExtra("selectedContactsList") &&
                    ExtendedDataHolder.getInstance().getExtra("selectedContactsList") != null
                ) {
                    messageRecipients = ExtendedDataHolder.getInstance().getExtra("selectedContactsList") as MutableList<Group>?
                }
                if (ExtendedDataHolder.getInstance().hasExtra("selectedGroupsList")
                    && ExtendedDataHolder.getInstance().getExtra("selectedGroupsList") != null) {
                    messageGroups = ExtendedDataHolder.getInstance().getExtra("selectedGroupsList") as MutableList<Group>?
                }

                if (extras.getBoolean("isReply")) {
                    processIsReplyMessage(extras, isPrivateMessage)
                }
            } else if (enableReplyAllBundled) {
                processEnableReplyAllMessage(extras)
            } else if (extras.getBoolean("isForward")) {
                processIsFrowardMessage(extras)
            } else if (extras.getBoolean("IS_A_DRAFT_MESSAGE")) {
                processDraftMessage(extras)
            } else {
                // Fallback when no mode flag is set: the picker gets the caller's "mode" and
                // "mediaType". A missing key reads as 0, and attachmentsLauncher handles the
                // result.
                val intent = Intent()
                intent.putExtra("mode", extras.getInt("mode"))
                intent.putExtra("mediaType", extras.getInt("mediaType"))
                intent.setClass(this, AttachmentActivity::class.java)
                messageReplyAllEnabled.isChecked = false
                attachmentsLauncher.launch(intent)
            }
        }

        // Restores state after rotation. It runs after the extras handling, so these lists win
        // over the ones from the extras.
        savedInstanceState?.apply {
            messageRecipients = getParcelableArrayList<Group>("selectedContactsList")
            messageGroups = getParcelableArrayList<Group>("selectedGroupsList")
            viewModel.setMessageAttachments(getParcelableArrayList<NewAttachment>("attachments"))
        }

        // Getting and storing the reply-all threshold from the server.
        // And adding signature to message
        val ops = NetworkOperations(this)
        // The network request runs off the main thread. A negative result is ignored, so the
        // previously stored threshold stays in force for proceedWithSendingMessage.
        Thread {
            val messageFlag = ops.replyAllThreshold
            if (messageFlag >= 0) {
                Utility.getInstance().setReplyAllThreshold(messageFlag)
            }
        }.start()
        // A reopened draft's body already contains the signature, so only other modes get it
        // added.
        if (extras == null || !extras.getBoolean("IS_A_DRAFT_MESSAGE")) {
            addSignatureToMessage()
        }

        initAttachmentCollection()
        initGroupCollection()
        initRecipientCollection()
    }

    /**
     * Restores a saved draft into the form. The view model's draft id is set from it, and the
     * subject, body, checkboxes, urgent state, font size and lists are filled from it. Reply-all
     * and private-reply drafts then get their locked layouts. A missing "DRAFT_MESSAGE" extra only
     * shows the error toast.
     */
    private fun processDraftMessage(extraBundle: Bundle) {
        draftsMessage = extraBundle.getSerializable("DRAFT_MESSAGE") as SavedMessage?
        unchangedDraftsMessage = extraBundle.getSerializable("DRAFT_MESSAGE") as SavedMessage?
        draftsMessage?.apply {
            parentID = parentMsgId
            viewModel.draftId = unchangedDraftsMessage!!.messageID
            setUrgentButtonState(unchangedDraftsMessage!!.isUrgent)
            if (unchangedDraftsMessage!!.draftLocalId != null) {
                viewModel.draftLocalId = unchangedDraftsMessage!!.draftLocalId
            } else if (viewModel.draftId > 0) {
                viewModel.draftLocalId = unchangedDraftsMessage!!.draftLocalId
            }
            viewModel.isAttachmentSyncRequired = false
            messageSubject.setText(subject)
            // The draft's lists are copied into new ArrayLists, so token edits change this
            // screen's lists and not the ones inside the draft object.
            messageRecipients = ArrayList(messageRecp)
            this@ComposeMessage.messageGroups = ArrayList(messageGroups)
            refreshAttachments()
            messageIsPrivate.isChecked = isPrivate
            messageReplyAllEnabled.isChecked = enableReplyAll()
            this@ComposeMessage.messageType = messageType
            if (messageType == MessageType.REPLY_ALL) {
                processDraftReplyAllMessage()
            } else if (messageType == MessageType.REPLY_PRIVATE){
                processDraftPrivateAndReplyMessage()
            }
            binding.cmBody.apply {
                // The stored body holds Java-style escapes, and unescapeJava turns them back into
                // characters before display.
                setText(StringEscapeUtils.unescapeJava(body))
                setCurrentTextSize(draftsMessage!!.fontSize)
            }
            showRecipients()
        } ?: Utility.getInstance().showToast(this, getString(R.string.error_draft))
    }

    /**
     * The view model flag is the source of truth, and the button icon only mirrors it.
     * onMarkUrgentClicked toggles it, and createDraftsMessage reads it back.
     */
    private fun setUrgentButtonState(isUrgent: Boolean){
        viewModel.isUrgentMessage = isUrgent
        if (isUrgent) {
            binding.markUrgentButton.setImageResource(R.drawable.urgent_message_enabled)
        } else {
            binding.markUrgentButton.setImageResource(R.drawable.urgent_message_disabled)
        }
    }

    /**
     * Called only for REPLY_PRIVATE drafts, so isPrivateMessage is always true here and the
     * recipient field is always locked. The private checkbox is editable only if the stored draft
     * was not private.
     */
    private fun processDraftPrivateAndReplyMessage() {
        val isPrivateMessage = messageType == MessageType.REPLY_PRIVATE
        binding.apply {
            cmBody.requestFocus()
            cmContactsBtn.visibility = View.GONE
            enableReplyallLl.visibility = View.GONE
            recipientsInfo.apply {
                isEnabled = !isPrivateMessage
                isFocusable = !isPrivateMessage
            }
        }
        messageIsPrivate.isEnabled = !draftsMessage!!.isPrivate
    }

    /**
     * Hides the editable recipients and shows the count button, which opens recipient details
     * through the controller. Private and reply-all are forced on and locked. parentID, rcpCount
     * and enableReplyAllBundled are restored so showRecipients shows the stored count.
     */
    private fun processDraftReplyAllMessage() {
        binding.apply {
            cmBody.requestFocus()
            cmContactsBtn.visibility = View.GONE
            recipientsInfo.visibility = View.GONE
        }
        tvRecipientCount.visibility = View.GONE
        binding.cmRecipientsBtn.apply {
            visibility = View.VISIBLE
            setOnClickListener(mClickListener)
        }
        messageIsPrivate.apply {
            isChecked = true
            isEnabled = false
        }
        messageReplyAllEnabled.apply {
            isChecked = true
            isEnabled = false
        }
        parentID = draftsMessage!!.parentMsgId
        rcpCount = draftsMessage!!.recpCount
        enableReplyAllBundled = true
    }

    private fun processIsFrowardMessage(extraBundle: Bundle) {
        messageReplyAllEnabled.isChecked = false
        parentID = extraBundle.getInt("messageID")
        messageType = MessageType.toEnum(extraBundle.getString("messageType"))
        isSent = extraBundle.getBoolean("isSent")
        messageSubject.setText(extraBundle.getString("messageSubject"))
        val messageFrom = extraBundle.getString("messageFrom")
        val messageTimeStamp = extraBundle.getString("timeStamp")
        var replyMessageVisuals: CharSequence = "\n\n---[Forwarded Message]---\n\nOn @date@, @username@ wrote:\n\n"
        replyMessageVisuals = replyMessageVisuals.replace("@date@".toRegex(),
            Utility.getInstance().formatTimestampForwardMessage(messageTimeStamp, this))
        replyMessageVisuals = replyMessageVisuals.replace("@username@".toRegex(), messageFrom!!)
        replyMessageVisuals += extraBundle.getString("messageBody")
        binding.cmBody.setText(replyMessageVisuals)
        viewModel.insertNewAttachmentsIntoDB(
            ArrayList(
                DBAdapter.getInstance(this).getMessageAttachmentsToSend(
                    parentID.toString(), false)
            )
        )
    }

    /**
     * Prepares a reply to all recipients of a message: it loads the lists from ExtendedDataHolder,
     * quotes the original under a reply header and hides the editable recipient views. Private and
     * reply-all are checked and locked, which matches proceedWithSendingMessage's rule that
     * reply-all requires private.
     */
    private fun processEnableReplyAllMessage(extraBundle: Bundle) {
        binding.cmBody.requestFocus()

        if (ExtendedDataHolder.getInstance().hasExtra("selectedContactsList")
            && ExtendedDataHolder.getInstance().getExtra("selectedContactsList") != null) {
            messageRecipients = ExtendedDataHolder.getInstance().getExtra("selectedContactsList") as MutableList<Group>?
        }
        if (ExtendedDataHolder.getInstance().hasExtra("selectedGroupsList")
            && ExtendedDataHolder.getInstance().getExtra("selectedGroupsList") != null) {
            messageGroups = ExtendedDataHolder.getInstance().getExtra("selectedGroupsList") as MutableList<Group>?
        }

        parentID = extraBundle.getInt("messageID")
        messageType = MessageType.toEnum(extraBundle.getString("messageType"))
        isSent = extraBundle.getBoolean("isSent")
        messageSubject.setText(extraBundle.getString("messageSubject"))
        val messageFrom = extraBundle.getString("messageFrom")
        val messageTimeStamp = extraBundle.getString("timeStamp")
        var replyMessageVisuals: CharSequence = "\n\n---[Replied To Message]---\n\nOn @date@, @username@ wrote:\n\n"
        replyMessageVisuals = replyMessageVisuals.replace(
            "@date@".toRegex(),
            Utility.getInstance().formatTimestampForwardMessage(messageTimeStamp, this)
        )
        replyMessageVisuals = replyMessageVisuals.replace("@username@".toRegex(), messageFrom!!)
        replyMessageVisuals += extraBundle.getString("messageBody")
        binding.cmBody.setText(replyMessageVisuals)

        binding.apply {
            cmContactsBtn.visibility = View.GONE
            recipientsInfo.visibility = View.GONE
        }
        tvRecipientCount.visibility = View.GONE
        binding.cmRecipientsBtn.apply {
            visibility = View.VISIBLE
            setOnClickListener(mClickListener)
        }
        messageIsPrivate.apply {
            isChecked = true
            isEnabled = false
        }
        messageReplyAllEnabled.apply {
            isChecked = true
            isEnabled = false
        }
    }

    /**
     * For a plain reply, a private reply hides the contacts button and the reply-all row and locks
     * the private checkbox on. A non-private reply leaves all of them editable.
     */
    private fun processIsReplyMessage(extraBundle: Bundle, isPrivateMessage: Boolean) {
        parentID = extraBundle.getInt("messageID")
        messageType = MessageType.toEnum(extraBundle.getString("messageType"))
        isSent = extraBundle.getBoolean("isSent")
        messageSubject.setText(extraBundle.getString("messageSubject"))
        binding.cmBody.requestFocus()

        val messageFrom = extraBundle.getString("messageFrom")
        val messageTimeStamp = extraBundle.getString("timeStamp")
        var replyMessageVisuals: CharSequence = "\n\n---[Replied To Message]---\n\nOn @date@, @username@ wrote:\n\n"
        replyMessageVisuals = replyMessageVisuals.replace("@date@".toRegex(), Utility.getInstance().formatTimestampForwardMessage(messageTimeStamp, this))
        replyMessageVisuals = replyMessageVisuals.replace("@username@".toRegex(), messageFrom!!)
        replyMessageVisuals += extraBundle.getString("messageBody")
        binding.cmBody.setText(replyMessageVisuals)
        binding.cmContactsBtn.visibility = if (isPrivateMessage) View.GONE else View.VISIBLE
        binding.enableReplyallLl.visibility = if (isPrivateMessage) View.GONE else View.VISIBLE
        messageIsPrivate.apply {
            isChecked = isPrivateMessage
            isEnabled = !isPrivateMessage
        }
    }

    /**
     * This and the two init methods below are idempotent. They only replace null, so calling them
     * again never discards entries.
     */
    private fun initGroupCollection() {
        if (messageGroups == null) {
            messageGroups = mutableListOf()
        }
    }

    private fun initRecipientCollection() {
        if (messageRecipients == null) {
            messageRecipients = mutableListOf()
        }
    }

    private fun initAttachmentCollection() {
        if (viewModel.getMessageAttachments() == null) {
            viewModel.setMessageAttachments(mutableListOf())
        }
    }

    /**
     * Binds the lateinit views first, because initCompletionView reads tvRecipientCount. Feature
     * flags then show or hide the optional attachment types and the urgent button.
     */
    override fun initUIComponents() {
        mPbLoading = findViewById(R.id.load_los)
        tvRecipientCount = findViewById(R.id.recipients_count)
        attachmentsInfo = findViewById(R.id.attachments_info)
        addContactsBtn = findViewById(R.id.cm_contacts_btn)
        sendMessageBtn = findViewById(R.id.cm_send_btn)
        attMedia = findViewById(R.id.att_media)
        attLink = findViewById(R.id.att_link)
        attAudio = findViewById(R.id.att_audio)
        messageSubject = findViewById(R.id.cm_subject)
        messageIsPrivate = findViewById(R.id.cm_isprivate)
        messageReplyAllEnabled = findViewById(R.id.cm_isreplyall)
        initCompletionView()

        // The thumbnail strip starts hidden. showAttachments makes it visible once the list has at
        // least one entry.
        binding.attachmentScroller.attachRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@ComposeMessage, LinearLayoutManager.HORIZONTAL, false)
            visibility = View.GONE
        }
        setAdapterIfAny()

        // show or hide extra functionality
        if (!FunctionalityReader.getInstance().getConstantBooleanValue("PRODUCTS_AVAILABLE"))
            binding.attSku.visibility = View.GONE

        if (!FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_MEDIA_LINKS"))
            binding.attMediaLinks.visibility = View.GONE

        if (!AppPreference.getInstance().getBoolean(
                this,
                "IS_URGENT_FEATURE_ENABLED")) {
            binding.markUrgentButton.visibility = View.GONE
        } else {
            binding.markUrgentButton.visibility = View.VISIBLE
        }
        binding.cmBody.apply {
            customEmojiEnabled(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CUSTOM_EMOJI"))
            textSizeChangeable(FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_CHANGEABLE_TEXT"), null)
            setChangedTextSize(R.dimen.font_normal_less_less)
            setControlBar(binding.controlbar)
        }
    }

    /**
     * All clicks, check changes and recipient focus changes go to the controller. The keyboard's
     * Next action moves from the subject to the body and from the body to the send button.
     */
    override fun addListeners() {
        addContactsBtn.setOnClickListener(mClickListener)
        sendMessageBtn.setOnClickListener(mClickListener)
        attMedia.setOnClickListener(mClickListener)
        attLink.setOnClickListener(mClickListener)
        attAudio.setOnClickListener(mClickListener)
        binding.attSku.setOnClickListener(mClickListener)
        binding.attMediaLinks.setOnClickListener(mClickListener)
        attachmentsInfo.setOnClickListener(mClickListener)
        messageIsPrivate.setOnCheckedChangeListener(mClickListener)
        messageReplyAllEnabled.setOnCheckedChangeListener(mClickListener)
        binding.recipientsInfo.onFocusChangeListener = mClickListener
        messageSubject.setOnEditorActionListener(getGotoNextListener(binding.cmBody))
        binding.cmBody.setOnEditorActionListener(getGotoNextListener(binding.cmSendBtn))
        binding.markUrgentButton.setOnClickListener(mClickListener)
    }

    /**
     * A true value replaces any open "adding attachment" dialog with a new one, so dialogs never
     * stack. A false value just closes it.
     */
    private fun addObservers() {
        viewModel.attachmentsAddingObserver.observe(this) {
            if (it) {
                dismissAttachmentAddingDialog()
                createAndShowAttachmentAddingDialog()
            } else {
                dismissAttachmentAddingDialog()
            }
        }
    }

    private fun createAndShowAttachmentAddingDialog() {
        addingAttachmentDialog = CustomProgressDialog(this@ComposeMessage)
        ProgressDialogUtility.showProgressDialog(
            addingAttachmentDialog,
            getString(R.string.wait_title),
            getString(R.string.adding_attachment),
            false
        )
    }

    private fun dismissAttachmentAddingDialog() {
        addingAttachmentDialog?.dismissDialog()
        addingAttachmentDialog = null
    }

    /**
     * Starts empty. showAttachments pushes the view model's list into it.
     */
    override fun setAdapterIfAny() {
        adapt = AttachmentThumbAdapter(
            this@ComposeMessage,
            mutableListOf(),
            R.layout.ui_layout_attachment_thumb
        )
        binding.attachmentScroller.attachRecyclerView.adapter = adapt
    }

    override fun addBackgroundTasks() {
        // There are no background tasks to add here
    }

    /**
     * With quick search enabled, the token field is shown and the progress bar stays up until the
     * field reports that loading is complete. With it disabled, only the count text is shown and
     * the bar is hidden. AUTO_COMPLETE_THRESHOLD is passed into the field's setup.
     */
    private fun initCompletionView() {
        val quick = FunctionalityReader.getInstance().getConstantBooleanValue("ENABLE_QUICK_SEARCH")
        binding.recipientsInfo.apply {
            initialze(this@ComposeMessage, AUTO_COMPLETE_THRESHOLD,
                TokenCompleteTextView.TokenDeleteStyle.Clear, false, this@ComposeMessage, false, quick, this@ComposeMessage)
            visibility = if (quick) View.VISIBLE else View.GONE
        }
        tvRecipientCount.visibility = if (quick) View.GONE else View.VISIBLE

        if (quick) {
            updateProgressView()
        } else {
            updateProgressView(false)
        }
    }

    /**
     * A null or empty result is ignored, so the current dropdown stays as it is.
     */
    fun searchResult(recipientList: List<Group>?) {
        if (!recipientList.isNullOrEmpty()) {
            binding.recipientsInfo.apply {
                setAdapter(this@ComposeMessage, recipientList)
                showDropDown()
            }
        }
    }

    /**
     * Adds user signature (if any) to message body and stores
     * the user signature in a class field for future additions.
     */
    private fun prepareMessageBody() {
        // The raw string is trimmed by trimIndent. For a one-line signature "Bob" the result is
        // "--" then a line break then "Bob", the same form formatSignature produces.
        userSignature =
            if (Utility.getInstance().userSignature == null) {
                ""
            } else {
                """
     --
     ${Utility.getInstance().userSignature}
     """.trimIndent()
            }
        // Removing before adding keeps exactly one copy of the watcher on the body across repeated
        // resumes.
        textWatcher = initTextWatcher()
        textWatcher?.let {
            binding.cmBody.removeTextChangedListener(it)
            binding.cmBody.addTextChangedListener(it)
        }
    }

    /**
     * Rebuilds the body as two blank lines, the signature, then the earlier text, so quoted reply
     * or forward text ends up below the signature. For example, body "Hi" and signature "--\nBob"
     * become "\n\n--\nBob\nHi". It runs from onCreate, before prepareMessageBody, so
     * formatSignature supplies the signature.
     */
    private fun addSignatureToMessage() {
        val signature = formatSignature()
        val messageBodyValue: String = binding.cmBody.text.toString()
        binding.cmBody.setText("\n\n")
        binding.cmBody.append(StringEscapeUtils.unescapeJava(signature))
        binding.cmBody.append(
            StringEscapeUtils.unescapeJava(
                """
    
    $messageBodyValue
    """.trimIndent()))
    }

    /**
     * Fills userSignature on first use, with "" when none is set, and returns it. Later calls
     * return the cached value.
     */
    private fun formatSignature(): String {
        if (userSignature == null) {
            userSignature = if (Utility.getInstance().userSignature == null) {
                ""
            } else "--\n" + Utility.getInstance().userSignature
        }
        return userSignature!!
    }

    /**
     * Returns the cached watcher if there is one. After any edit that removes part of the
     * signature, the watcher appends the whole signature again and puts the cursor just before it.
     * For example, "Hi" becomes "Hi--\nBob" with the cursor at 8-6=2. The setText inside triggers
     * the watcher once more, but the signature is then present, so it stops.
     */
    private fun initTextWatcher() = textWatcher ?: object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (userSignature != null) {
                    if (!s.toString().contains(userSignature!!)) {
                        binding.cmBody.setText("${binding.cmBody.text}$userSignature")
                        Selection.setSelection(
                            binding.cmBody.text as Spannable, binding.cmBody.text.length - userSignature!!.length
                        )
                    }
                }
            }
        }

    /**
     * Only IME_ACTION_NEXT is consumed. Returning false for other actions leaves them to the
     * default editor handling.
     */
    private fun getGotoNextListener(next: View): TextView.OnEditorActionListener {
        return TextView.OnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    next.requestFocus()
                    return@OnEditorActionListener true
                }

                else -> return@OnEditorActionListener false
            }
        }
    }

    fun getContacts(): List<Group>? {
        return messageRecipients
    }

    fun getGroups(): List<Group>? {
        return messageGroups
    }

    /**
     * Never returns null. It returns an empty list when the view model holds none.
     */
    fun getAttachments(): List<NewAttachment> {
        return viewModel.getMessageAttachments() ?: mutableListOf()
    }

    fun getGroupsSelectedCounts(): Map<String, Int>? {
        return groupsSelectedCounts
    }

    /**
     * Registered as a property initializer, so it is in place before the activity starts, as the
     * Activity Result API requires. A null result (a cancelled picker) is ignored. Mode 1 returns
     * a list through ExtendedDataHolder under "list", and any other mode describes a single
     * attachment in the extras.
     */
    private var attachmentsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()){ result ->
            if (result.data != null) {
                val data = result.data
                val mode = data!!.getIntExtra("mode", -1)
                if (mode == 1) {
                    val list = ExtendedDataHolder.getInstance().getExtra("list") as ArrayList<NewAttachment>?
                    list?.apply {
                        viewModel.insertNewAttachmentsIntoDB(list)
                    }
                } else {
                    addAttachment(result.data)
                }
                showAttachments()
            }
        }

    /**
     * Needs a network connection. Otherwise it only shows a toast. The report is opened for
     * parentID, passed as a string.
     */
    fun showRecipientDetail()
    {
        val message = this
        if (Utility.getInstance().isNetworkAvailable(message)) {
            val delIntent = Intent()
            delIntent.setClass(message, DeliveryReport::class.java)
            delIntent.putExtras(Bundle().apply {
                putString("messageID", "" + parentID)
                putBoolean("isInbox", true)
            })
            startActivity(delIntent)
        } else {
            Utility.getInstance().showToast(message, getString(R.string.error_network_unavailable))
        }
    }

    /**
     * Turning reply-all on while the message is not private shows a blocking notice whose OK
     * button checks private, because reply-all is only allowed on private messages.
     */
    fun checkReplyAll(isChecked: Boolean) {
        val isPrivateMessage = messageIsPrivate.isChecked
        messageIsPrivateBool = isPrivateMessage
        if (isChecked && !isPrivateMessage) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.error_replyall_unsuccessful))
                .setCancelable(false).setPositiveButton(R.string.label_dialog_ok) { dialog, _ ->
                    messageIsPrivate.isChecked = true
                    dialog.cancel()
                }
            val alert = builder.create()
            alert.show()
        }
    }

    /**
     * The other half of that rule: unchecking private while reply-all is on checks it again. This
     * re-fires the change listener with true, which does nothing.
     */
    fun checkIsPrivate(isChecked: Boolean) {
        if (!isChecked) {
            if (messageReplyAllEnabled.isChecked) {
                messageIsPrivate.isChecked = true
                messageIsPrivateBool = true
            }
        }
    }

    /**
     * Stops auto-save and interrupts the view model's call first. If a server call is still
     * running, it waits for serverCallObserver and then for a database save with a callback, and
     * only then continues sending. The first observer is removed on its first emission so it does
     * not fire again.
     */
    fun sendMessage() {
        stopAutoUpdateTimers()
        viewModel.interruptCurrentCall()
        if (!viewModel.isApiCallInProgress) {
           proceedWithSendingMessage()
        } else {
            val progressDialog = CustomProgressDialog(this@ComposeMessage)
            ProgressDialogUtility.showProgressDialog(
                progressDialog,
                getString(R.string.preparing_to_send_message),
                getString(R.string.wait_title),
                false
            )
            viewModel.serverCallObserver.observe(this) {
                viewModel.serverCallObserver.removeObservers(this)
                updateMessageInDB(true)
                viewModel.dbUpdatedObserver.observe(this) {
                    progressDialog.dismissDialog()
                    proceedWithSendingMessage()
                }
            }
        }
    }

    /**
     * Checks run in order: broken attachments, an empty recipient list, then the Wi-Fi rule for
     * large attachments, then reply-all limits and confirmation dialogs. Every path that stops
     * here without sending restarts the auto-save timers that sendMessage stopped, either at once
     * or when the dialog is closed.
     */
    fun proceedWithSendingMessage() {
        if (!isAnyAttachmentBroken()) {
            messageIsPrivateBool = messageIsPrivate.isChecked
            val isReplyall = messageReplyAllEnabled.isChecked
            val size = Utility.getInstance().getAttSizeLimit(true)
            val useWifi = Utility.getInstance().attUseWifi
            // Counts direct recipients plus the contacts inside the selected groups. For example,
            // 2 contacts and one group of 5 give 7.
            val conCount = messageRecipients!!.size +
                    Group.getContactsSize(messageGroups)
            val isContactListEmpty = messageRecipients!!.isEmpty() && messageGroups!!.isEmpty()

            if (isContactListEmpty) {
                Utility.getInstance().showToast(this, getString(R.string.error_contacts_required))
                startAutoUpdateTimers()
                return
            }

            val pm = PendingMessage(createDraftsMessage())
            val flag = Utility.getInstance().replyAllThreshold

            // Above the size limit, when Wi-Fi is not available and the Wi-Fi setting is off, the
            // user chooses between waiting for Wi-Fi and sending now. Each choice runs an
            // InsertOutboxMessageCommand with a different flag.
            if (pm.attSize > size) {
                if (!Utility.getInstance()
                        .isWifiAvailable(this@ComposeMessage) && !useWifi) {
                    ScreenUtils.executeCommandAlert(this@ComposeMessage,
                        arrayOf(
                            this.getString(R.string.confirm_dialog_wait_wifi),
                            this.getString(R.string.confirm_compose_wait_wifi).trimIndent(),
                            this.getString(R.string.label_wait_wifi),
                            this.getString(R.string.label_send_now)
                        ),
                        InsertOutboxMessageCommand(this@ComposeMessage, pm, true, useWifi, size),
                        InsertOutboxMessageCommand(this@ComposeMessage, pm, false, useWifi, size))
                    return
                }
            }

            when {
                isReplyall && !messageIsPrivateBool -> {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(R.string.error_replyall_unsuccessful)
                        .setCancelable(false)
                        .setPositiveButton(R.string.label_dialog_ok) { dialog, _ ->
                            messageIsPrivate.isChecked = true
                            dialog.cancel()
                            startAutoUpdateTimers()
                        }
                    builder.create().show()
                }

                isReplyall && conCount > flag -> {
                    showWarningMessageThreshold(
                        getString(R.string.warning_reply_all_threshold) + flag + getString(
                            R.string.label_recipients
                        ))
                    startAutoUpdateTimers()
                }

                isReplyall && Group.dynamicGroupsToCommaSeperatedString(messageGroups).isNotEmpty() -> {
                    showWarningMessageThreshold(getString(R.string.warning_reply_all_dynamic_groups))
                    startAutoUpdateTimers()
                }

                isReplyall && viewModel.isUrgentMessage -> {
                    createAndShowSendMessageDialog(pm, useWifi, size,
                        R.string.confirm_urgent_and_reply_all)
                }
                isReplyall -> {
                    createAndShowSendMessageDialog(pm, useWifi, size, R.string.confirm_replyall)
                }
                viewModel.isUrgentMessage -> {
                    createAndShowSendMessageDialog(pm, useWifi, size,
                        R.string.confirm_message_marked_as_urgent)
                }
                else -> {
                    addMessageToOutboxAndSend(pm, useWifi, size)
                }
            }
        } else {
            Utility.getInstance().showToast(this, R.string.error_any_file_broken)
            startAutoUpdateTimers()
        }
    }

    /**
     * Confirm sends the message. Cancel only restarts the auto-save timers, leaving the message in
     * the form.
     */
    private fun createAndShowSendMessageDialog(pm: PendingMessage, useWifi: Boolean,
                                               size: Long, dialogMessage: Int){
        val builder = AlertDialog.Builder(this)
        builder.setMessage(dialogMessage).setCancelable(false)
            .setPositiveButton(R.string.label_confirm) { dialog, _ ->
                dialog.dismiss()
                addMessageToOutboxAndSend(pm, useWifi, size)
            }
            .setNegativeButton(R.string.label_dialog_cancel) { dialog, _ ->
                dialog.dismiss()
                startAutoUpdateTimers()
            }
        val alert = builder.create()
        alert.setTitle(R.string.label_send_message)
        alert.show()
    }

    /**
     * The isSendingMessage guard makes a second confirm a no-op, so the outbox gets one row per
     * send.
     */
    private fun addMessageToOutboxAndSend(pm: PendingMessage, useWifi: Boolean, size: Long){
        if (!isSendingMessage) {
            isSendingMessage = true
            DBAdapter.getInstance(applicationContext).insertOutBoxMessage(pm, false, useWifi, size)
            finishComposeMessage()
        }
    }

    private fun showWarningMessageThreshold(msg: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(msg).setCancelable(false).setPositiveButton(
            R.string.label_dialog_ok
        ) { dialog, _ -> dialog.cancel() }
        val alert = builder.create()
        alert.setTitle(R.string.error_sending_failed_title)
        alert.show()
    }

    /**
     * With auto-save on, the auto-saved draft is deleted now that the message is in the outbox.
     * isMessageSent stops onPause from saving it again. The outbox service start and the analytics
     * event run on a background thread while the activity finishes.
     */
    fun finishComposeMessage() {
        Utility.getInstance()
            .showToast(this, getString(R.string.msg_outbox_saved))

        if (autoSaveEnabled()) {
            viewModel.deleteDraftMessageInDBWithGlobalScope()
        }

        val message = this
        message.isMessageSent = true
        Thread {
            val intent = Intent()
            intent.setClass(message, OutboxService::class.java)
            message.startService(intent)
            message.trackFirebaseMessageSendEvent()
        }.start()
        finish()
    }

    /**
     * Reports the subject, the total recipient count, system group names, custom group ids and
     * direct recipient ids as one "messageSend" event.
     */
    private fun trackFirebaseMessageSendEvent() {
        val systemGroupListAsCommaSeparatedString = getSystemGroupListAsCommaSeparatedString()
        val customGroupListAsCommaSeparatedString = getCustomGroupListAsCommaSeparatedString()
        val userIboIdsListAsCommaSeparatedString = getUserIboIdsListAsCommaSeparatedString()
        val messageRecipientsCountAsString = getMessageRecipientsCountAsString()
        FirebaseTracker.getInstance().logMessageEventWithRecepientCount(
            "messageSend",
            "Message",
            "Create",
            messageSubject.editableText.toString(),
            messageRecipientsCountAsString,
            systemGroupListAsCommaSeparatedString,
            customGroupListAsCommaSeparatedString,
            userIboIdsListAsCommaSeparatedString
        )
    }

    private fun getMessageRecipientsCountAsString(): String {
        return (messageRecipients!!.size + Group.getContactsSize(messageGroups)).toString()
    }

    /**
     * System groups are reported by name and custom groups by id in the next method. Both walk
     * messageGroups, so it must not be null here.
     */
    private fun getSystemGroupListAsCommaSeparatedString(): String {
        val list: MutableList<String?> = ArrayList()
        for (g in messageGroups!!) {
            if (!g.isCustomGroup) {
                list.add(g.groupName)
            }
        }
        return Utility.convertListToCommaSeparatedString(list)
    }

    private fun getCustomGroupListAsCommaSeparatedString(): String {
        val list: MutableList<String?> = ArrayList()
        for (g in messageGroups!!) {
            if (g.isCustomGroup) {
                list.add(g.groupID)
            }
        }
        return Utility.convertListToCommaSeparatedString(list)
    }

    private fun getUserIboIdsListAsCommaSeparatedString(): String {
        val list: MutableList<String?> = ArrayList()
        for (g in messageRecipients!!) {
            list.add(g.groupID)
        }
        return Utility.convertListToCommaSeparatedString(list)
    }

    /**
     * Builds an attachment from the picker's result extras. A missing or non-numeric
     * "attachment_size" throws at the !!. Audio and video get a duration. If reading it fails, the
     * error is logged and the attachment is kept without one.
     */
    private fun addAttachment(data: Intent?) {
        // add file to attachment list
        val fileName = data!!.getStringExtra("attachment_name")
        val actualFileName = data.getStringExtra("attachment_display_name")
        val type = data.getIntExtra("attachment_type", -1)
        val fileType = Attachment.MediaTypesEnum.get(type)
        val fileSize = data.getStringExtra("attachment_size")!!.toLong()
        val filePath = data.getStringExtra("attachment_path")
        val uniqueName = data.getStringExtra("attachment_unique_name")
        val attachment = NewAttachment(
            fileName, actualFileName, fileType, fileSize, filePath, false, uniqueName
        )

        with(attachment) {
            if (this.fileType.ordinal == Attachment.MediaTypesEnum.AUDIO.ordinal ||
                this.fileType.ordinal == Attachment.MediaTypesEnum.VIDEO.ordinal) {
                try {
                    this.mediaDuration = MediaSourceUtils.getDuration(this.filePath)
                } catch (e1: Exception) {
                    DebugHelper.printException(e1)
                }
            }
        }

        // Photo, audio and video with a size of 0 or less are dropped. For example, a photo
        // reporting size "0" is never inserted. All other types, such as links, are inserted
        // whatever their size.
        if (attachment.fileType == Attachment.MediaTypesEnum.PHOTO ||
            attachment.fileType == Attachment.MediaTypesEnum.AUDIO ||
            attachment.fileType == Attachment.MediaTypesEnum.VIDEO
        ) {
            if (attachment.fileSize > 0) {
                viewModel.insertNewAttachmentIntoDB(attachment)
            }
        } else {
            viewModel.insertNewAttachmentIntoDB(attachment)
        }
    }

    /**
     * Each item opens AttachmentActivity with a media type and a source mode: 1 for the library
     * items, 0 for the camera items and 2 for the audio recorder. Unknown ids return false so
     * other handlers can act on them.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        var processed = true
        val intent = Intent()

        when (item.itemId) {
            R.id.library_video -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 1)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.VIDEO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            R.id.camera_video -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 0)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.VIDEO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            R.id.library_photo -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 1)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.PHOTO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            R.id.camera_photo -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 0)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.PHOTO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            R.id.library_audio -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 1)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.AUDIO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            R.id.recorder_audio -> {
                intent.setClass(this, AttachmentActivity::class.java)
                intent.putExtra("mode", 2)
                intent.putExtra("mediaType", Attachment.MediaTypesEnum.AUDIO.ordinal)
                attachmentsLauncher.launch(intent)
            }

            else -> processed = false
        }
        return processed
    }

    /**
     * Menu resource to inflate for the next context menu. onOptionMedia and onOptionAudio set it
     * just before opening the menu.
     */
    private var menuCategory = 0

    /**
     * Inflates whichever menu menuCategory names, then enlarges the font of every item and of
     * every submenu item.
     */
    override fun onCreateContextMenu(
        menu: ContextMenu, v: View,
        menuInfo: ContextMenu.ContextMenuInfo?
    ) {
        val inflater = menuInflater
        inflater.inflate(menuCategory, menu)
        val count = menu.size()
        for (i in 0 until count) {
            val menuItem = menu.getItem(i)
            val subMenu = menuItem.subMenu
            if (subMenu != null && subMenu.size() > 0) {
                val subMenuLength = subMenu.size()
                for (j in 0 until subMenuLength) {
                    val subMenuItem = subMenu.getItem(j)
                    QCUtility.increaseFontSize(subMenuItem)
                }
            }
            QCUtility.increaseFontSize(menuItem)
        }
    }

    /**
     * Starts timers for auto saving
     */
    private fun startAutoUpdateTimers() {
        // DraftService is stopped first so only these in-screen timers save the draft. One timer
        // saves to the database without a callback, and the other saves to the server.
        if (autoSaveEnabled()) {
            val serviceIntent = Intent()
            serviceIntent.setClass(this@ComposeMessage, DraftService::class.java)
            stopService(serviceIntent)
            draftTimerUtility.apply {
                startDbUpdateTimer { updateMessageInDB(false) }
                startDraftServerCallTimer { updateMessageOnServer() }
            }
        }
    }

    /**
     * Stops the timers for auto saving
     */
    private fun stopAutoUpdateTimers() {
        if (autoSaveEnabled()) {
            draftTimerUtility.apply {
                stopDbUpdateTimer()
                stopDraftServerCallTimer()
            }
        }
    }

    fun updateMessageOnServerViaService() {
        AddDraftCommand(this@ComposeMessage, draftsMessage, true).executeCommand()
    }

    /**
     * Creates Draft object then updates
     * the message on server
     */
    private fun updateMessageOnServer() {
        draftsMessage = createDraftsMessage()
        viewModel.saveMessageOnServer(draftsMessage)
    }

    /**
     * Creates Draft object then updates
     * the message in DB
     */
    private fun updateMessageInDB(isCallBackRequired: Boolean) {
        draftsMessage = createDraftsMessage()
        viewModel.saveMessageInDBWithLocalScope(draftsMessage, isCallBackRequired)
    }

    /**
     * Creates Draft object then updates
     * the message in DB.
     * Used by [onPause]
     */
    private fun updateMessageInDBForSync() {
        draftsMessage = createDraftsMessage()
        viewModel.saveMessageInDBWithGlobalScope(draftsMessage)
    }

    /**
     * Delivered on the main thread. first() throws when no attachment of this message has the
     * uploaded id, runCatching swallows that, and the refresh is skipped. The refresh therefore
     * runs only for this message's own attachments, and a null list is skipped as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AttachmentUploadEvent) {
        // Refresh only when the uploaded attachment belongs to this message; a missing one is ignored
        runCatching {
            viewModel.getMessageAttachments()?.apply {
                first { attachment ->
                    attachment.id == event.attachmentID
                }
                viewModel.refreshAttachments()
            }
        }
    }

    private fun registerReceivers() {
        EventsListeners.getInstance().registerListeners(this, ListinerCategory.SEARCH)
    }

    private fun unRegisterReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListinerCategory.SEARCH)
    }

    /**
     * The label shows the count with a suffix, or the generic prompt when the count is 0. With
     * reply-all from an intent or draft, the stored rcpCount replaces the computed count. The
     * token field is cleared and rebuilt from both lists.
     */
    private fun showRecipients() {
        var contCount = (messageRecipients!!.size + Group.getContactsSize(messageGroups))
        if (enableReplyAllBundled) {
            contCount = rcpCount
        }
        val contInfo = if (contCount > 0) contCount
            .toString() + " " + getString(R.string.label_recipient_size_info) else getString(
            R.string.label_recipients_info)
        binding.recipientsInfo.clear()
        messageRecipients?.forEach { recipient ->
            binding.recipientsInfo.addObject(recipient)
        }
        messageGroups?.forEach { group ->
            binding.recipientsInfo.addObject(group)
        }
        binding.cmRecipientsBtn.text = contInfo
        tvRecipientCount.text = contInfo
    }

    /**
     * Relies on the attachment list being non-null, which initAttachmentCollection ensures. After
     * drawing, it marks missing files so a send is blocked until they are dealt with.
     */
    private fun showAttachments() {
        val attachmentsSize = viewModel.getMessageAttachments()!!.size
        binding.attachmentScroller.attachRecyclerView.visibility =
            if (attachmentsSize == 0) View.GONE else View.VISIBLE
        this.adapt!!.updateItems(viewModel.getMessageAttachments())
        attachmentsInfo.text = attachmentsSize.toString() + " " + getString(R.string.label_attached)
        checkForMissingAttachments()
    }

    /**
     * Only file-based types (not SKU, web link or media link) with a non-empty path are checked. A
     * file missing on disk sets isBroken, which proceedWithSendingMessage refuses to send. The
     * flag is never cleared here.
     */
    private fun checkForMissingAttachments() {
        for (i in 0 until viewModel.getMessageAttachments()!!.size) {
            if (isMediaFile(viewModel.getMessageAttachments()!![i])) {
                if (isValidFilePath(viewModel.getMessageAttachments()!![i])) {
                    val attachmentFile = viewModel.getMessageAttachments()!![i].filePath
                    val file = File(attachmentFile!!)
                    if (!file.exists()) {
                        viewModel.getMessageAttachments()!![i].isBroken = true
                    }
                }
            }
        }
    }

    private fun isValidFilePath(attach: NewAttachment) = !attach.filePath.isNullOrEmpty()

    private fun isMediaFile(attach: NewAttachment) =
        (attach.fileType != Attachment.MediaTypesEnum.SKU
                && attach.fileType != Attachment.MediaTypesEnum.WEBLINK &&
                attach.fileType != Attachment.MediaTypesEnum.MEDIA_LINK)

    private fun isAnyAttachmentBroken(): Boolean {
        for (i in 0 until viewModel.getMessageAttachments()!!.size) {
            if (viewModel.getMessageAttachments()!![i].isBroken) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the Bundle that handleBundle reads back from lastCustomNonConfigurationInstance
     * after a configuration change. The casts expect the lists to be ArrayList instances.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any {
        val savedInstance = Bundle()
        savedInstance.putParcelableArrayList("selectedContactsList", messageRecipients as java.util.ArrayList<out Parcelable?>?)
        savedInstance.putParcelableArrayList("selectedGroupsList", messageGroups as java.util.ArrayList<out Parcelable?>?)
        savedInstance.putParcelableArrayList("attachments", viewModel.getMessageAttachments() as java.util.ArrayList<out Parcelable?>?)
        return savedInstance
    }

    /**
     * Create a Draft object to save in the database
     */
    private fun createDraftsMessage(): SavedMessage {
        val draftId = viewModel.draftId
        val localId = unchangedDraftsMessage?.localId ?: 0
        val subject = QCUtility.encodeToNonLossyAscii(messageSubject.text.toString())
        val messageBody = QCUtility.encodeToNonLossyAscii(binding.cmBody.text.toString())
        val userName = Utility.getInstance().userName
        val memberID = Utility.getInstance().memberId
        val timeStamp = QCUtility.getDate()

        val isPrivate = if (messageIsPrivate.isChecked) 1 else 0
        val isReplyAll = if (messageReplyAllEnabled.isChecked) 1 else 0
        val recpCount = rcpCount
        val msgFolder = FolderInfo("Draft", 0)
        val subMsgFlag = 0
        val parentMsgId = parentID
        val messageType = this.messageType
        val isSent = this.isSent
        val replyType = 0
        val draftLocalId = viewModel.draftLocalId
        val isMarkedUrgent = viewModel.isUrgentMessage

        val message = SavedMessage(
            draftId,
            localId,
            subject,
            0,
            messageBody,
            userName,
            memberID,
            "text",
            timeStamp,
            isPrivate,
            isReplyAll,
            recpCount,
            subMsgFlag,
            msgFolder,
            replyType,
            parentMsgId,
            messageType,
            isSent,
            draftLocalId,
            isMarkedUrgent
        )
        message.apply {
            this.messageAttachments = viewModel.getMessageAttachments()
            this.messageRecp = this@ComposeMessage.messageRecipients
            this.messageGroups = this@ComposeMessage.messageGroups
            this.fontSize = binding.cmBody.currentTextSize
        }
        return message
    }

    /**
     * An unchanged reopened draft just closes the screen. A non-empty message is saved either
     * through the save, discard or cancel dialog or, when isAutoSave is true, directly. An empty
     * message falls back to the default back behaviour.
     */
    private fun confirmCreateDraftsMessage(isAutoSave: Boolean) {
        draftsMessage = createDraftsMessage()
        val unchanged = unchangedDraftsMessage
        if (unchanged != null && draftsMessage!!.isEqual(unchanged)) {
            finish()
            return
        }
        if (isNonEmptyMessage()) {
            if (!isAutoSave) {
                ScreenUtils.executeCommandAlert(this@ComposeMessage,
                    arrayOf(
                        this.getString(R.string.label_save_as_draft),
                        this.getString(R.string.confirm_compose_back).trimIndent(),
                        this.getString(R.string.label_save),
                        this.getString(R.string.label_discard),
                        this.getString(R.string.label_dialog_cancel)
                    ),
                    AddDraftCommand(this@ComposeMessage, draftsMessage, false),
                    DiscardDraftCommand(this@ComposeMessage), NullCommand())
            } else {
                AddDraftCommand(this@ComposeMessage, draftsMessage, false).executeCommand()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The plain back-button variant always asks, with the auto-save draft commands behind save and
     * discard.
     */
    private fun confirmCreateDraftsMessage() {
        ScreenUtils.executeCommandAlert(this,
            arrayOf(
                this.getString(R.string.label_save_as_draft),
                this.getString(R.string.confirm_compose_back).trimIndent(),
                this.getString(R.string.label_save),
                this.getString(R.string.label_discard),
                this.getString(R.string.label_dialog_cancel)
            ),
            AddAutoSaveDraftCommand(this@ComposeMessage),
            DiscardAutoDraftCommand(this@ComposeMessage),
            NullCommand())
    }

    /**
     * A message counts as non-empty if it has attachments, recipients or a body beyond the
     * signature. Otherwise only a non-empty subject makes it count.
     */
    private fun isNonEmptyMessage(): Boolean {
        return if (!hasAttachmentsOrRecipients() && !hasMessageBody()) messageSubject.length() > 0 else true
    }

    /**
     * A body holding nothing but the signature is not counted. For example, "\n\n--\nBob\n" trims
     * to "--\nBob", which equals the trimmed signature, so the result is false.
     */
    private fun hasMessageBody(): Boolean {
        return if (binding.cmBody.length() > 0) binding.cmBody.text.toString().trim() != userSignature?.trim() else false
    }

    private fun hasAttachmentsOrRecipients() = viewModel.getMessageAttachments()!!.isNotEmpty()
            || messageRecipients!!.isNotEmpty() || messageGroups!!.isNotEmpty()

    override fun hashCode(): Int {
        return 10
    }

    override fun equals(obj: Any?): Boolean {
        return obj is ComposeMessage
    }
    override fun beginUpdate(recipientActivity: Int) {}

    /**
     * Only the combination recipientActivity 10 with mode 8 updates anything: the attachment count
     * label.
     */
    override fun onUpdate(savedMessages: List<BaseModel?>?, mode: Int, recipientActivity: Int) {
        if (recipientActivity == 10) {
            if (mode == 8) {
                binding.attachmentsInfo.text = viewModel.getMessageAttachments()!!.size.toString() + " " + getString(R.string.label_attached)
            }
        }
    }

    /**
     * Per-group selection counts from the last getSelectedItems call, exposed through
     * getGroupsSelectedCounts.
     */
    private var groupsSelectedCounts: Map<String, Int>? = null
    /**
     * The controller's selection result replaces both lists wholesale and redraws the recipients.
     */
    override fun getSelectedItems(
        contactLists: MutableList<Group>,
        selectedGroups: MutableList<Group>,
        selectedGroupsWithCount: HashMap<String, Int>
    ) {
        messageRecipients = contactLists
        messageGroups = selectedGroups
        groupsSelectedCounts = selectedGroupsWithCount
        showRecipients()
    }

    override fun refreshAttachments() {
        viewModel.refreshAttachments()
    }

    /**
     * A Group token marked as a contact goes to the recipients and any other Group goes to the
     * groups. Tokens of other types are ignored, and so is the add when a list is null.
     */
    override fun onTokenAdded(token: Any) {
        hidePopupLayout()
        if (token is Group) {
            if (token.isContact) {
                messageRecipients?.add(token)
            } else {
                messageGroups?.add(token)
            }
        }
    }

    override fun onTokenRemoved(token: Any) {
        hidePopupLayout()
        if (token is Group) {
            if (token.isContact) {
                // removeAll with a one-element list removes every equal entry, so duplicates of
                // the token go as well.
                messageRecipients?.removeAll(listOf(token))
            } else {
                messageGroups?.removeAll(listOf(token))
            }
        }
    }

    fun hidePopupLayout() {
        binding.recipientsInfo.hidePopupLayout()
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * The activity itself is the recipient field's TextWatcher. Each change is forwarded back to
     * the field's own search handling.
     */
    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        binding.recipientsInfo.onTextChanged(this, text)
    }

    override fun afterTextChanged(text: Editable) {
    }

    /**
     * Passes true, which shows the bar, while the completion view has not finished loading.
     */
    private fun updateProgressView() {
        val isCompleted = !binding.recipientsInfo.isCompletionViewLoadingCompleted
        updateProgressView(isCompleted)
    }

    private fun updateProgressView(isCompleted: Boolean) {
        mPbLoading?.visibility = if (isCompleted) View.VISIBLE else View.GONE
    }

    /**
     * Refreshes the attachment thumbnails once loading completes
     */
    override fun onLoadingComplete(asyncLoader: AsyncLoader) {
        this.adapt?.notifyDataSetChanged()
    }

    /**
     * Only SEARCH events matter here. START shows the bar, and FAIL hides it and reports no
     * network. A newly cached quick-recipient list re-runs the search for the field's current text
     * if it has focus.
     */
    override fun broadCastEvent(category: ListinerCategory, action: ChangeEvents, data: Bundle?) {
        if (category === ListinerCategory.SEARCH) {

            when (action) {
                ChangeEvents.START -> {
                    updateProgressView(true)
                }
                ChangeEvents.FAIL -> {
                    updateProgressView(false)
                    Utility.getInstance().showToast(this, R.string.error_network_unavailable)
                }
                ChangeEvents.QUICK_RECIPIENT_CACHED -> {
                    updateProgressView(false)
                    if (binding.recipientsInfo.hasFocus()) {
                        binding.recipientsInfo.onTextChanged(this, binding.recipientsInfo.text)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The manual draft item is hidden when auto-save is on, because drafts are then saved
     * automatically.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val created = super.onCreateOptionsMenu(menu)
        menu?.findItem(R.id.draft)?.apply {
            isVisible = !autoSaveEnabled()
        }
        return created
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.send -> {
            sendMessage()
            true
        }
        R.id.draft -> {
            confirmCreateDraftsMessage(false)
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * menuCategory must be set before openContextMenu, because onCreateContextMenu reads it when
     * inflating.
     */
    fun onOptionMedia() {
        menuCategory = R.menu.context_attachments_media
        registerForContextMenu(binding.attMedia)
        openContextMenu(binding.attMedia)
    }

    fun onOptionAudio() {
        menuCategory = R.menu.context_attachments_audio
        registerForContextMenu(binding.attAudio)
        openContextMenu(binding.attAudio)
    }

    /**
     * This and the next two options open their pickers through attachmentsLauncher, so their
     * results come back through the single-attachment path in that callback.
     */
    fun onOptionLink() {
        attachmentsLauncher.launch(Intent().apply {
            setClass(this@ComposeMessage, WeblinkAttachment::class.java)
        })
    }

    fun onOptionSku() {
        attachmentsLauncher.launch(Intent().apply {
            setClass(this@ComposeMessage, ProductList::class.java)
        })
    }

    fun onOptionMediaLinks() {
        attachmentsLauncher.launch(Intent().apply {
            setClass(this@ComposeMessage, MediaLinksActivity::class.java)
        })
    }

    fun onMarkUrgentClicked() {
        setUrgentButtonState(!viewModel.isUrgentMessage)
    }

    // Just return if auto save enabled
    private fun autoSaveEnabled(): Boolean {
        // The flag is read on every call, never cached.
        return FunctionalityReader.getInstance().getConstantBooleanValue("IS_AUTO_DRAFT_ENABLED")
    }

    companion object {
        /**
         * Minimum typed length passed to the recipient field's setup. The key constants below
         * carry the same strings used literally in handleBundle and
         * onRetainCustomNonConfigurationInstance.
         */
        private const val AUTO_COMPLETE_THRESHOLD = 3
        const val MESSAGE_ID = "messageID"
        const val MESSAGE_TYPE = "messageType"
        const val MESSAGE_FROM = "messageFrom"
        const val TIME_STAMP = "timeStamp"
        const val MESSAGE_SUBJECT = "messageSubject"
        const val MESSAGE_BODY = "messageBody"
        const val IS_SENT = "isSent"
        const val ATTACHMENTS = "attachments"
        const val SELECTED_CONTACTS_LIST = "selectedContactsList"
        const val SELECTED_GROUPS_LIST = "selectedGroupsList"
    }
}
