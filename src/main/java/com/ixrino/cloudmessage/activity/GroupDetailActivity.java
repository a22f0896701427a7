/*
 * Shows the members and groups of the custom group held by the StrongGroup singleton, and lets the
 * user switch between view and edit mode, rename or delete the group, add groups and search for
 * members. onCreate builds the rename dialog, starts the detail fetch and installs an empty
 * adapter, and the fetched list later replaces that adapter in onFinished, which also drops the
 * screen into view mode. Checkbox and "all LOS" toggles write inclusions and exclusions straight
 * into the singleton, and saving in edit mode starts AsyncTaskCreateStrongCustomGroup. The fetch,
 * modify and create tasks all report through the IResponse callbacks, which tell them apart by
 * taskIdentifier and hide the progress dialog.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterGroupsDetails;
import com.ixrino.cloudmessage.async.AsyncTaskCreateStrongCustomGroup;
import com.ixrino.cloudmessage.async.AsyncTaskFetchCustomGroupsDetail;
import com.ixrino.cloudmessage.async.AsyncTaskModifyGroupExtended;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.dialog.ConfirmationDialog;
import com.ixrino.cloudmessage.dialog.CreateRenameDialog;
import com.ixrino.cloudmessage.dialog.DeleteGroupDialog;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailActivity extends RenleTroActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, IResponse {
    private AlertDialog groupDeleteDialog;
    private AdapterGroupsDetails groupsDetailAdapter;
    private ListView listViewGroup;
    private CreateRenameDialog groupRenameDialog;
    private AlertDialog confirmDialog;


    @Override
    public void addBackgroundTasks() {

    }

    /**
     * Results from SearchMember come back through the ExtendedDataHolder singleton, not through
     * the returned Intent, which only has to be non-null; each of the two lists is handed to the
     * adapter only when its key is present.
     */
    ActivityResultLauncher<Intent> searchMemberLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData()!= null) {
                    List inGroup = null, ex = null;
                    if (ExtendedDataHolder.getInstance().hasExtra("IncludedMembers"))
                        inGroup = (List) ExtendedDataHolder.getInstance().getExtra("IncludedMembers");
                    if (ExtendedDataHolder.getInstance().hasExtra("ExcludedMembers"))
                        ex = (List) ExtendedDataHolder.getInstance().getExtra("ExcludedMembers");
                    if (inGroup != null) {
                        groupsDetailAdapter.addMemberInIcludeCell(inGroup);
                    }
                    if (ex != null) {
                        groupsDetailAdapter.addMemberInExcludeCell(ex);
                    }
                }
            });

    /**
     * GroupsListActivity returns discardChanges=true when the user discards there in edit mode;
     * reloading from the server then rebuilds the adapter and, through onFinished, returns the
     * screen to view mode.
     */
    ActivityResultLauncher<Intent> groupListLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getData() != null) {
                    if (result.getData().getBooleanExtra("discardChanges", false)) {
                        // Update the listing.
                        populateGroupsFromServer();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.ui_activity_group_detail);
        initUIComponents();
        addListeners();

        // The fetch is started before setAdapterIfAny, so the empty adapter serves the list and
        // clicks until onFinished swaps in the fetched one.
        createGroupReNameDialog();
        populateGroupsFromServer();
        setAdapterIfAny();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        // The title comes from the singleton, so the group must already be loaded into StrongGroup
        // before this activity opens.
        setTitle(StrongGroup.getInstance().getGroupName());
    }

    @Override
    protected void initUIComponents() {
        listViewGroup = (ListView) findViewById(R.id.groupsList);

    }

    @Override
    protected void addListeners() {

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.save_group).setOnClickListener(this);

        findViewById(R.id.add_group).setOnClickListener(this);
        findViewById(R.id.rename).setOnClickListener(this);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

    }

    @Override
    protected void setAdapterIfAny() {

        groupsDetailAdapter = new AdapterGroupsDetails(this,
                R.layout.ui_add_downline_element, new ArrayList<>(),
                this, this);
        listViewGroup.setAdapter(groupsDetailAdapter);

    }

    /**
     * The group id is turned into a String by concatenating it with an empty string; this activity
     * is both the context and the IResponse listener.
     */
    private void populateGroupsFromServer() {
        new AsyncTaskFetchCustomGroupsDetail(this,
                StrongGroup.getInstance().getGroupId() + "", false, this)
                .execute();
    }

    /**
     * A new dialog is built on every call, so the layout matches the orientation at the moment it
     * is shown; landscape uses its own layout. Its cancel and proceed buttons report to this
     * activity's onClick through the renameCancel and procedeRename ids.
     */
    private void createGroupReNameDialog() {
        int resource = R.layout.ui_dialog_edit_group;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            resource = R.layout.ui_dialog_edit_group_land;
        }
        groupRenameDialog = new CreateRenameDialog(this,
                resource, R.string.group_rename_hint, this, R.id.memberName,
                R.id.renameCancel, R.id.procedeRename);
    }

    /**
     * Built once and cached, so the group name in its message is the one current at first use. The
     * positive button starts the modify task with action 1 and an empty name; onFinished treats a
     * false result from that task as a delete and leaves for ManageCustomGroups.
     */
    private AlertDialog createGroupDeleteDialog() {
        if (groupDeleteDialog == null) {
            groupDeleteDialog = new DeleteGroupDialog(this,
                    R.string.label_confirm, StrongGroup.getInstance().getGroupName(),
                    R.string.confirm_delete_custom_group, R.string.label_delete,
                    R.string.label_dialog_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            new AsyncTaskModifyGroupExtended(
                                    GroupDetailActivity.this,
                                    1,
                                    "",
                                    StrongGroup.getInstance()
                                            .getGroupId(),
                                    GroupDetailActivity.this).execute();

                        }
                    }).create();
        }
        return groupDeleteDialog;
    }

    /**
     * Control of the dialog's and the respected views edit and view mode
     *
     * @param isEditableMode: State of the views
     */
    private void showEditMode(boolean isEditableMode) {

        // The slid position is set to -1 on every mode switch before the list is redrawn, so no
        // row keeps its slid state across modes.
        groupsDetailAdapter.setEditMode(isEditableMode);
        groupsDetailAdapter.setSlidedPosition(-1);
        groupsDetailAdapter.notifyDataSetChanged();

        // Edit mode hides editPanel and shows the search and edit-action panels; view mode does
        // the reverse.
        if (isEditableMode) {
            findViewById(R.id.editPanel).setVisibility(View.GONE);

            findViewById(R.id.searchPanel).setVisibility(View.VISIBLE);
            findViewById(R.id.editActionsPanel).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.editPanel).setVisibility(View.VISIBLE);

            findViewById(R.id.searchPanel).setVisibility(View.GONE);
            findViewById(R.id.editActionsPanel).setVisibility(View.GONE);

        }
    }

    /**
     * The button's tag holds the row's adapter position. Rows with a non-zero key are groups and
     * go in or out by that key, used for both fields; rows with key 0 are members keyed by
     * groupId, or by parentTop-groupId when a parent exists (parentTop "12", groupId "34" gives
     * "12-34"). A null row only triggers a redraw.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        StrongGroupListingObject object = (StrongGroupListingObject) groupsDetailAdapter.getItem((Integer) buttonView.getTag());

        if (object != null && object.getKey() != 0) {

            if (isChecked) {
                StrongGroup.getInstance().includeGroup(new StrongGroupMetaInfo(object.getKey() + "", object.getKey() + ""));
            } else {
                StrongGroup.getInstance().excludeGroup(new StrongGroupMetaInfo(object.getKey() + "", object.getKey() + ""));
            }
            // Only the group branch resets the slid position; the member branch just redraws.
            groupsDetailAdapter.setSlidedPosition(-1);
            groupsDetailAdapter.notifyDataSetChanged();

        } else {
            if (isChecked) {
                if (object != null) {
                    String groupKey = null;
                    if (object.getParentTop() == null) {
                        groupKey = object.getGroupId();
                    } else {
                        groupKey = object.getParentTop() + "-"
                                + object.getGroupId();
                    }
                    StrongGroup.getInstance().includeUser(
                            new StrongGroupMetaInfo(groupKey, object
                                    .getGroupId()));
                }
            } else {
                if (object != null) {
                    excludeUserOrLos(object);
                }
            }
            groupsDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the same composite key as member inclusion so the exclusion matches the stored entry.
     * If the row has its LOS included, the LOS is removed instead of the user, with a flag saying
     * whether the parent-level pair (parentTop, groupId) is LOS-included; without a parent that
     * flag stays false.
     */
    private void excludeUserOrLos(StrongGroupListingObject obj) {
        String key = null;
        if (obj.getParentTop() == null) {
            key = obj.getGroupId();
        } else {
            key = obj.getParentTop() + "-"
                    + obj.getGroupId();
        }
        if (obj.isHasLosIncluded()) {
            boolean isGroupLevelGroupIncluded = false;
            if (obj.getParentTop() != null) {
                isGroupLevelGroupIncluded = StrongGroup.getInstance()
                        .isLosIncluded(
                                new StrongGroupMetaInfo(obj
                                        .getParentTop(),
                                        obj.getGroupId()));
            }
            StrongGroup.getInstance()
                    .excludeLos(
                            new StrongGroupMetaInfo(key, obj
                                    .getGroupId()),
                            isGroupLevelGroupIncluded);
        } else {
            StrongGroup.getInstance().excludeUser(
                    new StrongGroupMetaInfo(key, obj
                            .getGroupId()));
        }
    }

    /**
     * The rename dialog is rebuilt while it is showing so that the portrait or landscape layout
     * matches the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (groupRenameDialog != null && groupRenameDialog.isShowing()) {
            groupRenameDialog.dismiss();
            // Create dialog again so that respective layout is displayed
            createGroupReNameDialog();
            groupRenameDialog.show();
        }
    }

    /**
     * Handles the click on the search button
     *
     */
    private void onSearchBtnClicked() {
        // The result is handled by searchMemberLauncher, which reads the chosen members from
        // ExtendedDataHolder.
        searchMemberLauncher.launch(new Intent(GroupDetailActivity.this, SearchMember.class));
    }

    /**
     * Handles the click on the addGroup button
     *
     */
    private void onAddBtnClicked() {
        Intent intent = new Intent(this, GroupsListActivity.class);
        // isUpdate tells GroupsListActivity whether it was opened from edit mode; that decides
        // whether discarding there reports discardChanges back here or clears the singleton group.
        intent.putExtra("isUpdate", groupsDetailAdapter.isEditMode());
        groupListLauncher.launch(intent);

    }

    /**
     * Handles the click on the cancel button at the CreateRenameDialog
     *
     */
    private void onRenameCancelBtnClicked() {
        groupRenameDialog.dismiss();
    }

    /**
     * Handles the click on the procceedRename button at the CreateRenameDialog
     *
     */
    private void onProceedRenameBtnClicked() {
        // A null entry does nothing; a name that passes verifyCustomGroupName is sent with action
        // 0, and on success onFinished applies it to the singleton and the title.
        String grpName = groupRenameDialog.getEnteredInputValue();
        if (grpName != null) {
            // Validate user input
            if (Utility.getInstance().verifyCustomGroupName(this, grpName)) {
                new AsyncTaskModifyGroupExtended(GroupDetailActivity.this, 0, grpName,
                        StrongGroup.getInstance().getGroupId(), GroupDetailActivity.this).execute();
            }
        }
    }

    /**
     * Handles the screen buttons, the two rename-dialog buttons and the row views addRemoveAllLos
     * and infoLayer, whose tags carry adapter positions.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search) {
            onSearchBtnClicked();

        } else if (id == R.id.addRemoveAllLos) {
            handleAddRemoveAllLos(view);
        } else if (id == R.id.infoLayer) {
            handleInfoLayerClcik(view);
        } else if (id == R.id.add_group) {
            onAddBtnClicked();
        } else if (id == R.id.edit) {
            showEditMode(true);
        } else if (id == R.id.save_group) {
            handleSave();
        } else if (id == R.id.delete) {
            createGroupDeleteDialog().show();
        } else if (id == R.id.rename) {
            handleRename();
        } else if (id == R.id.renameCancel) {
            onRenameCancelBtnClicked();
        } else if (id == R.id.procedeRename) {
            onProceedRenameBtnClicked();
        } else if (id == R.id.cancel || id == R.id.backToAddGroup) {
            handleCancel();
        }
    }

    /**
     * The dialog is rebuilt before each show so its layout follows the current orientation.
     */
    private void handleRename() {
        createGroupReNameDialog();
        groupRenameDialog.show();
    }

    /**
     * In edit mode the pending singleton changes are sent and, on success, onFinished shows the
     * returned message and refetches. Otherwise the user goes back to ManageCustomGroups;
     * FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing instance of it.
     */
    private void handleSave() {
        if (groupsDetailAdapter.isEditMode()) {
            new AsyncTaskCreateStrongCustomGroup(
                    this, this, true)
                    .execute();
        } else {
            // Create Manage Groups Screen
            Intent groupIntent = new Intent(
                    GroupDetailActivity.this,
                    ManageCustomGroups.class);
            groupIntent
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(groupIntent);
        }
    }

    /**
     * Only rows that have a frontline or a non-zero key open MembersListActivity, and always
     * read-only with IS_IN_GROUP_CREATION false; other rows ignore the click.
     */
    private void handleInfoLayerClcik(View v) {
        StrongGroupListingObject object = (StrongGroupListingObject) groupsDetailAdapter.getItem((Integer) v.getTag());
        Intent groupIntent = new Intent(GroupDetailActivity.this,
                MembersListActivity.class);
        if (object.isHasFrontline()
                || object.getKey() != 0) {
            groupIntent.putExtra("isReadOnly", true);
            groupIntent.putExtra("isUpdate",
                    groupsDetailAdapter.isEditMode());
            groupIntent.putExtra("topLevelGroup", object);
            groupIntent.putExtra("IS_IN_GROUP_CREATION",
                    false);
            startActivity(groupIntent);
        }
    }

    /**
     * Toggles the row's LOS flag. Turning it on stores the composite key in top (parentTop "5",
     * groupId "9" gives "5-9") and includes that LOS. Turning it off excludes by top, or by
     * groupId when top is null, passes whether the parent-level pair is LOS-included, and then
     * resets top to parentTop ("5").
     */
    private void handleAddRemoveAllLos(View v) {
        StrongGroupListingObject object = (StrongGroupListingObject) groupsDetailAdapter.getItem((Integer) v.getTag());
        object.setHasLosIncluded(
                !object.isHasLosIncluded());

        if (object.isHasLosIncluded()) {
            object
                    .setTop(object.getParentTop() == null ? object
                            .getGroupId() : object
                            .getParentTop() + "-" + object.getGroupId());
            StrongGroup.getInstance().includeLos(new StrongGroupMetaInfo(
                    object.getTop(), object.getGroupId()));
        } else {
            String key =
                    object.getTop() == null ? object.getGroupId() : object.getTop();

            boolean parent = false;
            if (object.getParentTop() != null) {
                parent = StrongGroup.getInstance()
                        .isLosIncluded(
                                new StrongGroupMetaInfo(object
                                        .getParentTop(),
                                        object.getGroupId()));
            }
            StrongGroup.getInstance().excludeLos(new StrongGroupMetaInfo(key, object.getGroupId()), parent);
            object.setTop(object.getParentTop());
        }

        groupsDetailAdapter.setSlidedPosition(-1);
        groupsDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Back goes through handleCancel, so in edit mode the user is asked before anything is
     * dropped.
     */
    @Override
    public void onBackPressed() {
        handleCancel();
    }

    /**
     * In edit mode the confirm dialog decides what happens; in view mode ManageCustomGroups is
     * brought forward with CLEAR_TOP before the base back handling runs.
     */
    private void handleCancel() {
        if (groupsDetailAdapter.isEditMode()) {
            confirmDialog = createConfirmDialog();
            confirmDialog.show();
        } else {
            // Back To Manage Groups
            Intent manageIntent = new Intent(GroupDetailActivity.this,
                    ManageCustomGroups.class);
            manageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(manageIntent);
            GroupDetailActivity.super.onBackPressed();
        }
    }

    /**
     * Built once and cached. The negative button reapplies the adapter's current mode to the
     * panels; the positive button refetches from the server, and the resulting adapter rebuild in
     * onFinished discards local edits and switches to view mode.
     */
    private AlertDialog createConfirmDialog() {

        if (confirmDialog == null) {
            confirmDialog = new ConfirmationDialog(this,
                    R.string.distcard_changes,
                    R.string.confirm_discard_changes_message,
                    R.string.label_discard, R.string.label_keep_editing,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    GroupDetailActivity.this
                                            .showEditMode(groupsDetailAdapter
                                                    .isEditMode());
                                    break;
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Update the listing.
                                    populateGroupsFromServer();
                                    break;

                            }
                        }
                    }).create();
        }
        return confirmDialog;
    }

    @Override
    public void onStarted(String taskIdentifier) {
        // The same fetching message is shown whichever task has started.
        this.initializeAndShowDialog(getString(R.string.wait_title),
                getString(R.string.label_fetching_groups), false);
    }

    @Override
    public void onFinished(boolean isSucceed, Object data,
                           String taskIdentifier) {
        // Every result first hides the progress dialog, whatever task it came from.
        hideProgressDialog();
        if (taskIdentifier != null
                && taskIdentifier
                .equals(AsyncTaskFetchCustomGroupsDetail.TAG)) {
            // Null data keeps the current adapter and mode unchanged.
            if (data != null) {
                this.groupsDetailAdapter = new AdapterGroupsDetails(this,
                        R.layout.ui_add_downline_element,
                        (List) data, this, this);
                listViewGroup.setAdapter(groupsDetailAdapter);

                // Switch to view mode once the adapter is populated from server
                this.showEditMode(false);
            }
        } else if (taskIdentifier != null
                && taskIdentifier
                .equals(AsyncTaskModifyGroupExtended.TAG)) {

            if (isSucceed) {
                // A true result means a rename and anything else a delete, since both actions
                // share this task. The new name is read back from the rename dialog, so its input
                // must still hold the value that was sent.
                boolean isTitleAltered = (Boolean) data;

                // Check is title updated OR group deleted
                if (isTitleAltered) {
                    // Title Updated so setting the new name to the global
                    // object and also to the UI
                    String newGroupName = groupRenameDialog
                            .getEnteredInputValue();
                    StrongGroup.getInstance().setGroupName(newGroupName);
                    setTitle(StrongGroup.getInstance().getGroupName());
                    groupRenameDialog.dismiss();
                } else {
                    // Group deleted navigate user to Manage Group screen
                    Intent groupIntent = new Intent(GroupDetailActivity.this,
                            ManageCustomGroups.class);
                    groupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(groupIntent);
                    this.finish();
                }
                hideProgressDialog();
            }

        } else if (taskIdentifier != null
                && taskIdentifier
                .equals(AsyncTaskCreateStrongCustomGroup.TAG)) {
            // On success the task's data is a message to show; the detail fetch is then repeated
            // so the list reflects the saved group.
            if (isSucceed) {
                Toast.makeText(this, (String) data, Toast.LENGTH_SHORT).show();
                new AsyncTaskFetchCustomGroupsDetail(this,
                        StrongGroup.getInstance().getGroupId(), false, this)
                        .execute();
            }
        }
    }

    @Override
    public void onCancelled() {
        hideProgressDialog();
    }

    /**
     * Errors from any task close the progress dialog through onCancelled; a null message shows no
     * toast.
     */
    @Override
    public void onError(String taskIdentifier, String errorMessage) {
        this.onCancelled();
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
