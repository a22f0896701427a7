/*
 * Lets the user view, rename, delete and reorder a list of attachments, and hands the edited list
 * back to the caller when the activity closes. The list comes in and goes out through the
 * ExtendedDataHolder singleton under the "attachments" key, and the same mutable list backs the
 * RecyclerView adapter, so every edit mutates it in place and then calls notifyDataSetChanged.
 * Taps on attachments arrive as EDIT_ATTACHMENT events through broadCastEvent and, depending on
 * mode, either move the reorder selection or open a rename/delete menu. Database writes go through
 * ManageAttachmentsViewModel, and its LiveData observers close the rename dialog or the progress
 * dialog once each write reports back. Edit mode and reorder mode share the isEditModeOn toggle,
 * and a snapshot in attachmentsCopy lets an unconfirmed reorder be rolled back.
 */
package com.ixrino.cloudmessage.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrino.cloudmessage.R
import com.ixrino.cloudmessage.adapter.AttachmentThumbAdapter
import com.ixrino.cloudmessage.base.ActionbarBaseActivity
import com.ixrino.cloudmessage.commands.AttachmentDeleteCommand
import com.ixrino.cloudmessage.commands.AttachmentRenameCommand
import com.ixrino.cloudmessage.commands.AttachmentReorderCommand
import com.ixrino.cloudmessage.commands.AttachmentReorderConfirmCommand
import com.ixrino.cloudmessage.commands.NullCommand
import com.ixrino.cloudmessage.databinding.UiActivityAttachmentListBinding
import com.ixrino.cloudmessage.observable.ChangeEvents
import com.ixrino.cloudmessage.observable.EventObserver
import com.ixrino.cloudmessage.observable.EventsListeners
import com.ixrino.cloudmessage.observable.ListinerCategory
import com.ixrino.cloudmessage.utils.Constants
import com.ixrino.cloudmessage.utils.ScreenUtils
import com.ixrino.cloudmessage.utils.Utility
import com.ixrino.cloudmessage.viewmodel.ManageAttachmentsViewModel
import com.renleTro.common.CustomProgressDialog
import com.renleTro.common.ProgressDialogUtility
import com.renleTro.fileExplorer.listeners.LoadingCompleteListener
import com.renleTro.fileExplorer.models.Attachment
import com.renleTro.fileExplorer.models.NewAttachment
import com.renleTro.fileExplorer.synchronousTasks.AsyncLoader
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder
import com.tallenia.dialog.CreateTextDialog
import java.util.ArrayList
import java.util.regex.Matcher
import java.util.regex.Pattern

class ManageAttachments : ActionbarBaseActivity(), View.OnClickListener, LoadingCompleteListener,EventObserver {
    companion object{
        /**
         * Upper bound, inclusive, on the length of a new display name checked in
         * isValidNameForAttachment.
         */
        private const val ATTACH_NAME_MAX_LENGTH=20
    }
    private lateinit var actionBarView: View
    private var attachmentAlertDialog: CreateTextDialog? = null
    private var attachmentNameTv: TextView? = null
    private var attachmentUpdateProgressDialog: CustomProgressDialog? = null
    private lateinit var binding: UiActivityAttachmentListBinding
    /**
     * Attachment picked for renaming; the proceed button in the rename dialog writes the entered
     * name into this object.
     */
    private var currentAttachment: NewAttachment? = null
    /**
     * Flipped by the reorder button, the edit button and back, so both modes are tracked by this
     * one flag.
     */
    private var isEditModeOn = false
    /**
     * Index of the highlighted attachment while reordering; the up and down buttons move it along
     * with the item they swap.
     */
    private var selectedItemPosition = 0
    private val viewModel: ManageAttachmentsViewModel by viewModels()
    /**
     * Lazy so that it is built only when onCreate assigns it to the RecyclerView, after
     * attachments has been replaced by the loaded list; touching it earlier would bind the adapter
     * to the initial empty list.
     */
    private val attachmentAdapter: AttachmentThumbAdapter by lazy {
        AttachmentThumbAdapter(
            this@ManageAttachments,
            attachments,
            R.layout.ui_attachment_row
        )
    }
    private var attachments = mutableListOf<NewAttachment>()
    /**
     * Snapshot of the order before reordering started, copied back by discardPreviousOrder and
     * onBackPressed to undo an unconfirmed reorder.
     */
    private val attachmentsCopy = mutableListOf<NewAttachment>()
    /**
     * Holds an ordinal of Constants.ObjectOperations; -1 until the first operation is set.
     */
    private var mCurrentOperation = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiActivityAttachmentListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        registerReceivers()
        addObservers()
        initializeActionBarView()
        // Falls back to an empty list when the extra is missing or is not a MutableList; the
        // element type is not checked by the cast.
        attachments =
            if (ExtendedDataHolder.getInstance().hasExtra("attachments")) ExtendedDataHolder.getInstance()
                .getExtra("attachments") as? MutableList<NewAttachment> ?: mutableListOf() else mutableListOf()

        binding.attachmentRv.layoutManager=LinearLayoutManager(this)
            binding.attachmentRv.adapter=attachmentAdapter
    }

    private fun addObservers(){
        // Fires after modifyAttachmentsOrderInDb finishes and closes the progress dialog that
        // reorderAttachments opened.
        viewModel.attachmentsOrderUpdatedObserver.observe(this) {
            ProgressDialogUtility.dismissProgressDialog(attachmentUpdateProgressDialog)
            attachmentUpdateProgressDialog = null
        }
        // The rename dialog stays open after proceed until the view model reports the name change,
        // then it is dismissed here.
        viewModel.attachmentNameUpdatedObserver.observe(this) {
            onDismissDialog()
        }
        // After a delete, the remaining list is written back so the stored order matches what is
        // on screen.
        viewModel.attachmentDeletedObserver.observe(this) {
            onDismissDialog()
            reorderAttachments()
        }
    }


    private fun removeObservers(){
        viewModel.attachmentsOrderUpdatedObserver.removeObservers(this)
        viewModel.attachmentNameUpdatedObserver.removeObservers(this)
        viewModel.attachmentDeletedObserver.removeObservers(this)
    }

    private fun initializeActionBarView() {
        supportActionBar?.setCustomView(R.layout.ui_actionbar_attachments)

        actionBarView =
            supportActionBar!!.customView

        // The extra defaults to true, so the four editing buttons are hidden only when the caller
        // passes false; their click listeners are still attached below.
        if (!intent.getBooleanExtra(
                "editmode",
                true
            )
        ) {
            actionBarView.findViewById<View>(R.id.up_attachment_btn).visibility =
                View.GONE
            actionBarView.findViewById<View>(R.id.down_attachment_btn).visibility =
                View.GONE
            actionBarView.findViewById<View>(R.id.reorder_attachment_btn).visibility =
                View.GONE
            actionBarView.findViewById<View>(R.id.edit_attachment_btn).visibility =
                View.GONE
        }
        attachmentNameTv =
            actionBarView.findViewById<View>(R.id.attachment_name) as TextView
        actionBarView.findViewById<View>(R.id.up_attachment_btn).setOnClickListener(this)
        actionBarView.findViewById<View>(R.id.down_attachment_btn).setOnClickListener(this)
        actionBarView.findViewById<View>(R.id.reorder_attachment_btn).setOnClickListener(this)
        actionBarView.findViewById<View>(R.id.edit_attachment_btn).setOnClickListener(this)
    }

    private fun registerReceivers() {
        EventsListeners.getInstance().registerListeners(
            this,
            ListinerCategory.EDIT_ATTACHMENT
        )
    }

    private fun setAttachmentOperation(pCurrentOperation: Int) {
        mCurrentOperation = pCurrentOperation

        // Only a reorder needs a snapshot, since delete and rename are written to the database at
        // once while a reorder can still be discarded.
        if (pCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal) {
            attachmentsCopy.clear()
            attachmentsCopy.addAll(attachments!!)
        }
    }

    /**
     * Entry point for delete and rename requests. Delete shows a confirm alert whose positive
     * command is AttachmentDeleteCommand with FINALIZE_OPERATION and whose negative is a
     * NullCommand; rename remembers the attachment and opens the name dialog.
     */
    fun setAttachmentOperation(
        pCurrentOperation: Int,
        pAttachment: NewAttachment
    ) {
        mCurrentOperation = pCurrentOperation

        if (pCurrentOperation == Constants.ObjectOperations.DELETE_OBJECT.ordinal) {
            val ss = arrayOf(getString(R.string.label_delete_attachment), getString(R.string.label_attachment) + pAttachment.displayFileName + getString(R.string.warning_delete), getString(R.string.label_dialog_ok), getString(R.string.label_dialog_cancel))
            ScreenUtils.executeCommandAlert(this,ss,AttachmentDeleteCommand(this,Constants.ObjectOperations.FINALIZE_OPERATION.ordinal, pAttachment),
                NullCommand()
            )

        } else if (pCurrentOperation == Constants.ObjectOperations.RENAME_OBJECT.ordinal) {
            currentAttachment = pAttachment
            createAndShowDialog()
        }
    }

    private fun createAndShowDialog(){
        // This activity is passed as the dialog's click listener, so the cancel and proceed
        // buttons land in onClick under R.id.cancel and R.id.proceed.
        attachmentAlertDialog = CreateTextDialog(this,R.layout.ui_dialog_text,R.string.attachment_rename_title,this,R.id.folder_name_et,R.id.cancel,R.id.proceed).apply { show() }
    }

    /**
     * Appends to the existing list rather than replacing it, so calling it twice with the same
     * items shows them twice.
     */
    fun onUpdate(attachmentList: List<NewAttachment>?){
        attachments.addAll(attachmentList!!)
        attachmentAdapter.notifyDataSetChanged()
        actionBarView!!.findViewById<View>(R.id.edit_attachment_btn).setOnClickListener(this)
    }

    private fun isValidNameForAttachment(pAttachmentName: String): Boolean {
        // The name must be letters or digits, each optionally followed by one space, slash or
        // hyphen, and must end in a letter, digit or underscore; "ab-c" matches while "a--b" and
        // "ab-" do not.
        val pattern = Pattern.compile("^([a-zA-Z0-9](\\s|\\/|-){0,1})*[a-zA-Z_0-9]$")
        val matcher: Matcher = pattern.matcher(pAttachmentName)
        var matchFound = false
        while (matcher.find()) {
            matchFound = true
        }
        // Checks run in order: over 20 characters gives the max-length error, empty gives the
        // min-length error, a pattern mismatch gives the name error, and each error path returns
        // false.
        if (pAttachmentName!= null && pAttachmentName.length <= ATTACH_NAME_MAX_LENGTH) {
            if (pAttachmentName.length == 0) {
                showError(arrayOf(getString(R.string.error_title), getString(R.string.folder_length_min), getString(R.string.label_dialog_ok)))
                return false
            } else if (!matchFound) {
                showError(arrayOf(getString(R.string.error_title), getString(R.string.folder_name), getString(R.string.label_dialog_ok)))
            } else {
                return true
            }
        } else {
            showError(arrayOf(getString(R.string.error_title), getString(R.string.folder_length_max), getString(R.string.label_dialog_ok)))
        }
        return false
    }

    /**
     * Expects title, message and button label at indices 0, 1 and 2; the dialog can only be closed
     * with its button.
     */
    private fun showError(message: Array<String>) {
        val alertDialogbuilder = AlertDialog.Builder(this)
        alertDialogbuilder.setCancelable(false)
        alertDialogbuilder.setTitle(message[0])
        alertDialogbuilder.setMessage(message[1])
        alertDialogbuilder.setPositiveButton(message[2]) { dialog, which -> dialog.dismiss() }

        val alertDialog = alertDialogbuilder.create()
        alertDialog.show()
    }

    /**
     * Swaps the item at position with its neighbour and returns the new index to track. With three
     * items, moving index 1 up gives modifier -1, swaps items 0 and 1 and returns 0; moving up
     * from 0 or down from the last index changes nothing and returns the same position.
     */
    private fun reorderAttachment(
        isUp: Boolean,
        position: Int
    ): Int {
        val modifier = if (isUp) -1 else 1
        if (isUp && position <= 0)
            return 0
        if (!isUp && position == attachments!!.size - 1)
            return position
        var nextPosition = modifier + position
        if (nextPosition >= attachments!!.size) nextPosition = attachments!!.size - 1
        val selectedAttachment = attachments!![nextPosition]
        attachments!![nextPosition] = attachments!![position]
        attachments!![position] = selectedAttachment
        attachmentAdapter.notifyDataSetChanged()
        return nextPosition
    }

    /**
     * True sets the enabled reorder icon and makes the button clickable; false sets the disabled
     * icon and blocks clicks.
     */
    private fun modifyButtonFunc(pDisable: Boolean) {
        if (pDisable) actionBarView.findViewById<ImageView>(R.id.reorder_attachment_btn).setBackgroundResource(R.drawable.icn_reorder) else actionBarView.findViewById<ImageView>(R.id.reorder_attachment_btn).setBackgroundResource(R.drawable.icn_reorder_disabled)
        actionBarView.findViewById<View>(R.id.reorder_attachment_btn).isClickable = pDisable
    }

    fun modifyAttachmentAdapter(
        pAttachmentInfo: NewAttachment?,
        pAction: Int
    ) {
        // Delete removes the item from the database first and then from the list, which relies on
        // NewAttachment equality to find it.
        if (pAction == Constants.ObjectOperations.DELETE_OBJECT.ordinal) {
            if (pAttachmentInfo != null) {
                viewModel.deleteAttachmentFromDB(pAttachmentInfo!!)
                attachments!!.remove(pAttachmentInfo)
            }
        } else if (pAction == Constants.ObjectOperations.RENAME_OBJECT.ordinal) {
            if (pAttachmentInfo != null) {
                viewModel.modifyAttachmentNameInDb(pAttachmentInfo!!)
            }
            // The renamed object was already changed in place by onClick, so this writes the same
            // instance back at its own index.
            attachments!![attachments!!.indexOf(pAttachmentInfo)] = pAttachmentInfo!!
        }
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the screen to its normal state and restores the pre-reorder order from
     * attachmentsCopy, also clearing every selection highlight.
     */
    fun discardPreviousOrder() {
        actionBarView.findViewById<ImageView>(R.id.edit_attachment_btn).setBackgroundResource(R.drawable.icn_edit_folder)
        attachmentNameTv?.text = resources.getString(R.string.label_attachments)
        actionBarView.findViewById<View>(R.id.reorder_attachment_btn).visibility = View.VISIBLE
        actionBarView.findViewById<View>(R.id.up_down_ll).visibility = View.GONE
        modifyButtonFunc(true)
        attachments!!.clear()
        attachments!!.addAll(attachmentsCopy!!)
        for (attachment in attachments!!) {
            if (attachment == null) continue
            attachment.selection = false
        }
        mCurrentOperation = Constants.ObjectOperations.NONE.ordinal
        attachmentAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.reorder_attachment_btn ->
                handleReorderAttachmentAction()
            R.id.edit_attachment_btn ->
                handleEditAttachmentAction()
            R.id.up_attachment_btn ->
                selectedItemPosition = reorderAttachment(true, selectedItemPosition)
            R.id.down_attachment_btn ->
                selectedItemPosition = reorderAttachment(false, selectedItemPosition)
            R.id.cancel -> onDismissDialog()
            R.id.proceed -> {
                // Both the dialog and the attachment must still be set; a click after either was
                // cleared does nothing.
                val alertDialog = attachmentAlertDialog ?: return
                val enteredInputValue =
                    alertDialog.enteredInputValue
                if (currentAttachment == null) return
                // On an invalid name an error alert is shown and the rename dialog stays open for
                // another try.
                if (isValidNameForAttachment(enteredInputValue)) {

                    currentAttachment!!.displayFileName = enteredInputValue
                    modifyAttachmentAdapter(currentAttachment, Constants.ObjectOperations.RENAME_OBJECT.ordinal)
                }
            }
        }
    }

    private fun handleReorderAttachmentAction(){
        // Takes the snapshot even for an empty list, and setAttachmentOperation takes it again
        // when reordering actually starts.
        attachmentsCopy.clear()
        attachmentsCopy.addAll(attachments)

        if(attachments.isNullOrEmpty().not()) {
            actionBarView.findViewById<View>(R.id.up_down_ll).visibility = View.VISIBLE
            setAttachmentOperation(Constants.ObjectOperations.REORDER_OBJECT.ordinal)

            actionBarView.findViewById<ImageView>(R.id.edit_attachment_btn).setBackgroundResource(R.drawable.icn_done_thumb)

            selectedItemPosition = 0
            // The first item starts highlighted and selectedItemPosition is reset to match it.
            val attachmentModel = attachments[0]
            if (attachmentModel != null)
                attachmentModel.selection = true
        }else{
            Utility.getInstance().showToast(this,resources.getString(R.string.label_no_attachments_reorder))
        }

        // Called with the old flag value, so entering the mode (false) disables the reorder button
        // and leaving it enables it again.
        modifyButtonFunc(isEditModeOn)
        isEditModeOn = !isEditModeOn
        attachmentAdapter.setEditMode(isEditModeOn)
        attachmentAdapter.notifyDataSetChanged()
    }

    private fun handleEditAttachmentAction(){
        // Entering edit mode only changes the title and icon; tapping items then opens the
        // rename/delete menu in renderEditableLayout.
        if (!isEditModeOn) {
            attachmentNameTv?.setText(R.string.label_attachments_edit)
            actionBarView.findViewById<ImageView>(R.id.edit_attachment_btn).setBackgroundResource(R.drawable.icn_done_thumb)
        } else {
            attachmentNameTv?.setText(R.string.label_attachments)
            actionBarView.findViewById<ImageView>(R.id.edit_attachment_btn).setBackgroundResource(R.drawable.icn_edit_folder)
            actionBarView!!.findViewById<View>(R.id.up_down_ll).visibility = View.GONE
            // When leaving a reorder, highlights are cleared and the user is asked whether to keep
            // the new order, with AttachmentReorderConfirmCommand for yes and
            // AttachmentReorderCommand with DISCARD_OPERATION for no.
            if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal) {
                for (attachment in attachments!!) attachment!!.selection = false
                val ss = arrayOf(resources!!.getString(R.string.label_attachments_reorder), resources!!.getString(R.string.confirm_changes), resources!!.getString(R.string.label_dialog_yes), resources!!.getString(R.string.label_dialog_no))
                ScreenUtils.executeCommandAlert(this,ss,AttachmentReorderConfirmCommand(this,Constants.ObjectOperations.REORDER_OBJECT.ordinal),AttachmentReorderCommand(this,Constants.ObjectOperations.DISCARD_OPERATION.ordinal))
            }
            // Reset right after the confirm alert is shown, before the user answers.
            mCurrentOperation = Constants.ObjectOperations.NONE.ordinal
        }

        modifyButtonFunc(isEditModeOn)
        isEditModeOn = !isEditModeOn
        attachmentAdapter.setEditMode(isEditModeOn)
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Opens a progress dialog and sends the current list order to the view model;
     * attachmentsOrderUpdatedObserver dismisses it when the write completes.
     */
    fun reorderAttachments() {
        val dialog = CustomProgressDialog(this)
        attachmentUpdateProgressDialog = dialog
        ProgressDialogUtility.showProgressDialog(
            dialog,
            getString(R.string.wait_title),
            getString(R.string.reordering_attachments),
            false
        )
        viewModel.modifyAttachmentsOrderInDb(attachments)
    }

    /**
     * Nulling the field after dismissal makes a later proceed click return early in onClick.
     */
    private fun onDismissDialog() {
        if (attachmentAlertDialog != null) {
            if (attachmentAlertDialog!!.isShowing) attachmentAlertDialog!!.dismiss()
            attachmentAlertDialog = null
        }
    }

    /**
     * Back first leaves edit or reorder mode and only a second back closes the screen; leaving a
     * reorder this way restores the snapshot without asking.
     */
    override fun onBackPressed() {
        if (isEditModeOn) {
            attachmentNameTv?.text = "Attachment(s)"
            actionBarView!!.findViewById<ImageView>(R.id.edit_attachment_btn).setBackgroundResource(R.drawable.icn_edit_folder)
            actionBarView!!.findViewById<View>(R.id.reorder_attachment_btn).visibility = View.VISIBLE
            actionBarView!!.findViewById<View>(R.id.up_down_ll).visibility = View.GONE
            modifyButtonFunc(true)

            if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal) {
                attachments!!.clear()
                attachments!!.addAll(attachmentsCopy)
                attachmentAdapter!!.notifyDataSetChanged()
            }
            for (attachment in attachments!!) {
                if (attachment == null) continue
                attachment!!.selection = false
            }
            mCurrentOperation = Constants.ObjectOperations.NONE.ordinal
            isEditModeOn = !isEditModeOn
            attachmentAdapter?.setEditMode(isEditModeOn)
            attachmentAdapter?.notifyDataSetChanged()
        } else {
            // The edited list is passed back through the holder, not the result intent, whose
            // bundle is empty.
            ExtendedDataHolder.getInstance().putExtra("attachments", ArrayList(attachments))
            val returnIntent = Intent(this@ManageAttachments, ComposeMessage::class.java)
            val bundle = Bundle()
            returnIntent.putExtras(bundle)
            setResult(RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Listener and observer cleanup happens on every finish call, not only on back.
     */
    override fun finish() {
        unregisterReceivers()
        removeObservers()
        super.finish()
    }

    override fun addBackgroundTasks() {
        //not required
    }

    private fun unregisterReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListinerCategory.EDIT_ATTACHMENT)
    }
    override fun onLoadingComplete(asyncLoader: AsyncLoader) {
        attachmentAdapter.notifyDataSetChanged()
    }

    /**
     * Only EDIT events in the EDIT_ATTACHMENT category are handled; the tapped attachment is read
     * from the "attachment" parcelable.
     */
    override fun broadCastEvent(
        tabType: ListinerCategory,
        event: ChangeEvents,
        data: Bundle
    ) {
        if(tabType == ListinerCategory.EDIT_ATTACHMENT&&event==ChangeEvents.EDIT){
            val attachment = data.getParcelable<NewAttachment>("attachment")
            renderEditableLayout(attachment)
        }
    }

    /**
     * While reordering, a tap moves the highlight and selectedItemPosition to the tapped item,
     * found by equals so it becomes -1 if no list element equals it. In plain edit mode a menu
     * opens instead, and outside both modes taps are ignored.
     */
    private fun renderEditableLayout(attachment: NewAttachment?) {
        if (attachment != null) {
            if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal) {
                for (attachmentModel in attachments!!) {
                    if (attachmentModel == null) continue
                    attachmentModel.selection = false
                }
                attachment!!.selection = true
                selectedItemPosition = attachments!!.indexOf(attachment)
                attachmentAdapter.notifyDataSetChanged()
            } else {
                if (isEditModeOn) {
                    // Link, SKU and media-link attachments offer only delete; every other type
                    // offers rename and delete.
                    if (attachment.fileType === Attachment.MediaTypesEnum.WEBLINK || attachment.fileType === Attachment.MediaTypesEnum.SKU || attachment.fileType === Attachment.MediaTypesEnum.MEDIA_LINK) {
                        val OPTIONS = arrayOf(getString(R.string.label_edit))
                        val result =  arrayOf<CharSequence>(getString(R.string.label_delete))
                        ScreenUtils.executeCommandAlert(this,OPTIONS,result,AttachmentDeleteCommand(this,Constants.ObjectOperations.DELETE_OBJECT.ordinal,attachment))
                    } else {
                        val OPTIONSEDIT = arrayOf(getString(R.string.label_edit))
                        val result =  arrayOf(getString(R.string.label_rename), getString(R.string.label_delete))
                        ScreenUtils.executeCommandAlert(this,OPTIONSEDIT,result,AttachmentRenameCommand(this,attachment),AttachmentDeleteCommand(this,Constants.ObjectOperations.DELETE_OBJECT.ordinal,attachment))
                    }
                }
            }
        }
    }

}
