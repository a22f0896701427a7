/*
 * Shows the member entries of the group held in the shared StrongGroup singleton and lets the user
 * repair it. A fetch task loads the entries into the list. The ids of entries flagged as broken
 * are gathered into a set of ids to delete. Save sends those ids, comma-joined, to a rebuild task.
 * Both tasks report back through the same IResponse callbacks, which tell them apart by tag. A
 * successful rebuild resets the singleton and opens the group detail screen.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterBrokenGroupDetails;
import com.ixrino.cloudmessage.async.AsyncTaskFetchCustomGroupsDetail;
import com.ixrino.cloudmessage.async.AsyncTaskRebuildBrokenGroup;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

public class BrokenGroupDetailActivity extends RenleTroActivity implements View.OnClickListener, IResponse {

    private ListView mListViewGroup;
    private List<BaseModel> brokenGroup;
    private List<String> selectedToDeleteIds;

    private AdapterBrokenGroupDetails groupsDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.ui_activity_broken_group_detail);
        initUIComponents();
        addListeners();
        // Must exist before the fetch starts, because its callback appends broken ids to this
        // list.
        selectedToDeleteIds = new ArrayList<>();
        // Creates brokenGroup here; onUpdate later fills this same list, so it must be in place
        // before results arrive.
        setAdapterIfAny();
        populateGroupsFromServer();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        setTitle(StrongGroup.getInstance().getGroupName());
    }

    @Override
    protected void initUIComponents() {
        mListViewGroup= findViewById(R.id.groupsList);
    }

    @Override
    protected void addListeners() {
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {
        // The adapter and brokenGroup share one list instance, so in-place changes plus
        // notifyDataSetChanged refresh the view.
        mListViewGroup.setAdapter(groupsDetailAdapter = new AdapterBrokenGroupDetails(this, R.layout.ui_broken_group_detail_element, brokenGroup = new ArrayList<>()));
    }

    @Override
    public void addBackgroundTasks() {

    }

    private void populateGroupsFromServer() {
        new AsyncTaskFetchCustomGroupsDetail(
                this,
                StrongGroup.getInstance().getGroupId() + "",
                true,
                this
        ).execute();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.save) {
            handleSave();
        } else if (id == R.id.cancel) {
            finish();
        }
    }

    private void handleSave() {
        // Ids "12" and "15" are sent as "12,15". With no broken entries the task receives an empty
        // string.
        new AsyncTaskRebuildBrokenGroup(TextUtils.join(",", selectedToDeleteIds), this).execute();
    }

    private void appendToList(StrongGroupListingObject object) {
        // Skips an id already present, so a repeated fetch does not add it twice. Ids from earlier
        // fetches are never removed.
        if(!selectedToDeleteIds.contains(object.getGroupId())) {
            selectedToDeleteIds.add(object.getGroupId());
        }
    }

    @Override
    public void onStarted(String message) {
        // The same loading dialog is shown for both tasks; onFinished, onError and onCancelled all
        // hide it.
        initializeAndShowDialog(getString(R.string.msg_loading), getString(R.string.msg_move_message), false);
    }

    private void onUpdate(List<StrongGroupListingObject> values){
        // Replaces the contents rather than the list object, keeping the adapter bound to the same
        // reference.
        this.brokenGroup.clear();
        this.brokenGroup.addAll(values);
        this.groupsDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(boolean Success, Object message, String tag) {
        hideProgressDialog();
        if(tag != null && tag.equals(AsyncTaskRebuildBrokenGroup.TAG)) {
            // The rebuild task is expected to report a Boolean. On false the user stays on this
            // screen with the same selection.
            boolean value = (boolean) message;
            if(value) {
                navigateToGroupDetail();
            }
        } else if(tag != null && tag.equals(AsyncTaskFetchCustomGroupsDetail.TAG)){
            if(message!=null) {
                // The fetch result is cast without a check and must be a list of
                // StrongGroupListingObject. A null result leaves the list unchanged.
                List<StrongGroupListingObject> values = (List<StrongGroupListingObject>) message;
                onUpdate(values);
                for(StrongGroupListingObject object: values) {
                    if(object.isBroken()) {
                        appendToList(object);
                    }
                }
            }
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        // Reuses onCancelled to close the progress dialog before showing the message.
        onCancelled();
        if(errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled() {
        hideProgressDialog();
    }

    private void navigateToGroupDetail() {
        // The singleton is reset before GroupDetailActivity is started, so that screen reads the
        // state set by these calls.
        StrongGroup.getInstance().clearGroup();
        StrongGroup.getInstance().setGroupId(
                StrongGroup.getInstance().getGroupId()
        );
        StrongGroup.getInstance().setGroupName(
                StrongGroup.getInstance().getGroupName()
        );
        startActivity(new Intent(this, GroupDetailActivity.class));
        // Closes this screen so back navigation does not return to the repair view.
        finish();
    }
}
