/*
 * Controller for the message list screen: it turns list taps, search-field keys and toolbar button
 * clicks from the MyMessages activity into model fetches, confirmation dialogs that run commands,
 * or launches of the folder and message detail screens. It is also a lifecycle observer, and its
 * onCreate must run before any click that opens Folders, because that is where the folder launcher
 * gets registered. The mark, delete and move actions each collect the selected messages and join
 * their ids into one comma-separated string. The isOperationPerformed flag is shared between those
 * bulk actions, the cancel button and row deselection.
 */
package com.ixrino.cloudmessage.controllers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import ch.lambdaj.Lambda;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.activity.MessageDetail;
import com.ixrino.cloudmessage.activity.MyMessages;
import com.ixrino.cloudmessage.adapter.AdapterMyMessage;
import com.ixrino.cloudmessage.commands.DeleteBulkCommand;
import com.ixrino.cloudmessage.commands.MarkMessageCommand;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.commands.SyncCommand;
import com.ixrino.cloudmessage.model.MyMessageHandler;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.predicates.IsSelectedPredicate;
import com.ixrino.cloudmessage.services.SyncMessagesService;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.IntentLabels;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;

import java.util.List;

/**
 * Routes clicks, key presses and list taps to one handler, and observes the owner's lifecycle so
 * it can register its result launcher at creation.
 */
public class MyMessagesController implements View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener, DefaultLifecycleObserver {

    /**
     * Page size passed to the online search, so each search request asks for up to 50 messages.
     */
    private static final int SERCH_MESSAGE_PER_PAGE = 50;
    private final MyMessageHandler mModel;
    private final ActivityResultRegistry mRegistry;
    private ActivityResultLauncher<Intent> attachmentLauncher;
    private ActivityResultLauncher<Intent> folderSelectionLauncher;
    /**
     * Online search page number, starting at 1; findResults only reads it through the getter, so
     * paging forward depends on callers using the setter.
     */
    private int searchMessagePage = 1;
    private final MyMessages mContext;
    private final MyMessagesController.DataHolderResultCallback callBack;
    /**
     * Holds the blocking dialog shown while a sync runs, so a later false status from the same
     * observer can dismiss that same instance.
     */
    private CustomProgressDialog dialog;
    /**
     * Set to true when a mark, delete or move starts, even if its dialog is later declined, and
     * cleared only by the cancel button; while true, deselecting a row no longer brings back the
     * cancel toggle.
     */
    private boolean isOperationPerformed;

    public MyMessagesController(ActivityResultRegistry registry, MyMessages context, MyMessagesController.DataHolderResultCallback callBack) {
        this.mRegistry = registry;
        this.mContext = context;
        this.mModel = new MyMessageHandler(context);
        this.callBack = callBack;
    }

    public int getSearchMessagePage() {
        return searchMessagePage;
    }

    public void setSearchMessagePage(int searchMessagePage) {
        this.searchMessagePage = searchMessagePage;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // AndroidX requires registration against a lifecycle owner before the owner reaches
        // STARTED, which is why this happens in onCreate rather than on the first click; both the
        // folder button and the move action reuse this launcher.
        this.folderSelectionLauncher = this.mRegistry.register(
                "Folders",
                owner,
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Both browsing and moving open Folders, and the header is hidden only when
                    // the result explicitly reports a changed folder; a cancelled screen or
                    // missing data leaves it as it is.
                    if (result.getData() != null && result.getData().getBooleanExtra("isFolderChanged", false)) {
                        this.callBack.handleToggleHeader(false);
                    }
                });
    }


    public MyMessageHandler getHandler() {
        return this.mModel;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AdapterMyMessage adapter = this.mContext.getAdapter();
        // Only taps on the message list are handled; rows are checked in order (footer, search
        // row, empty placeholder, edit mode) before a tap is treated as opening a message.
        if (adapterView.getId() == R.id.my_messages_list_view) {
            // show loading when user scrolled for more results
            if (this.mContext.isFooterView(view)) {
                this.mContext.showProgressBar();
                // The footer loads more rows from the database, passing the adapter's current row
                // count so the request moves forward as rows are added, e.g. 40 loaded rows gives
                // 40.
                mModel.fetchDbMessages(adapter.getCount(), 1);
            } else if (this.mContext.isSearchView(view)) {
                findResults();
            } else if (this.mContext.isNoMessageView(view)) {
                Utility.getInstance().showToast(mContext, this.mContext.getString(R.string.label_message_view));
            } else if (this.mContext.isEditMode()) {
                // In edit mode a tap toggles selection instead of opening the message.
                setClickedMessageAsSelected(view, position);
            } else {// msg from current adapter
                SavedMessage msg = this.mContext.getMessage(position);
                // An unread message is marked through the model before the detail screen opens, so
                // the list reflects the read state when the user comes back.
                if (!msg.getIsRead()) {// mark msg as read
                    this.mModel.markMessage(msg);
                }
                startMessageDetailActivity(msg, position);
            }
        }
    }

    /**
     * Keeps the row's checkbox and the message's selected flag in step, so the bulk actions, which
     * read the flag, match what the user sees.
     */
    private void setClickedMessageAsSelected(View view, int position) {
        SavedMessage clickedMessage = this.mContext.getMessage(position);
        if (clickedMessage.getSelected()) {
            // The cancel toggle only comes back on deselection while no bulk operation has
            // started; selecting always calls toggleToCancel(false).
            if (!this.isOperationPerformed) { // allow toggle link click only when selected operation doesn't performed
                this.mContext.toggleToCancel(true);
            }
            CheckBox checkBox = view.findViewById(R.id.selectMessage_cb);
            checkBox.setChecked(false);
            clickedMessage.setSelected(false);
        } else {
            this.mContext.toggleToCancel(false);
            CheckBox checkBox = view.findViewById(R.id.selectMessage_cb);
            checkBox.setChecked(true);
            clickedMessage.setSelected(true);
        }
    }


    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the search field is handled, and only on key-down, so one Enter press does not
        // search twice on the up event; returning true consumes the key, while every other key
        // returns false so the field still receives typing.
        if (v.getId() == R.id.search_et) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    findLocalResults();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.search_btn) {
            // While a sync is running, the sync status is observed with the activity as owner: a
            // true status shows and stores a blocking dialog, and false dismisses the stored one;
            // only when no sync runs does the button open the keyboard.
            if (SyncMessagesService.isRunning()) {
                SyncMessagesService.getStatus().observe(this.mContext, aBoolean -> {
                    if (aBoolean) {
                        this.dialog = SyncMessagesService.showBlockingDialog(this.mContext);
                    } else {
                        ProgressDialogUtility.INSTANCE.dismissProgressDialog(this.dialog);
                    }
                });
            } else {
                this.mContext.toggleKeyboard();
            }

        } else if (vId == R.id.go_btn) {
            findLocalResults();
        } else if (vId == R.id.clearable_button_clear) {
            // The clear button acts in two steps: with text present it empties the field, and with
            // the field already empty it behaves like Back.
            if (String.valueOf(((EditText) this.mContext.findViewById(R.id.search_et)).getText()).isEmpty()) {
                this.mContext.onBackPressed();
            } else {
                ((EditText) this.mContext.findViewById(R.id.search_et)).setText("");
            }
        } else if (vId == R.id.folder_label_btn) {
            Bundle extras = new Bundle();
            // A false move flag opens Folders just for choosing a folder to view; the result
            // arrives in the callback registered in onCreate.
            extras.putBoolean("isMoveMessageToFolder", false);
            Intent intent = new Intent(this.mContext, Folders.class);
            intent.putExtras(extras);
            this.folderSelectionLauncher.launch(intent);

        } else if (vId == R.id.sort_messages) {
            if (SyncMessagesService.isRunning()) {
                // Same sync gate as the search button: sorting waits behind the blocking dialog
                // while a sync runs.
                SyncMessagesService.getStatus().observe(this.mContext, aBoolean -> {
                    if (aBoolean) {
                        this.dialog = SyncMessagesService.showBlockingDialog(this.mContext);
                    } else {
                        ProgressDialogUtility.INSTANCE.dismissProgressDialog(this.dialog);
                    }
                });
            } else {
                sortMessages();
            }
        } else if (vId == R.id.move_message_btn) {
            moveMessage();
        } else if (vId == R.id.delete_message_btn) {
            deleteMessage();
        } else if (vId == R.id.mark_message_btn) {
            markMessage();
        } else if (vId == R.id.edit_mode_btn) {
            editMessage();
        } else if (vId == R.id.cancel_btn) {
            // Cancel ends selection mode and resets the operation flag, so deselection can bring
            // back the cancel toggle again.
            this.isOperationPerformed = false;
            this.mContext.toggleHeader(false);
        } else if (vId == R.id.select_all_messages) {
            this.mContext.toggleCheckBoxesMark();
        }
    }


    private void editMessage() {
        if (this.mContext.isInboxEmpty()) {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.label_no_message_edit));
        } else {
            this.mContext.toggleHeader(true);
        }
    }

    private void markMessage() {
        // The predicate keeps only messages whose selected flag is set, and their ids are then
        // joined with commas, e.g. ids 12 and 15 give "12,15".
        List<SavedMessage> selectedMessages = Lambda.filter(new IsSelectedPredicate(), (List) this.mContext.getItems());
        int size = selectedMessages.size();
        Object[] selectedMessageIds = new Object[size];
        for (int i = 0; i < selectedMessages.size(); i++) {
            SavedMessage savedMessage = selectedMessages.get(i);
            selectedMessageIds[i] = savedMessage.getMessageID();
        }
        String messageIds = Utility.join(selectedMessageIds, ",", 0, selectedMessageIds.length);
        // The null-or-empty check sends an empty selection to the toast instead of the dialog.
        if (messageIds != null && messageIds.length() > 0) {
            this.isOperationPerformed = true;
            String[] alertText = {this.mContext.getString(R.string.label_message_mark)};
            String[] buttonLabels = {this.mContext.getString(R.string.label_mark_read), this.mContext.getString(R.string.label_mark_unread)};
            // The two commands share the same ids and differ only in the boolean, true behind the
            // read label and false behind the unread label, matching the order of the button
            // labels.
            MarkMessageCommand aCommand = new MarkMessageCommand(this.mContext, messageIds, true);
            MarkMessageCommand bCommand = new MarkMessageCommand(this.mContext, messageIds, false);
            ScreenUtils.executeCommandAlert(
                    this.mContext,
                    alertText,
                    buttonLabels,
                    aCommand,
                    bCommand);
        } else {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.label_message_select));
        }
    }

    private void deleteMessage() {
        List<SavedMessage> selectedMessages = Lambda.filter(new IsSelectedPredicate(), (List) this.mContext.getItems());
        int size = selectedMessages.size();
        Object[] selectedMessageIds = new Object[size];
        for (int i = 0; i < selectedMessages.size(); i++) {
            SavedMessage savedMessage = selectedMessages.get(i);
            selectedMessageIds[i] = savedMessage.getMessageID();
        }
        String messageIds = Utility.join(selectedMessageIds, ",", 0, selectedMessageIds.length);
        if (messageIds != null && messageIds.length() > 0) {
            this.isOperationPerformed = true;
            // The four entries are the title, the question with the selected count concatenated
            // between two strings (three selected puts "3" in the middle), and the yes and no
            // labels.
            String[] alertText = {this.mContext.getString(R.string.delete_msgs_confirmation),
                    this.mContext.getString(R.string.delete_sure_confirmation) + selectedMessages.size() + this.mContext.getString(R.string.asking_msgs),
                    this.mContext.getString(R.string.label_dialog_yes),
                    this.mContext.getString(R.string.label_dialog_no)};
            DeleteBulkCommand aCommand = new DeleteBulkCommand(messageIds, this.mContext, false, 1);
            // Declining runs a NullCommand, so "no" closes the dialog without deleting.
            NullCommand bCommand = new NullCommand();
            ScreenUtils.executeCommandAlert(
                    this.mContext,
                    alertText,
                    aCommand,
                    bCommand);
        } else {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.label_message_select));
        }
    }

    private void moveMessage() {
        List<SavedMessage> selectedMessages = Lambda.filter(new IsSelectedPredicate(), (List) this.mContext.getItems());
        int size = selectedMessages.size();
        Object[] selectedMessageIds = new Object[size];
        for (int i = 0; i < selectedMessages.size(); i++) {
            SavedMessage savedMessage = selectedMessages.get(i);
            selectedMessageIds[i] = savedMessage.getMessageID();
        }
        String messageIds = Utility.join(selectedMessageIds, ",", 0, selectedMessageIds.length);
        if (messageIds != null && messageIds.length() > 0) {
            this.isOperationPerformed = true;
            Bundle extras = new Bundle();
            // A true move flag plus the joined ids tells Folders which messages to move; the
            // result returns through the same launcher as plain folder browsing.
            extras.putBoolean("isMoveMessageToFolder", true);
            extras.putString("messageID", messageIds);
            Intent intent = new Intent(this.mContext, Folders.class);
            intent.putExtras(extras);
            this.folderSelectionLauncher.launch(intent);

        } else {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.label_message_select));
        }
    }


    private void sortMessages() {
        // The search bar is hidden before any of the three outcomes below.
        this.mContext.hideSearchBar();
        // An unsynced device gets a prompt offering a SyncCommand instead of sorting; an empty
        // inbox gets a toast; only a synced, non-empty inbox shows the sort options.
        if (!Utility.getInstance().isDeviceSynced()) {
            String[] alertText = {"", this.mContext.getString(R.string.label_message_sort),
                    this.mContext.getString(R.string.label_dialog_yes),
                    this.mContext.getString(R.string.label_dialog_no)};
            SyncCommand aCommand = new SyncCommand(this.mContext, Constants.ScreenVisibility.SHOW);
            NullCommand bCommand = new NullCommand();
            ScreenUtils.executeCommandAlert(
                    this.mContext,
                    alertText,
                    aCommand,
                    bCommand);
        } else if (this.mContext.isInboxEmpty()) {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.label_no_message_sort));
        } else {
            Sorter.showOptions(this.mContext);
        }

    }

    /**
     * Copies the message's fields into the extras one by one, and also adds the whole message as a
     * serializable extra; the detail screen is started without a result launcher.
     */
    private void startMessageDetailActivity(SavedMessage msg, int position) {
        final Intent messageDetailIntent = new Intent(this.mContext, MessageDetail.class);
        final Bundle bundle = new Bundle();
        bundle.putString("messageFrom", msg.getCreatedBy());
        bundle.putString("messageSubject", msg.getSubject());
        bundle.putString("messageBody", msg.getBody());
        // The numeric message id is sent as a string, e.g. 42 becomes "42".
        bundle.putString("messageID", Integer.toString(msg.getMessageID()));
        bundle.putString("createdByID", msg.getCreatedByID());
        bundle.putString("attType", msg.getAttType());
        bundle.putBoolean("isPrivate", msg.getIsPrivate());
        bundle.putBoolean("enableReplyAll", msg.enableReplyAll());
        bundle.putBoolean("isInbox", true);
        bundle.putBoolean("isRead", msg.getIsRead());
        bundle.putString("timestamp", msg.getTimestamp());
        bundle.putInt("rcpCount", msg.getRecpCount());
        bundle.putBoolean("isUrgent", msg.getIsUrgent());
        // The list position is stored under the key named for deleted messages.
        bundle.putInt(IntentLabels.BUNDLE_KEY_MESSAGE_DELETED.getKey(), position);
        bundle.putSerializable("serialziedMessage", msg);
        messageDetailIntent.putExtras(bundle);
        this.mContext.startActivity(messageDetailIntent);
    }

    //search for online messages-->we call this in case user wants to search its folder message
    private void findResults() {
        // Search mode is switched on before the text is checked, so it stays on even when the
        // query is rejected.
        this.mContext.setSearchMode(true);
        String searchedText = this.mContext.getHeaderSearchText();
        // At least three characters are needed: "ab" shows the error toast, while "abc" fetches
        // page getSearchMessagePage() with up to 50 results.
        if (searchedText != null && searchedText.length() >= 3) {
            this.mModel.fetchSearchedMessages(searchedText, SERCH_MESSAGE_PER_PAGE, getSearchMessagePage());
        } else {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.error_search_text_required));
        }
    }

    //search for local messages-->we call this in case user wants to search current folder message
    private void findLocalResults() {
        this.mContext.setSearchMode(true);
        String searchedText = this.mContext.getHeaderSearchText();
        // Same three-character rule as the online search, but the local search takes only the
        // text, with no page size or page number.
        if (searchedText != null && searchedText.length() >= 3) {
            this.mModel.fetchSearchedLocalMessages(searchedText);
        } else {
            Utility.getInstance().showToast(this.mContext, this.mContext.getString(R.string.error_search_text_required));
        }
    }


    /**
     * Lets the owner react when the folder screen reports a change; handleToggleHeader is only
     * called with false.
     */
    public interface DataHolderResultCallback {
        void handleToggleHeader(boolean visibility);
    }
}
