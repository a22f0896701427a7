/*
 * Lists the system groups fetched by AsyncTaskFetchSystemGroups so whole groups can be added to,
 * or removed from, the custom group held by the StrongGroup singleton. The "add/remove all" toggle
 * records each choice in the singleton, and the info row opens MembersListActivity in editable
 * creation mode. Saving from the menu, or after a valid rename, starts
 * AsyncTaskCreateStrongCustomGroup with the isUpdate flag and then opens GroupDetailActivity. Back
 * always asks for confirmation; discarding either hands discardChanges back to the caller in edit
 * mode or clears the singleton group.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdaterAddTopLevelGroup;
import com.ixrino.cloudmessage.async.AsyncTaskCreateStrongCustomGroup;
import com.ixrino.cloudmessage.async.AsyncTaskFetchSystemGroups;
import com.ixrino.cloudmessage.base.PaginatedActivity;
import com.ixrino.cloudmessage.dialog.ConfirmationDialog;
import com.ixrino.cloudmessage.dialog.CreateRenameDialog;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.List;

public class GroupsListActivity extends PaginatedActivity  implements
        View.OnClickListener, IResponse, DialogInterface.OnClickListener {
    private ListView groupsList;
    private AdaterAddTopLevelGroup addGroupsAdapter;
    private CreateRenameDialog groupRenameDialog;
    private AsyncTaskCreateStrongCustomGroup createStrongCustomGroupTask;
    /**
     * Read from the isUpdate extra in initUIComponents; false, the default, means a new group is
     * being created.
     */
    private boolean isEditMode;
    private AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // R.menu.menu_save supplies the save item handled in onOptionsItemSelected.
        super.onCreate(savedInstanceState, R.menu.menu_save);
        setContentView(R.layout.ui_activity_add_group_members);
        initUIComponents();
        addListeners();

        invokeBackgroundTasks(new AsyncTaskFetchSystemGroups(this, this));
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setTitle(StrongGroup.getInstance().getGroupName());
    }

    @Override
    protected void initUIComponents() {
        isEditMode = this.getIntent().getBooleanExtra("isUpdate", false);
        this.groupsList = (ListView) findViewById(R.id.groupsList);
    }

    @Override
    protected void addListeners() {
        findViewById(R.id.search).setOnClickListener(this);
    }

    /**
     * The texts depend on isEditMode, which is fixed in initUIComponents, so building the dialog
     * once and caching it is consistent. This activity handles its buttons in
     * onClick(DialogInterface, int).
     */
    private AlertDialog createConfirmDialog() {
        int message;
        int negative;
        int positive;
        int title;
        if (confirmDialog == null) {
            if (isEditMode) {
                message = R.string.label_keep_editing;
                negative = R.string.label_discard;
                positive = R.string.distcard_changes;
                title = R.string.confirm_discard_changes_message;
            } else {
                message = R.string.label_keep_creating;
                negative = R.string.label_discard;
                positive = R.string.confirm_delete;
                title = R.string.confirm_discard_group_message;
            }
            confirmDialog = new ConfirmationDialog(this,
                    positive, title, negative, message, this).create();
        }

        return confirmDialog;
    }

    /**
     * Rebuilt on every call so the layout follows the current orientation; its buttons report to
     * onClick through renameCancel and procedeRename.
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
     * Back never finishes the activity directly; only the dialog's positive button does.
     */
    @Override
    public void onBackPressed() {
        confirmDialog = createConfirmDialog();
        confirmDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.renameCancel) {
            groupRenameDialog.dismiss();
        } else if (id == R.id.procedeRename) {
            handleProceedRename();
        } else if (id == R.id.search) {
            startActivity(new Intent(this, SearchMember.class));
        } else if (id == R.id.addRemoveAll) {
            handleAddOrRemoveAll(v);
        } else if (id == R.id.topLevelInfoLayer) {
            handleInfoLayerClick(v);
        }
    }

    private void handleInfoLayerClick(View v) {
        StrongGroupListingObject object = (StrongGroupListingObject) addGroupsAdapter
                .getItem((Integer) v.getTag());
        Intent groupIntent = new Intent(this,
                MembersListActivity.class);
        groupIntent.putExtra("isReadOnly", false);
        groupIntent.putExtra("topLevelGroup", object);
        groupIntent.putExtra("isUpdate", isEditMode);
        groupIntent.putExtra("IS_IN_GROUP_CREATION",
                true);
        startActivity(groupIntent);
    }

    /**
     * The group's key, as a string, is used for both fields of the entry (key 42 gives "42",
     * "42"), and top records it while included and is cleared on removal. A null row is ignored.
     */
    private void handleAddOrRemoveAll(View v) {
        StrongGroupListingObject object = (StrongGroupListingObject) addGroupsAdapter
                .getItem((Integer) v.getTag());

        if (object != null) {
            object.setHasLosIncluded(!object.isHasLosIncluded());
            if (object.isHasLosIncluded()) {
                object.setTop(object.getKey() + "");
                StrongGroup.getInstance().includeGroup(new StrongGroupMetaInfo(object
                        .getTop(), object.getKey() + ""));
            } else {
                StrongGroup.getInstance().excludeGroup(new StrongGroupMetaInfo(object
                        .getKey() + "", object.getKey() + ""));
                object.setTop(null);
            }
            addGroupsAdapter.setSlidedPosition(-1);
            addGroupsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The name goes into the singleton and the title before the create task runs; if the server
     * rejects it as a duplicate, onError reopens the dialog.
     */
    private void handleProceedRename() {
        if (isGroupNameValid()) {
            StrongGroup.getInstance().setGroupName(getGroupName());
            groupRenameDialog.dismiss();
            setTitle(StrongGroup.getInstance().getGroupName());
            // Create strong group at server end.
            invokeBackgroundTasks(createStrongCustomGroupTask = new AsyncTaskCreateStrongCustomGroup(
                    this, this, isEditMode));
        }
    }

    /**
     * Returns an empty string when no rename dialog has been built yet.
     */
    private String getGroupName() {
        String groupName = "";
        if (groupRenameDialog != null) {
            groupName = groupRenameDialog.getEnteredInputValue();
        }
        return groupName;
    }

    private boolean isGroupNameValid() {
        String groupName = getGroupName();
        return Utility.getInstance().verifyCustomGroupName(this, groupName);
    }

    @Override
    public void onStarted(String taskIdentifier) {
        // The progress dialog appears only for the fetch and create tasks.
        if (taskIdentifier.equals(AsyncTaskFetchSystemGroups.TAG)
                || taskIdentifier.equals(AsyncTaskCreateStrongCustomGroup.TAG))
            this.initializeAndShowDialog(getString(R.string.msg_loading),
                    getString(R.string.msg_move_message), false);
    }

    @Override
    public void onFinished(boolean isSucceed, Object data,
                           String taskIdentifier) {
        // Null data leaves the list without an adapter; the progress dialog is hidden in both
        // cases.
        if (taskIdentifier.equals(AsyncTaskFetchSystemGroups.TAG)) {
            List<StrongGroupListingObject> groups = (List<StrongGroupListingObject>) data;
            if (groups != null) {
                addGroupsAdapter = new AdaterAddTopLevelGroup(this,
                        R.layout.ui_topleve_add_element, (List) groups, this);
                groupsList.setAdapter(addGroupsAdapter);
            }
            hideProgressDialog();
        } else if (taskIdentifier.equals(AsyncTaskCreateStrongCustomGroup.TAG)) {
            // This branch does not test isSucceed: it shows the data as a message and opens
            // GroupDetailActivity.
            Toast.makeText(this, (String) data, Toast.LENGTH_SHORT).show();
            Intent detailIntent = new Intent(GroupsListActivity.this,
                    GroupDetailActivity.class);
            detailIntent.putExtra("isEditMode", isEditMode);
            hideProgressDialog();
            startActivity(detailIntent);
        }
    }

    @Override
    public void onCancelled() {
        hideProgressDialog();
    }

    @Override
    public void onError(String taskIdentifier, String errorMessage) {
        this.onCancelled();
        if (taskIdentifier.equals(AsyncTaskFetchSystemGroups.TAG)) {
            if (errorMessage != null) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        } else if (taskIdentifier.equals(AsyncTaskCreateStrongCustomGroup.TAG)) {
            // An error mentioning "same name" reopens a fresh rename dialog with the
            // already-exists message so another name can be tried; any other error is shown as a
            // toast.
            if (errorMessage != null && errorMessage.contains("same name")) {
                createGroupReNameDialog();
                groupRenameDialog
                        .setMessage(getString(R.string.error_group_name_already_exists));
                groupRenameDialog.show();

            } else {
                Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Saves with the current isEditMode, so an update and a first creation share the same
        // task.
        if (item.getItemId() == R.id.save) {
            // Create strong group at server end.
            invokeBackgroundTasks(createStrongCustomGroupTask = new AsyncTaskCreateStrongCustomGroup(
                    this, this, isEditMode));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button does nothing here. The positive button, in edit mode, returns
        // RESULT_OK with discardChanges, which GroupDetailActivity's launcher uses to reload from
        // the server; otherwise it clears the singleton group. The activity finishes in both
        // cases.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            case DialogInterface.BUTTON_POSITIVE:
                if (isEditMode) {
                    Intent detailIntent = new Intent();
                    detailIntent.putExtra("discardChanges", true);
                    setResult(RESULT_OK, detailIntent);

                } else {
                    StrongGroup.getInstance().clearGroup();
                }
                finish();
                break;

        }
    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    protected void setAdapterIfAny() {

    }


}
