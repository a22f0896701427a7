/*
 * Shows the user's connections in a paged, filterable list and lets them delete entries. Each
 * resume resets to page 1 and starts an AsyncTaskFetchConnections; results come back through the
 * IResponse callbacks, which tell tasks apart by tag, and populateListView merges them into
 * listData, the list that backs the adapter. Typing filters the adapter in place, the edit button
 * toggles the adapter's edit mode, and a remove click starts an AsyncTaskAddDeleteConnection whose
 * member is kept in deletedConnection until onFinished drops it from the adapter. Further pages go
 * through PaginatedActivity, whose sendRequestForNext is overridden here to fetch the current
 * page.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterSearchConnections;
import com.ixrino.cloudmessage.async.AsyncTaskAddDeleteConnection;
import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.base.PaginatedActivity;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchConnection extends PaginatedActivity implements
        View.OnClickListener, TextWatcher, IResponse {

    private EditText searchEditText;
    private Button editConnection;
    private ListView searchResultList;
    private ProgressBar mPbLoading;
    private View absView;
    private View actionSheet;

    /**
     * This is the same list instance handed to the adapter in setAdapterIfAny, so populateListView
     * mutates it and calls notifyDataSetChanged; assigning a new list to this field would leave
     * the adapter showing the old one.
     */
    private List<BaseModel> listData;
    private AdapterSearchConnections searchAdapter;
    private boolean isEditMode;
    /**
     * Holds the member whose delete request is running; each remove click overwrites it, and
     * onFinished removes whatever it holds at that moment.
     */
    private StrongGroupMember deletedConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateProgressive(savedInstanceState,
                R.menu.menu_custom_groups);
        setContentView(R.layout.ui_activity_custom_group_conection_search);
        // initUIComponents must run before addListeners and setAdapterIfAny, because both use the
        // views it looks up; addListeners also reads absView, which setupActionBar assigns.
        initUIComponents();
        addListeners();
        setAdapterIfAny();
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
        absView = getSupportActionBar().getCustomView();
        setTitle(MessageApplication.getMessageApplicationContext()
                .getResources().getString(R.string.label_my_connections));
    }

    @Override
    protected void initUIComponents() {
        super.initUIComponents();
        searchEditText = (EditText) findViewById(R.id.search);
        searchEditText.setCursorVisible(false);
        // A text keyboard when the SUPPORT_ALPHANUMERIC_IDS flag is true, otherwise a numeric one.
        searchEditText.setInputType(isAlphanumericSupported() ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_NUMBER);
        searchResultList = (ListView) findViewById(R.id.resultList);
        editConnection = (Button) findViewById(R.id.editConnection);
        actionSheet = findViewById(R.id.actionSheet);
        // The footer is attached here, before setAdapterIfAny sets the adapter; older ListView
        // versions reject addFooterView once an adapter is set.
        searchResultList.addFooterView(getFooterView());
    }

    private boolean isAlphanumericSupported() {
        FunctionalityReader functionalityReader = FunctionalityReader
                .getInstance();
        return functionalityReader
                .getConstantBooleanValue("SUPPORT_ALPHANUMERIC_IDS");
    }

    @Override
    protected void addListeners() {
        searchEditText.setOnClickListener(this);
        findViewById(R.id.searchConnection).setOnClickListener(this);
        findViewById(R.id.editConnection).setOnClickListener(this);
        findViewById(R.id.actionCancel).setOnClickListener(this);
        findViewById(R.id.addMember).setOnClickListener(this);
        editConnection.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
        // Depends on absView from setupActionBar; showHideLoading checks this for null because it
        // may be called before this line runs.
        mPbLoading = (ProgressBar) absView.findViewById(R.id.progress_bar);
    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    protected void setAdapterIfAny() {
        listData = new ArrayList<BaseModel>();
        searchAdapter = new AdapterSearchConnections(this,
                R.layout.ui_connection_element, listData, this, false);
        searchResultList.setAdapter(searchAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so connections added in AddConnection appear on
        // return.
        refreshAndSaveData();
    }

    /**
     * Reloads the connections from the first page.
     */
    private void refreshAndSaveData() {
        setPageNumber(1);
        sendRequest();
    }

    private void removeConnection(View view) {
        // the row position is kept in the view's tag
        int position = (Integer) view.getTag();
        deletedConnection = (StrongGroupMember) searchAdapter
                .getItem(position);
        AsyncTaskAddDeleteConnection tsk = new AsyncTaskAddDeleteConnection(
                deletedConnection.getMemberId(), true, this);
        invokeBackgroundTasks(tsk);
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.search) {
            // The cursor stays hidden until the field is first tapped.
            searchEditText.setCursorVisible(true);
        } else if (id == R.id.editConnection) {
            handleEditConnection();

        } else if (id == R.id.backToAddGroup) {
            finish();

        } else if (id == R.id.actionCancel) {
            actionSheet.setVisibility(View.GONE);
        } else if (id == R.id.removeConnection) {
            removeConnection(view);
        }
    }

    /**
     * Toggles edit mode and updates the button label and the list.
     */
    private void handleEditConnection() {
        // Starting from false, the first tap sets true and shows the done label; a second tap
        // restores the edit label.
        isEditMode = !isEditMode;
        if (isEditMode) {
            editConnection.setText(getString(R.string.done_ls));
        } else {
            editConnection.setText(getString(R.string.edit));
        }
        searchAdapter.setEditMode(isEditMode);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every keystroke against rows already loaded; no request is sent.
        searchAdapter.getFilter().filter(s);
    }

    @Override
    public void onStarted(String tag) {
        if (AsyncTaskFetchConnections.TAG.equals(tag)) {
            // The fetch shows the small action bar spinner, while a delete shows a blocking
            // dialog.
            showHideLoading(true);
        } else if (AsyncTaskAddDeleteConnection.TAG.equals(tag)) {
            initializeAndShowDialog(getString(R.string.msg_loading),
                    getString(R.string.msg_move_message), false);
        }
    }

    @Override
    public void onFinished(boolean isSuccess, Object data, String tag) {
        if (AsyncTaskFetchConnections.TAG.equals(tag)) {
            Utility.getInstance().setMyConnectionsDataStatus(1);
            populateListView((List<BaseModel>) data);
        } else if (AsyncTaskAddDeleteConnection.TAG.equals(tag)) {
            // After a delete, the shared paging state and last update time kept in Utility are
            // reset.
            Utility.getInstance().setPageNoForMyConnections(1);
            Utility.getInstance().resetLastSearchMyConnectionUpdatesCallTime();
            // Only the adapter is updated; the list is not fetched again.
            searchAdapter.remove(deletedConnection);
        }
        // Both indicators are hidden for any tag and whether or not isSuccess is true.
        hideProgressDialog();
        showHideLoading(false);
    }

    @Override
    public void onCancelled() {
        hideProgressDialog();
        showHideLoading(false);
    }

    @Override
    public void onError(String tag, String errorMessage) {
        hideProgressDialog();
        showHideLoading(false);
        // Errors show the message text and leave the list as it was.
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows or hides the action bar progress indicator.
     * 
     * @param toShow
     */
    private void showHideLoading(boolean toShow) {
        if (mPbLoading != null) {
            mPbLoading.setVisibility(toShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void sendRequestForNext() {
        super.sendRequestForNext();
        sendRequest();
    }

    /**
     * Fetches the connections for the current page.
     */
    private void sendRequest() {
        AsyncTaskFetchConnections task = null;
        // A new task is built for each call, since an AsyncTask instance can execute only once.
        task = new AsyncTaskFetchConnections(getPageNumber(), this);
        task.execute();
    }

    /**
     * 
     * @param listData
     */
    private void populateListView(List<BaseModel> listData) {

        // This runs before the null check, so the temporary table is applied even when the fetch
        // returned no data.
        DBAdapter.getInstance(MessageApplication.getMessageApplicationContext())
                .updateDataFromTemporaryTable("My Connection");
        if (listData != null) {

            // A page of 1000 or more rows is taken to mean more pages exist, so the footer stays
            // for loading the next one; for example 1000 rows keep it, 240 rows detach it.
            if (listData.size() >= 1000) {
                showHideFooterView(true);
            } else {
                detachFooter(searchResultList);
            }

            // Page 1 replaces old rows, so a resume does not duplicate entries; later pages are
            // appended.
            if (getPageNumber() == 1) {
                this.listData.clear();
            }
            this.listData.addAll(listData);

            searchAdapter.notifyDataSetChanged();
        } else {
            // On null data the footer is removed, the edit button is hidden and an error is shown,
            // while rows already loaded stay.
            detachFooter(searchResultList);
            if (editConnection != null) {
                editConnection.setVisibility(View.GONE);
                Toast.makeText(this, getString(R.string.error_request),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.add_group_btn) {
            // Opens the add screen; returning here triggers onResume, which reloads page 1.
            final Intent intent = new Intent(this, AddConnection.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
