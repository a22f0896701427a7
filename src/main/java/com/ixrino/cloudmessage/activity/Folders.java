/*
 * An Android screen that lists the user's message folders and lets them open one, pick one as the
 * target of a message move, or add, rename, delete and reorder folders. onCreate picks the mode
 * from the launch extras and starts FetchFolderAsyncTask, whose results arrive through onUpdate
 * into foldersList, the list the FolderAdapter renders. An edit state, tracked by isEditModeOff,
 * switches taps from navigation to rename/delete menus, and reorder mode swaps rows in place
 * against a snapshot in foldersCopy that back-press restores. Add and rename share one
 * proceed/cancel click path and are told apart by which dialog field is non-null. Network work
 * runs as background tasks and confirmations run as commands via ScreenUtils.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.FolderAdapter;
import com.ixrino.cloudmessage.async.AddFolderTask;
import com.ixrino.cloudmessage.async.FetchFolderAsyncTask;
import com.ixrino.cloudmessage.async.MoveMessageToFolderTask;
import com.ixrino.cloudmessage.async.RenameFolderTask;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.commands.FolderDeleteCommand;
import com.ixrino.cloudmessage.commands.FolderRenameCommand;
import com.ixrino.cloudmessage.commands.FolderReorderCommand;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.handlers.RefreshHandler;
import com.ixrino.cloudmessage.interfaces.RefreshListener;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.utils.BuildConfigurations;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.dialog.CreateTextDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description Fetch folders from database or webservices and list down in user interface.
 */
public class Folders extends ActionbarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListener {

    /**
     * Reserved system folder names; verifyFolderName rejects these case-insensitively, and INBOX
     * also guards the first row against reordering, renaming and deleting.
     */
    public static final String INBOX = "Inbox";

    public static final String SENT = "Sent";

    public static final String TRASH = "Trash";

    public static final String DRAFT = "Draft";

    /**
     * Inclusive upper bound on a folder name's length, so a 20-character name passes and a
     * 21-character one gets the too-long toast.
     */
    private static final int FOLDER_NAME_MAX_LENGTH = 20;

    /**
     * Read once, when the class is initialised, from BuildConfigurations; it is compared with the
     * size of the whole listed folder set, not a count of user-made folders only.
     */
    private static final int CUSTOM_FOLDER_MAX_COUNT = BuildConfigurations.getInstance().getMaxFolderCount();

    /**
     * Timeout value handed to RefreshHandler each time hideProgressBar runs.
     */
    private static final int REFRESH_TIMEOUT = 1000;

    private View actionBarView;

    /**
     * At most one of this and folderRenameDialog is non-null after a dialog is created, because
     * each create path calls resetDialogs first; onProceedBtnClicked relies on that to choose
     * between add and rename.
     */
    private CreateTextDialog folderNameDialog;

    private CreateTextDialog folderRenameDialog;

    /**
     * Folder the user came from (or, in move mode, the folder holding the message); it drives the
     * initially checked row and the isFolderChanged result.
     */
    private FolderInfo currentFolder;

    private TextView folderNameTv;

    /**
     * Folder chosen from the edit menu; handleFolderRename renames this exact object in place.
     */
    private FolderInfo folderInfoSelect;

    /*
     * Selected item position used as internal variable. It not getting used by database or webservice.
     */
    private int selectedItemPosition;

    private ProgressBar loadingMoreMessagesProgressBar;

    /**
     * The same list instance is given to FolderAdapter, so every change here must be followed by
     * notifyDataSetChanged for the ListView to show it.
     */
    private final List<FolderInfo> foldersList = new ArrayList<FolderInfo>();

    /**
     * Snapshot of foldersList taken when reorder mode starts; back-press or
     * modifyFolderAdapter(false) copies it back to undo unconfirmed swaps.
     */
    private final List<FolderInfo> foldersCopy = new ArrayList<FolderInfo>();

    /**
     * Holds the ordinal of a Constants.ObjectOperations value, or -1 before onCreate runs; many
     * branches in click handling compare against it.
     */
    private int mCurrentOperation = -1;

    private ListView folderListView;

    private FolderAdapter folderAdapter;

    /**
     * Starts false; onEditBtnClicked flips it, so it is true while the edit title and done icon
     * are showing and taps open the rename/delete menu.
     */
    private boolean isEditModeOff;

    /**
     * Set only in move mode from the "messageID" extra and passed to MoveMessageToFolderTask.
     */
    private String messageId;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireNonNull makes a missing action bar fail here with an exception instead of a later
        // null dereference.
        Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.ui_actionbar_folders);
        this.setContentView(R.layout.ui_folder_list);

        actionBarView = getSupportActionBar().getCustomView();

        folderNameTv = actionBarView.findViewById(R.id.folder_name);
        actionBarView.findViewById(R.id.up_folder_btn).setOnClickListener(this);
        actionBarView.findViewById(R.id.down_folder_btn).setOnClickListener(this);
        actionBarView.findViewById(R.id.reorder_folder_btn).setOnClickListener(this);

        final DBAdapter messageDBAdapter = DBAdapter.getInstance(getApplicationContext());
        final Bundle bundle = getIntent().getExtras();
        // Defaults to NONE and only becomes MOVE_OBJECT when the launching intent sets the
        // "isMoveMessageToFolder" extra to true.
        mCurrentOperation = Constants.ObjectOperations.NONE.ordinal();
        if (bundle != null) {
            final boolean isMoveMessageToFolder = bundle.getBoolean("isMoveMessageToFolder", false);
            mCurrentOperation = (isMoveMessageToFolder ? Constants.ObjectOperations.MOVE_OBJECT : Constants.ObjectOperations.NONE).ordinal();
        }

        folderAdapter = new FolderAdapter(this, R.layout.ui_list_item, foldersList);

        folderListView = findViewById(R.id.folder_lv);

        // Assign adapter to ListView
        folderListView.setAdapter(folderAdapter);
        folderListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        folderListView.setOnItemClickListener(this);

        if (mCurrentOperation == Constants.ObjectOperations.MOVE_OBJECT.ordinal()) {
            // Move mode hides the add, edit and reorder buttons, so the screen acts purely as a
            // folder picker.
            setMoveOperationLabels(messageDBAdapter, bundle);
        } else {
            setCurrentFolderName();
        }

        loadingMoreMessagesProgressBar = actionBarView.findViewById(R.id.progress_bar);
        loadingMoreMessagesProgressBar.setIndeterminate(true);
        // Offline, the spinner is hidden at once, but the fetch task below is still started.
        if (!Utility.getInstance().isNetworkAvailable(this)) {
            loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
        }
        // Loading is asynchronous; the list only fills when onUpdate is called with the fetched
        // folders.
        invokeBackgroundTasks(new FetchFolderAsyncTask(this));
    }

    /**
     * Runs in onCreate before the fetch starts, so foldersList is still empty when the checked row
     * is computed; onUpdate later recomputes it.
     */
    private void setMoveOperationLabels(final DBAdapter messageDBAdapter, final Bundle bundle) {
        actionBarView.findViewById(R.id.add_folder_btn).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.edit_folder_btn).setVisibility(View.GONE);
        actionBarView.findViewById(R.id.reorder_folder_btn).setVisibility(View.GONE);
        if (bundle != null && bundle.containsKey("messageID")) {
            messageId = bundle.getString("messageID");
            currentFolder = messageDBAdapter.getMessageFolderName(messageId);
            folderNameTv.setText(getString(R.string.label_move_msg_to_folder));
            final TextView currentFolderName = actionBarView.findViewById(R.id.current_folder_name);
            if (currentFolder != null) {
                currentFolderName.setText(currentFolder.getFolderName());
            } else {
                currentFolderName.setText(getString(R.string.folder_go_to));
            }
            // A negative position (folder not in the adapter) is clamped to 0 so the first row is
            // checked instead.
            final int position = folderAdapter.getPosition(currentFolder);
            folderListView.setItemChecked(Math.max(position, 0), true);
        }
    }

    private void setCurrentFolderName() {
        currentFolder = Utility.getInstance().getCurrentFolder();
        folderNameTv.setText(getString(R.string.label_folders));
    }

    /**
     * Entering REORDER_OBJECT snapshots the current order; other operations only record the mode.
     */
    public void setFolderOperation(final int operation) {
        mCurrentOperation = operation;
        if (operation == Constants.ObjectOperations.REORDER_OBJECT.ordinal()) {
            foldersCopy.clear();
            foldersCopy.addAll(foldersList);
        }
    }

    /**
     * Reset dialog instances.
     */
    private void resetDialogs() {
        folderRenameDialog = null;
        folderNameDialog = null;
    }

    /**
     * Create and show dialog for rename folder.
     */
    private void createAndShowFolderRenameDialog() {
        // Clearing both fields first leaves only the rename dialog set, so a proceed click is
        // routed to handleFolderRename.
        resetDialogs();//reset dialog instances.
        int layout = R.layout.ui_dialog_text;
        folderRenameDialog = new CreateTextDialog(this, layout, R.string.folder_rename_title, this, R.id.folder_name_et, R.id.cancel,
                R.id.proceed);
        folderRenameDialog.show();
    }

    /**
     * Create and show dialog for add folder.
     */
    private void createAndShowFolderNameDialog() {
        resetDialogs();//reset dialog instances.
        int layout = R.layout.ui_dialog_text;
        folderNameDialog = new CreateTextDialog(this, layout, R.string.folder_name_hint, this, R.id.folder_name_et, R.id.cancel, R.id.proceed);
        folderNameDialog.show();
    }

    /**
     * Records the folder and mode before acting, because verifyFolderName later skips the count
     * limit when the mode is RENAME_OBJECT.
     */
    public void setFolderOperation(final int operation, final FolderInfo folder) {
        folderInfoSelect = folder;
        mCurrentOperation = operation;
        if (operation == Constants.ObjectOperations.DELETE_OBJECT.ordinal()) {
            // The delete command built here carries FINALIZE_OPERATION, whereas the one built in
            // onItemClick carries DELETE_OBJECT; cancel runs a NullCommand.
            ScreenUtils.executeCommandAlert(
                    this,
                    new String[]{
                            getString(R.string.folder_delete),
                            getString(R.string.label_message_presnet_in) + folder.getFolderName()
                                    + getString(R.string.label_prefer_delete) + getString(R.string.label_deleting)
                                    + folder.getFolderName() + getString(R.string.label_effect_messages), getString(R.string.label_dialog_ok),
                            getString(R.string.label_dialog_cancel)},
                    new FolderDeleteCommand(Folders.this, Constants.ObjectOperations.FINALIZE_OPERATION.ordinal(), folder), new NullCommand()

            );
        } else if (operation == Constants.ObjectOperations.RENAME_OBJECT.ordinal()) {
            createAndShowFolderRenameDialog();
        }
    }

    /**
     * To hide Loading Progress bar after a short delay
     */
    public void hideProgressBar() {
        // Passes this activity as the RefreshListener, so onRefresh is the callback that hides the
        // bar.
        new RefreshHandler(REFRESH_TIMEOUT, this, Looper.getMainLooper()).invoke();
    }

    /**
     * RefreshListener callback used by hideProgressBar's handler.
     */
    @Override
    public void onRefresh() {
        loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * To show Loading Progress bar
     */
    public void showProgressBar() {
        loadingMoreMessagesProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Closes this screen and then opens MyMessages as a new activity, rather than returning a
     * result.
     */
    public void dismissActivity() {
        finish();
        // call my message activity after dismiss this activity
        startActivity(new Intent(this, MyMessages.class));
    }

    public void beginUpdate() {
    }

    /**
     * Appends rather than replaces, so each call adds its folders to whatever the list already
     * holds.
     */
    public void onUpdate(final List<FolderInfo> foldersData) {
        foldersList.addAll(foldersData);
        folderAdapter.notifyDataSetChanged();
        // If currentFolder is not found the row check gets the adapter's result as-is, while
        // selectedItemPosition is clamped to 0 so the up/down buttons start from the first row.
        final int position = folderAdapter.getPosition(currentFolder);
        folderListView.setItemChecked(position, true);
        selectedItemPosition = Math.max(position, 0);
        hideProgressBar();
        // Add and edit listeners are attached only here, so those buttons do nothing until the
        // first folder load completes.
        actionBarView.findViewById(R.id.add_folder_btn).setOnClickListener(this);
        actionBarView.findViewById(R.id.edit_folder_btn).setOnClickListener(this);
    }

    /**
     * verify Folder name is unique, consists of letters and digits with single separators, and is not one of
     * 'Inbox','Sent','Draft','Trash' Folder names
     *
     * @param folderName name of Folder
     * @return boolean
     */
    public boolean verifyFolderName(final String folderName) {

        // Accepts runs of letters/digits each optionally followed by one space, slash or hyphen,
        // ending in a letter, digit or underscore: "Tax-Docs" and "a b" match, "Tax--Docs" (two
        // separators) and "_ab" do not.
        final String pattern = "^([a-zA-Z0-9]+(\\s|\\/|-){0,1})*[a-zA-Z_0-9]$";
        final Pattern r = Pattern.compile(pattern);
        final Matcher m = r.matcher(folderName);

        boolean found = false;
        // The pattern is anchored at both ends, so find succeeds at most once; names over the
        // length limit skip matching and leave found false.
        while (folderName.length() <= FOLDER_NAME_MAX_LENGTH && m.find()) {
            found = true;
        }

        // Checks run in a fixed order and only the first failure is toasted: empty, bad
        // characters, each reserved name, duplicate, then the folder count; the length-over-limit
        // case falls to the final else.
        if (folderName != null && folderName.length() <= FOLDER_NAME_MAX_LENGTH) {

            if (folderName.length() <= 0) {
                Utility.getInstance().showToast(this, getString(R.string.folder_length_min));
            } else if (!found) {
                Utility.getInstance().showToast(this, getString(R.string.folder_name));
            } else if (INBOX.equalsIgnoreCase(folderName)) {
                Utility.getInstance().showToast(this, getString(R.string.folder_reserved_inbox));
            } else if (SENT.equalsIgnoreCase(folderName)) {
                Utility.getInstance().showToast(this, getString(R.string.folder_reserved_sent));
            } else if (TRASH.equalsIgnoreCase(folderName)) {
                Utility.getInstance().showToast(this, getString(R.string.folder_reserved_trash));
            } else if (DRAFT.equalsIgnoreCase(folderName)) {
                Utility.getInstance().showToast(this, getString(R.string.folder_reserved_draft));
            } else if (foldersList.contains(new FolderInfo(folderName, 0))) {
                Utility.getInstance().showToast(this, getString(R.string.folder_exist));
            } else if (mCurrentOperation != Constants.ObjectOperations.RENAME_OBJECT.ordinal() && foldersList.size() >= CUSTOM_FOLDER_MAX_COUNT) {
                Utility.getInstance().showToast(this, getMaxLimitMessage());
            } else {
                return true;
            }

        } else {
            Utility.getInstance().showToast(this, getString(R.string.folder_length_max));
        }
        return false;
    }

    private String getMaxLimitMessage() {
        return String.format(getString(R.string.folders_limit_max), CUSTOM_FOLDER_MAX_COUNT);
    }

    /**
     * handle Up/Down logic for moving folder.
     *
     * @param up       move Up if true
     * @param position to subtract or add one from position
     * @return the required position
     */
    public int reorderFolder(final boolean up, int position) {

        // Nothing to move in an empty list, so row 0 is reported.
        if (foldersList.isEmpty()) {
            return 0;
        }

        final int offset = up ? -1 : 1;

        // An Inbox in the first row stays fixed in both directions: the user is told why and the
        // first row is re-checked.
        FolderInfo selectedFolder = foldersList.get(position);
        if (position == 0 && selectedFolder != null && INBOX.equalsIgnoreCase(selectedFolder.getFolderName())) {
            Utility.getInstance().showToast(this, getString(R.string.error_folder_inbox));
            folderListView.setItemChecked(0, true);
            return 0;
        }

        // Row 1 cannot move above row 0 and an up press on row 0 is redirected to row 1, so no
        // swap happens and 1 is returned.
        if (up && position <= 1) {
            return 1;
        }

        // A down press on row 0 is treated as a press on row 1; a down press on the last row
        // returns it unchanged.
        if (!up && position == 0) {
            position = 1;
        } else if (!up && position == foldersList.size() - 1) {
            return position;
        }

        // Example with [Inbox, A, B, C] and B at 2 moving up: offset -1 gives 2, swap gives
        // [Inbox, B, A, C], and 1 is returned for the next press. The clamp only matters when row
        // 0 was shifted to 1 in a two-row list, turning the swap into a no-op.
        int reqPosition = position + offset;
        if (reqPosition >= foldersList.size()) {
            reqPosition = foldersList.size() - 1;
        }
        final FolderInfo temp = foldersList.get(reqPosition);
        foldersList.set(reqPosition, foldersList.get(position));
        foldersList.set(position, temp);
        folderListView.setItemChecked(reqPosition, true);
        folderAdapter.notifyDataSetChanged();

        return reqPosition;
    }

    /**
     * Enables or disables both the add and reorder buttons, swapping their icons and clickability
     * together.
     */
    public void modifyButtonFunc(final boolean enable) {
        if (enable) {
            actionBarView.findViewById(R.id.add_folder_btn).setBackgroundResource(R.drawable.icn_add_folder);
            actionBarView.findViewById(R.id.reorder_folder_btn).setBackgroundResource(R.drawable.icn_reorder);
        } else {
            actionBarView.findViewById(R.id.add_folder_btn).setBackgroundResource(R.drawable.icn_add_folder_disabled);
            actionBarView.findViewById(R.id.reorder_folder_btn).setBackgroundResource(R.drawable.icn_reorder_disabled);
        }

        actionBarView.findViewById(R.id.add_folder_btn).setClickable(enable);
        actionBarView.findViewById(R.id.reorder_folder_btn).setClickable(enable);
    }

    /**
     * false restores the pre-reorder snapshot; true only refreshes the adapter after foldersList
     * has already been changed elsewhere.
     */
    public void modifyFolderAdapter(final boolean delete) {
        if (!delete) {
            foldersList.clear();
            foldersList.addAll(foldersCopy);
        }

        folderAdapter.notifyDataSetChanged();
    }

    /**
     * Applies a finished folder operation to the shown list and to the app-wide current folder
     * held by Utility.
     */
    public void modifyFolderAdapter(final FolderInfo folderInfo, final int operation) {
        if (operation == Constants.ObjectOperations.DELETE_OBJECT.ordinal()) {
            foldersList.remove(folderInfo);
            // After a delete the current folder becomes the folder named exactly "Inbox"
            // (case-sensitive, last match wins), or null if there is none.
            FolderInfo inboxFolder = null;
            for (FolderInfo folder : foldersList) {
                if (folder.getFolderName().equals("Inbox")) {
                    inboxFolder = folder;
                }
            }
            Utility.getInstance().setCurrentFolder(inboxFolder);
        }

        else if (operation == Constants.ObjectOperations.RENAME_OBJECT.ordinal()) {
            // Replaces the entry equal to folderInfo with that object and makes it the current
            // folder.
            foldersList.set(foldersList.indexOf(folderInfo), folderInfo);
            Utility.getInstance().setCurrentFolder(folderInfo);
        } else if (operation == Constants.ObjectOperations.ADD_OBJECT.ordinal()) {
            foldersList.add(folderInfo);
        }
        folderAdapter.notifyDataSetChanged();
    }

    /**
     * @description Handles 'Edit' button on click
     */
    private void onEditBtnClicked() {
        // Entering the edit state only changes the title and icon; leaving it also restores the
        // add button, hides the up/down buttons and submits any pending reorder.
        if (!isEditModeOff) {
            folderNameTv.setText(R.string.folder_edit);
            actionBarView.findViewById(R.id.edit_folder_btn).setBackgroundResource(R.drawable.icn_done_thumb);
        } else {
            folderNameTv.setText(R.string.folder_go_to);
            actionBarView.findViewById(R.id.edit_folder_btn).setBackgroundResource(R.drawable.icn_edit_folder);
            actionBarView.findViewById(R.id.add_folder_btn).setVisibility(View.VISIBLE);
            actionBarView.findViewById(R.id.up_down_ll).setVisibility(View.GONE);
            // On leaving reorder mode the new order is sent as a comma-joined id string; for ids
            // 3, 7 and 5 in list order it is "3,7,5". The reorder command runs only if the user
            // confirms.
            if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal()) {
                final Object[] folderIds = new Object[foldersList.size()];
                for (int i = 0; i < foldersList.size(); i++) {
                    folderIds[i] = foldersList.get(i).getFolderId();
                }
                final String stringifiedFolderIds = Utility.join(folderIds, ",", 0, foldersList.size());
                final FolderReorderCommand reorderApiCommand = new FolderReorderCommand(Folders.this, Constants.ObjectOperations.FINALIZE_OPERATION.ordinal(), stringifiedFolderIds
                );
                final String[] alertDialogueData = new String[]{getString(R.string.folder_reorder),
                        getString(R.string.confirm_changes), getString(R.string.label_dialog_ok),

                        getString(R.string.label_dialog_cancel)};
                ScreenUtils.executeCommandAlert(this, alertDialogueData, reorderApiCommand, new NullCommand());
            }

            // The mode is reset whether or not the reorder dialog is confirmed; the swapped order
            // stays on screen and foldersCopy still holds the previous order.
            mCurrentOperation = Constants.ObjectOperations.NONE.ordinal();
            // Passing -1 checks no real row, clearing the single-choice highlight.
            folderListView.setItemChecked(-1, true);
        }
        modifyButtonFunc(isEditModeOff);
        isEditModeOff = !isEditModeOff;
    }

    @Override
    public void onClick(final View view) {

        final int viewId = view.getId();
        // The same folder-count rule as verifyFolderName is checked up front so the dialog is not
        // shown when the limit is already reached.
        if (viewId == R.id.add_folder_btn) {
            // to show custom folder dialog to add folder
            if (mCurrentOperation != Constants.ObjectOperations.RENAME_OBJECT.ordinal() && foldersList.size() >= CUSTOM_FOLDER_MAX_COUNT) {
                Utility.getInstance().showToast(this, getMaxLimitMessage());
            } else {
                createAndShowFolderNameDialog();
            }
        } else if (viewId == R.id.reorder_folder_btn) {
            // Reorder swaps the add button for the up/down buttons, snapshots the list and then
            // enters the edit state through onEditBtnClicked.
            actionBarView.findViewById(R.id.add_folder_btn).setVisibility(View.GONE);
            actionBarView.findViewById(R.id.up_down_ll).setVisibility(View.VISIBLE);
            setFolderOperation(Constants.ObjectOperations.REORDER_OBJECT.ordinal());
            onEditBtnClicked();
        } else if (viewId == R.id.edit_folder_btn) {
            onEditBtnClicked();
        } else if (viewId == R.id.up_folder_btn) {
            // The returned position is kept so repeated presses keep moving the same folder.
            selectedItemPosition = reorderFolder(true, selectedItemPosition);
        } else if (viewId == R.id.down_folder_btn) {
            selectedItemPosition = reorderFolder(false, selectedItemPosition);
        } else if (viewId == R.id.proceed) {
            onProceedBtnClicked();
        } else if (viewId == R.id.cancel) {
            onDismissDialog();
        }

    }

    /**
     * On dismiss dialog from user interface
     */
    private void onDismissDialog() {
        if (folderRenameDialog != null) {
            folderRenameDialog.dismiss();
        }
        if (folderNameDialog != null) {
            folderNameDialog.dismiss();
        }
    }

    /**
     * On proceed dialog from user interface. Called rename and add (new) folder name from user input
     */
    private void onProceedBtnClicked() {
        // Both dialogs use the same proceed and cancel ids, so which field is non-null decides
        // between rename and add.
        if (folderRenameDialog != null) {
            handleFolderRename();
        } else if (folderNameDialog != null) {
            handleFolderAdd();
        }
    }

    /**
     * Handle add new folder
     */
    private void handleFolderAdd() {
        //get new folder name from dialog user input
        final String folderNameString = folderNameDialog.getEnteredInputValue();
        // On a failed check the dialog stays open, with a toast naming the problem, so the user
        // can correct the name.
        if (verifyFolderName(folderNameString)) {
            folderNameDialog.dismiss();
            /*
             * check network is connected then invoke add new Folder API to execute in background
			 */
            if (Utility.getInstance().isNetworkAvailable(this)) {
                invokeBackgroundTasks(new AddFolderTask(this, folderNameString));
            } else {
                Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
            }
        }
    }

    /**
     * Handle rename folder
     */
    private void handleFolderRename() {
        if (folderInfoSelect != null) {
            //get new folder name from dialog user input
            final String newFolderNameString = folderRenameDialog.getEnteredInputValue();

            if (verifyFolderName(newFolderNameString)) {
                folderRenameDialog.dismiss();
                // The selected object is renamed in place only when the network is available.
                // RenameFolderTask receives that same object.
                /*
                 * check network is connected then invoke rename Folder API to execute in background
				 */
                if (Utility.getInstance().isNetworkAvailable(this)) {
                    folderInfoSelect.setFolderName(newFolderNameString);
                    invokeBackgroundTasks(new RenameFolderTask(this, folderInfoSelect));
                } else {
                    Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
                }
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {
        // In reorder mode a tap only chooses which folder the up/down buttons move.
        final FolderInfo folderInfo = (FolderInfo) adapter.getItemAtPosition(position);
        if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal()) {
            selectedItemPosition = foldersList.indexOf(folderInfo);
        } else {
            if (isEditModeOff) {
                // The position-0 test also blocks rename and delete on whatever folder is first,
                // even when it is not the Inbox.
                final FolderInfo selectedFolder = foldersList.get(position);
                //not allow rename and delete actions for Inbox folder
                if (position == 0 || isInbox(selectedFolder)) {
                    Utility.getInstance().showToast(this, getString(R.string.error_cannot_rename_delete_inbox));
                } else {
                    final String[] alertList = new String[]{getString(R.string.label_rename), getString(R.string.label_delete)};
                    ScreenUtils.executeCommandAlert(this, new String[]{getString(R.string.label_edit)}, alertList, new FolderRenameCommand(this,
                            folderInfo), new FolderDeleteCommand(this, Constants.ObjectOperations.DELETE_OBJECT.ordinal(), folderInfo));
                }
            } else {
                // check operation is Move Message to Folder feature.
                if (mCurrentOperation == Constants.ObjectOperations.MOVE_OBJECT.ordinal()) {
                    if (Utility.getInstance().isNetworkAvailable(this)) {
                        // In move mode the tapped folder's id is the destination for the message
                        // id taken from the launch extras.
                        invokeBackgroundTasks(new MoveMessageToFolderTask(this, messageId, folderInfo.getFolderId()));
                    } else {
                        Utility.getInstance().showToast(this, getString(R.string.error_network_unavailable));
                    }
                } else {
                    showProgressBar();
                    final Intent data = new Intent();
                    // True when there was no current folder or the tapped folder's id differs,
                    // letting the caller skip a reload when the same folder is reopened.
                    final boolean isFolderChange = currentFolder == null || folderInfo.getFolderId() != currentFolder.getFolderId();
                    data.putExtra("isFolderChanged", isFolderChange);
                    Utility.getInstance().setCurrentFolder(folderInfo);

                    // The message-view observable is told to tear down views and begin a fresh
                    // update before this screen returns its result.
                    MessageViewObservable.getInstance().onUpdate(null, Constants.VIEW_MESSAGES_DESTROY, 1);
                    MessageViewObservable.getInstance().beginUpdate(1);

                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    /**
     * Determines whether the Folder is inbox folder or not.
     */
    private boolean isInbox(final FolderInfo selectedFolder) {
        return selectedFolder != null && INBOX.equalsIgnoreCase(selectedFolder.getFolderName());
    }

    @Override
    public void onBackPressed() {
        // Back in the edit state undoes the UI like leaving edit mode but submits nothing,
        // restoring the pre-reorder order if a reorder was in progress; outside the edit state it
        // closes the screen as usual.
        if (isEditModeOff) {
            actionBarView.findViewById(R.id.edit_folder_btn).setBackgroundResource(R.drawable.icn_edit_folder);
            folderNameTv.setText(getString(R.string.folder_go_to));
            actionBarView.findViewById(R.id.add_folder_btn).setVisibility(View.VISIBLE);
            actionBarView.findViewById(R.id.up_down_ll).setVisibility(View.GONE);
            modifyButtonFunc(true);
            if (mCurrentOperation == Constants.ObjectOperations.REORDER_OBJECT.ordinal()) {
                foldersList.clear();
                foldersList.addAll(foldersCopy);
                folderAdapter.notifyDataSetChanged();
            }
            mCurrentOperation = Constants.ObjectOperations.NONE.ordinal();
            folderListView.setItemChecked(-1, true);
            isEditModeOff = !isEditModeOff;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addBackgroundTasks() {

    }
}
