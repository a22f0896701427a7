/*
 * Lets the user search for a member by ID and add the chosen result as a connection. A search
 * click runs AsyncTaskSearchMemberById with the typed text, and the result list replaces the
 * adapter on the ListView. Tapping a row stores selectedMember, shows the action sheet and
 * highlights the row. The add button then runs AsyncTaskAddDeleteConnection for that member. Both
 * tasks report back through the IResponse callbacks, which tell them apart by TAG and share one
 * progress dialog.
 */
package com.ixrino.cloudmessage.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterSearchConnections;
import com.ixrino.cloudmessage.async.AsyncTaskAddDeleteConnection;
import com.ixrino.cloudmessage.async.AsyncTaskSearchMemberById;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * AddConnection Activity, Handles custom group member addition
 */
public class AddConnection extends RenleTroActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IResponse {
    /**
     * Row picked in onItemClick; addMember reads its ID from here, so a row has to be tapped
     * before the add button is used.
     */
    private StrongGroupMember               selectedMember;
    /**
     * A new instance is built for every search result, so onItemClick and updateSelectedState
     * always work on the adapter the list currently shows.
     */
    private AdapterSearchConnections       searchAdapter;
    private ListView                        searchResultList;
    /**
     * Panel holding the add and cancel buttons. It is shown while a row is selected and hidden
     * again after cancel, a finished add or an error.
     */
    private View                            actionSheet;
    private EditText                        searchEditText;
    private Button                          searchConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        setContentView(R.layout.ui_activity_custom_group_conection_search);
        initUIComponents();
        addListeners();
    }

    /**
     * initialize UI Components
     */
    @Override
    protected void initUIComponents() {
        searchEditText = findViewById(R.id.search);
        // The SUPPORT_ALPHANUMERIC_IDS flag picks the keyboard: full text entry when it is on,
        // digits only when it is off.
        searchEditText.setInputType(isAlphanumericSupported() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER);
        searchResultList = findViewById(R.id.resultList);
        // The hint starts out visible; onFinished hides it only when a search returns at least one
        // member.
        findViewById(R.id.addConnectionText).setVisibility(View.VISIBLE);
        findViewById(R.id.editConnection).setVisibility(View.GONE);
        searchConnection = findViewById(R.id.searchConnection);
        searchConnection.setVisibility(View.VISIBLE);
        actionSheet = findViewById(R.id.actionSheet);
    }

    private boolean isAlphanumericSupported() {
        return FunctionalityReader.getInstance().getConstantBooleanValue("SUPPORT_ALPHANUMERIC_IDS");
    }

    /**
     * add Listeners to UI Components
     */
    @Override
    protected void addListeners() {
        searchResultList.setOnItemClickListener(this);
        findViewById(R.id.searchConnection).setOnClickListener(this);
        findViewById(R.id.actionCancel).setOnClickListener(this);
        findViewById(R.id.addMember).setOnClickListener(this);
        searchConnection.setOnClickListener(this);

    }

    @Override
    protected void setAdapterIfAny() {
        // This adapter starts with an empty list and is not attached to searchResultList here;
        // only the one built in onFinished is.
        searchAdapter = new AdapterSearchConnections(this, R.layout.ui_connection_element, new ArrayList<>(), this, false);
    }

    @Override
    public void addBackgroundTasks() {
    }

    private void addMember() {
        // The member ID is passed with a false flag. On success, onFinished resets the connection
        // paging state held in Utility.
        invokeBackgroundTasks(new AsyncTaskAddDeleteConnection(selectedMember.getMemberId(), false, this));
    }

    private void searchConnection() {
        // The raw text is sent as typed, with no trimming and no empty check.
        invokeBackgroundTasks(new AsyncTaskSearchMemberById(searchEditText.getText().toString(), this));
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.addMember) {
            addMember();
        } else if (id == R.id.searchConnection) {
            searchConnection();
        } else if (id == R.id.actionCancel) {
            actionSheet.setVisibility(View.GONE);
            // -1 is the position this class uses for no selection, so the highlight is cleared.
            updateSelectedState(-1);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.
     * widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes the list from the latest search, because that adapter is the one shown.
        selectedMember = (StrongGroupMember) searchAdapter.getItem(position);
        actionSheet.setVisibility(View.VISIBLE);
        updateSelectedState(position);
    }

    private void updateSelectedState(int position) {
        if (searchAdapter != null) {
            searchAdapter.setSelectedItemPosition(position);
            searchAdapter.notifyDataSetChanged();
        }
    }

    /*
     * (non-Javadoc)
     * @see com.tallenia.listener.IResponse#onStarted(java.lang.String)
     */
    @Override
    public void onStarted(String caller) {
        // Only these two tasks open the loading dialog, while onFinished, onCancelled and onError
        // all close it.
        if (AsyncTaskSearchMemberById.TAG.equals(caller) || AsyncTaskAddDeleteConnection.TAG.equals(caller))
            initializeAndShowDialog(getString(R.string.msg_loading), getString(R.string.msg_move_message), false);
    }

    /*
     * (non-Javadoc)
     * @see com.tallenia.listener.IResponse#onFinished(boolean,
     * java.lang.Object, java.lang.String)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onFinished(boolean isSuccess, Object response, String caller) {

        if (AsyncTaskSearchMemberById.TAG.equals(caller)) {
            searchAdapter = new AdapterSearchConnections(this, R.layout.ui_connection_element, (List) response, this, false);
            searchResultList.setAdapter(searchAdapter);
            // The hint comes back for a null or empty result, such as an ID that matches nobody.
            if (response != null && !((List<StrongGroupMember>) response).isEmpty())
                findViewById(R.id.addConnectionText).setVisibility(View.GONE);
            else findViewById(R.id.addConnectionText).setVisibility(View.VISIBLE);
        } else if (AsyncTaskAddDeleteConnection.TAG.equals(caller)) {
            // With the page set back to 1 and the last-search time cleared, the connection list is
            // fetched again from its first page instead of reusing earlier results.
            Utility.getInstance().setPageNoForMyConnections(1);
            Utility.getInstance().resetLastSearchMyConnectionUpdatesCallTime();
            // For this task the response is treated as the message string to display.
            Toast.makeText(this, (String) response, Toast.LENGTH_LONG).show();
            actionSheet.setVisibility(View.GONE);
            updateSelectedState(-1);

        }
        hideProgressDialog();
    }

    /*
     * (non-Javadoc)
     * @see com.tallenia.listener.IResponse#onCancelled()
     */
    @Override
    public void onCancelled() {
        hideProgressDialog();
    }

    /*
     * (non-Javadoc)
     * @see com.tallenia.listener.IResponse#onError(java.lang.String,
     * java.lang.String)
     */
    @Override
    public void onError(String errorType, String errorMessage) {
        hideProgressDialog();
        // The null check skips resetting the sheet and the selection if the views have not been
        // looked up yet.
        if (actionSheet != null) {
            actionSheet.setVisibility(View.GONE);
            updateSelectedState(-1);
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();

    }

}
