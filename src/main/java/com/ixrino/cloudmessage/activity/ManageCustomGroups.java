/*
 * Lists the user's custom groups and routes taps on them to other screens. Each onResume runs
 * AsyncTaskFetchCustomGroups, whose result comes back through the IResponse callbacks and replaces
 * the contents of the list shared with AdapterGroups. Tapping a group first resets the StrongGroup
 * singleton and loads it with that group's id and name, then opens a detail screen. The action-bar
 * add button opens a name dialog; a valid name is stored in StrongGroup before GroupsListActivity
 * starts. Progress appears as an action-bar spinner, or as a blocking dialog for
 * AsyncTaskModifyGroupExtended.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterGroups;
import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.async.AsyncTaskFetchCustomGroups;
import com.ixrino.cloudmessage.async.AsyncTaskModifyGroupExtended;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.ProgressDialogUtility;
import com.tallenia.dialog.CreateTextDialog;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

public class ManageCustomGroups extends RenleTroActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, IResponse {

    private AdapterGroups groupAdapter;
    private ListView mListViewGroups;
    private List<BaseModel> groups;
    private ProgressBar mPbLoading;
    private CreateTextDialog groupNameDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateProgressive(savedInstanceState, R.menu.menu_custom_groups);
        setContentView(R.layout.ui_activity_manage_custom_groups);
        // Order matters: initUIComponents finds the ListView that addListeners and setAdapterIfAny
        // then use.
        initUIComponents();
        addListeners();
        setAdapterIfAny();
        // The dialog is built once for the current orientation. onConfigurationChanged rebuilds it
        // on each configuration change.
        groupNameDialog = createGroupDialog(R.layout.ui_dialog_create_group, R.layout.ui_dialog_create_group_land,
                R.string.group_name_hint, R.id.cancel, R.id.proceed);
    }

    @Override
    public void addBackgroundTasks() {
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
        // mPbLoading is only assigned here, and onStarted and hideProgressDialog use it without a
        // null check.
        mPbLoading = (ProgressBar) getSupportActionBar().getCustomView().findViewById(R.id.progress_bar);
    }

    @Override
    protected void initUIComponents() {
        mListViewGroups = (ListView) findViewById(R.id.groups_lv);
    }

    @Override
    protected void addListeners() {
        mListViewGroups.setOnItemClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {
        // The adapter keeps this same list instance, so onUpdate refills it in place rather than
        // replacing the reference.
        groups = new ArrayList<>();
        groupAdapter = new AdapterGroups(this, R.layout.ui_strong_custom_group_row, groups);
        mListViewGroups.setAdapter(groupAdapter);
        mListViewGroups.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, so returning from a detail or creation screen reloads
        // the list.
        new AsyncTaskFetchCustomGroups(this, this).execute();
    }

    private boolean isGroupNameValid(String groupName) {
        return Utility.getInstance().verifyCustomGroupName(this, groupName);
    }

    private CreateTextDialog createGroupDialog(int portParent, int landParent, int hintString, int btnNegative, int btnPositive) {
        int layout;
        // Only landscape picks the land layout; portrait and any other orientation value fall back
        // to the portrait layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout = landParent;
        } else {
            layout = portParent;
        }
        // The activity is passed as the dialog's click listener, so its cancel and proceed buttons
        // reach onClick with the ids given here.
        return new CreateTextDialog(this, layout, hintString, this, R.id.memberName, btnNegative, btnPositive);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The dialog is swapped for one using the new orientation's layout, and shown again if it
        // was visible. Text already typed is not carried over.
        boolean wasShowing = groupNameDialog != null && groupNameDialog.isShowing();
        if (wasShowing)
        {
            groupNameDialog.dismiss();
        }
        groupNameDialog = createGroupDialog(R.layout.ui_dialog_create_group, R.layout.ui_dialog_create_group_land, R.string.group_name_hint, R.id.cancel, R.id.proceed);
        if (wasShowing)
        {
            groupNameDialog.show();
        }
    }

    public void onUpdate(List<StrongGroupListingObject> strongGroups) {
        this.groups.clear();
        // addAll takes a Collection of any subtype, which lets StrongGroupListingObject rows fill
        // this List of BaseModel.
        this.groups.addAll(strongGroups);
        groupAdapter.notifyDataSetChanged();
    }

    private void onAddNewGroupBtnClicked() {
        // groupNameDialog is created in onCreate and only ever replaced, never set to null, so it
        // is set here.
        groupNameDialog.show();
    }

    private void onCancelBtnClicked() {
        if (groupNameDialog != null && groupNameDialog.isShowing())
            groupNameDialog.dismiss();
    }

    private void onCreateProceedBtnClicked() {
        String enteredGroupName;
        if (groupNameDialog != null)
            enteredGroupName = groupNameDialog.getEnteredInputValue();
        else
            enteredGroupName = "";

        // On an invalid name nothing happens here and the dialog stays open with its text.
        if (isGroupNameValid(enteredGroupName)) {
            StrongGroup.getInstance().clearGroup();
            // The singleton is reset and then given only a name, with no group id, unlike the
            // detail paths below.
            StrongGroup.getInstance().setGroupName(enteredGroupName);
            startActivity(new Intent(this, GroupsListActivity.class));
            // The dialog is dismissed only after the next activity is started.
            groupNameDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            onCancelBtnClicked();
        } else if (id == R.id.proceed) {
            onCreateProceedBtnClicked();
        }
    }

    private void navigateToBrokenGroupDetailScreen(StrongGroupListingObject group) {
        StrongGroup.getInstance().clearGroup();
        StrongGroup.getInstance().setGroupId(group.getGroupId());
        StrongGroup.getInstance().setGroupName(group.getGroupName());
        startActivity(new Intent(this, BrokenGroupDetailActivity.class));
    }

    private void navigateToSearchConnectionScreen() {
        startActivity(new Intent(this, SearchConnection.class));
    }

    private void navigateToGroupDetailScreen(StrongGroupListingObject group) {
        StrongGroup.getInstance().clearGroup();
        StrongGroup.getInstance().setGroupId(group.getGroupId());
        StrongGroup.getInstance().setGroupName(group.getGroupName());
        startActivity(new Intent(this, GroupDetailActivity.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row, header rows included, is cast to StrongGroupListingObject; the header check
        // happens later.
        StrongGroupListingObject group = (StrongGroupListingObject) parent.getItemAtPosition(position);
        onRequiredItemClicked(group);
    }

    //group clicked
    private void onRequiredItemClicked(StrongGroupListingObject group) {
        itemClickedExtended(group);
    }

    private void itemClickedExtended(StrongGroupListingObject group) {
        // Checks run in order: a broken row navigates even if it also has a header, and connection
        // rows open search without touching StrongGroup.
        if (group.isBroken()) {
            navigateToBrokenGroupDetailScreen(group);
        } else if (group.getHeader() != null) {
            //object is a header row, do not handle click
            return;
        } else if (group.isConnection()) {
            //start search connection activity
            navigateToSearchConnectionScreen();
        } else {
            navigateToGroupDetailScreen(group);
        }

    }

    @Override
    public void onStarted(String TAG) {
        // The tag compares against known task TAGs and must not be null.
        if (TAG.equals(AsyncTaskModifyGroupExtended.TAG)) {
            this.initializeAndShowDialog(getString(R.string.wait_title), getString(R.string.msg_loading), false);
        } else {
            mPbLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished(boolean isSuccessful, Object response, String TAG) {
        // Both the spinner and any dialog are hidden first, whichever task finished.
        hideProgressDialog();
        if (TAG.equals(AsyncTaskFetchCustomGroups.TAG)) {
            if (isSuccessful) {
                onUpdate(((List<StrongGroupListingObject>) response));
            } else {
                Utility.getInstance().showToast(this, getString(R.string.error_request));
            }
        } else if (TAG.equals(AsyncTaskModifyGroupExtended.TAG)) {
            // Once a modify task finishes, the list is fetched again whether or not it succeeded.
            new AsyncTaskFetchCustomGroups(this, this).execute();
        } else if (TAG.equals(AsyncTaskFetchConnections.TAG)) {
            Utility.getInstance().handleFetchMyConnectionsTaskResponse(response, this);
        }
    }

    @Override
    public void hideProgressDialog() {
        mPbLoading.setVisibility(View.GONE);
        ProgressDialogUtility.INSTANCE.dismissProgressDialog(progressDialog);
        // The inherited reference is cleared once the dialog has been dismissed.
        progressDialog = null;
    }

    @Override
    public void onError(String TAG, String errorMessage) {
        // Errors hide both progress indicators the same way a cancel does; a null message shows no
        // toast.
        onCancelled();
        if (errorMessage != null)
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        hideProgressDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add button is handled here; every other item goes to the base class.
        if (item.getItemId() == R.id.add_group_btn) {
            onAddNewGroupBtnClicked();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
