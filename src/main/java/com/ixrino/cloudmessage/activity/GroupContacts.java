/*
 * Shows one page of a group's contacts and lets the user tick contacts into a selection list that
 * is shared with the adapter and handed back to MyContacts on exit. A FunctionalityContactsTask
 * fetches each page and reports back through onFinished, which funnels into onResponse to rebuild
 * the adapter. The next and previous buttons move pageNumber within 1..totalPages and refetch. A
 * search intent filters the current page in place, keeping the unfiltered rows in allContacts. The
 * status menu item appears only after a page has loaded, and it fetches subscription status for
 * the rows on screen.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterContacts;
import com.ixrino.cloudmessage.async.FetchUserSubscStatusTask;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.factory.FunctionalityContactsTask;
import com.ixrino.cloudmessage.interfaces.IResponseGroupMembers;
import com.ixrino.cloudmessage.interfaces.ISubscriptionStatus;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Contact;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class GroupContacts extends RenleTroActivity
        implements View.OnClickListener, IResponseGroupMembers, AdapterView.OnItemClickListener {

    private ListView contactsListView;
    private ImageView nextBtn, prevBtn;
    private TextView pagesInfo;
    private ProgressBar mProgressBar;

    /**
     * groupName starts empty so it has a value when the activity gets no extras; groupId stays
     * null in that case.
     */
    private String groupName = "", groupId;
    /**
     * pageNumber is 1-based. totalPages comes from the extras, and for dynamic groups each
     * response recomputes it.
     */
    private int totalPages, pageNumber = 1;

    /**
     * The adapter receives this same list, so it should reflect ticks made here. It is replaced by
     * any earlier selection stored under "selectedContacts", so new ticks add to that selection.
     */
    private List<Group> totalSelectedContacts;
    private List<BaseModel> contacts, allContacts;
    /**
     * dataLoaded decides whether the options menu is built, and isReadOnly keeps item clicks from
     * being attached.
     */
    private boolean isSearching, dataLoaded, isCustomGroup, isDynamicGroup, isReadOnly;

    private int selectedContactsCount;

    private AdapterContacts contactsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreateProgressive(savedInstanceState);
        Objects.requireNonNull(getSupportActionBar()).setCustomView(R.layout.ui_actionbar_progress);
        setContentView(R.layout.ui_activity_group_contacts);

        totalSelectedContacts = new ArrayList<Group>();
        contacts = new ArrayList<BaseModel>();
        allContacts = new ArrayList<BaseModel>();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            groupName = extras.getString("groupName");
            groupId = extras.getString("groupId");
            selectedContactsCount = extras.getInt("groupSelectedCount");
            totalPages = extras.getInt("groupPages");
            isCustomGroup = extras.getBoolean("isCustomGroup", false);
            isReadOnly = extras.getBoolean("isReadOnly", false);
            isDynamicGroup = extras.getBoolean("isDynamicGroup", false);

            // Both checks must pass before the unchecked cast; otherwise the empty list created
            // above stays in use.
            if (ExtendedDataHolder.getInstance().hasExtra("selectedContacts") && ExtendedDataHolder.getInstance().getExtra("selectedContacts") != null)
                totalSelectedContacts = (List<Group>) ExtendedDataHolder.getInstance().getExtra("selectedContacts");
        }

        initUIComponents();
        addListeners();
        // Installs an adapter over the empty list so contactsAdapter is non-null before the first
        // response, which onResponse relies on even when no list comes back.
        setAdapterIfAny();

        // The activity is both the context and the callback, so the result arrives in one of the
        // onFinished overloads for page 1.
        new FunctionalityContactsTask(groupName, groupId, isCustomGroup, isDynamicGroup, this, pageNumber, this).getRequiredTask().execute();

        // Without this listener, rows in read-only groups cannot change the selection.
        if (!isReadOnly) {
            contactsListView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return the search intent rather than
        // the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            isSearching = true;
            Utility.getInstance().showToast(GroupContacts.this, "Search Query: " + query);
            searchContacts(query);
        }
    }

    @Override
    public void onBackPressed() {

        // During a search, the first back press only restores the page from allContacts into the
        // adapter's own list; a second back press leaves.
        if (isSearching) {
            contacts.clear();
            contacts.addAll(allContacts);
            contactsAdapter.notifyDataSetChanged();
            isSearching = false;
        } else {
            Intent mIntent = new Intent(GroupContacts.this, MyContacts.class);
            // The selection travels through ExtendedDataHolder, while the group name and tick
            // count travel in the result intent.
            ExtendedDataHolder.getInstance().putExtra("selectedContactsList", ((ArrayList<Group>) totalSelectedContacts));
            mIntent.putExtra("groupName", groupName);
            mIntent.putExtra("selectedContactsCount", selectedContactsCount);
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_btn) {
            onNextBtnClicked();
        } else if (id == R.id.prev_btn) {
            onPrevBtnClicked();
        }
    }

    private void onNextBtnClicked() {

        // The guard stops paging past the last page; for example, on page 3 of 3 nothing happens.
        // Clearing dataLoaded and refreshing the menu hides the status item until the new page
        // arrives.
        if (pageNumber < totalPages) {
            contactsAdapter.setStatusUpdated(false);
            dataLoaded = false;
            supportInvalidateOptionsMenu();
            pageNumber = pageNumber + 1;
            new FunctionalityContactsTask(groupName, groupId, isCustomGroup, isDynamicGroup, this, pageNumber, this).getRequiredTask().execute();
        }
    }

    private void onPrevBtnClicked() {

        // Mirrors the next button and stops at page 1. The adapter's status flag is reset because
        // the status shown belonged to the old page.
        if (pageNumber > 1) {
            contactsAdapter.setStatusUpdated(false);
            dataLoaded = false;
            supportInvalidateOptionsMenu();
            pageNumber = pageNumber - 1;
            new FunctionalityContactsTask(groupName, groupId, isCustomGroup, isDynamicGroup, this, pageNumber, this).getRequiredTask().execute();
        }
    }

    private void searchContacts(String queryStrg) {

        int count;
        // Keep the unfiltered list so the search can be undone on back press
        if (!allContacts.containsAll(contacts))
            allContacts.addAll(contacts);
        // The index advances only when a row is kept, because remove shifts later rows down. With
        // names Ann, Bob, Anna and the query "an": Ann is kept and count becomes 1, Bob is
        // removed, then Anna slides to index 1 and is kept, count becomes 2, and the loop ends.
        for (count = 0; count < contacts.size(); ) {

            if (count < contacts.size()) {
                Contact con = (Contact) contacts.get(count);
                String lower = con.getName().toLowerCase();
                if (!lower.contains(queryStrg.toLowerCase()))
                    contacts.remove(count);
                else
                    count++;
            }
        }

        // The filter changed the list the adapter already holds, so a refresh is enough.
        contactsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFinished(boolean flag, Object obj, String str) {
        onResponse(flag, obj);
    }

    @Override
    public void onFinished(boolean flag, int totalRowCount, Object obj, String str) {
        // Only dynamic groups take the page count from the response's row count; other groups keep
        // the count from the extras.
        if (isDynamicGroup)
            totalPages = Utility.getInstance().getPageCount(totalRowCount);
        onResponse(flag, obj);
    }

    private void onResponse(boolean status, Object obj) {

        // The page label is updated even when the request failed.
        mProgressBar.setVisibility(View.INVISIBLE);
        pagesInfo.setText(pageNumber + getString(R.string.label_of) + totalPages);
        if (status) {
            if (obj != null) {
                // A successful reply replaces contacts with the returned list and builds a new
                // adapter over it. Clearing allContacts drops any unfiltered copy left from a
                // search on an earlier page. A success with a null list only refreshes the current
                // adapter.
                contacts = (List<BaseModel>) obj;
                isSearching = false;
                allContacts.clear();
                contactsAdapter = new AdapterContacts(this, R.layout.ui_contact_row, contacts, totalSelectedContacts);
                contactsListView.setAdapter(contactsAdapter);
            }
            contactsAdapter.notifyDataSetChanged();
        } else Utility.getInstance().showToast(this, getString(R.string.error_contacts));

        // This runs on failure too, so the menu comes back after an error.
        dataLoaded = true;
        supportInvalidateOptionsMenu();
        // The page label is hidden when the page has no rows.
        pagesInfo.setVisibility(contactsAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void addBackgroundTasks() {
        // Shows the action bar spinner; onResponse hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initUIComponents() {

        View customView = Objects.requireNonNull(getSupportActionBar()).getCustomView();
        nextBtn = (ImageView) findViewById(R.id.next_btn);
        prevBtn = (ImageView) findViewById(R.id.prev_btn);
        pagesInfo = (TextView) findViewById(R.id.pages_info);
        // The progress bar lives in the custom action bar view, so setCustomView in onCreate must
        // run before this lookup.
        mProgressBar = (ProgressBar) customView.findViewById(R.id.progress_bar);
        contactsListView = (ListView) findViewById(R.id.contacts_list_view);
        setTitle(groupName);
    }

    @Override
    protected void addListeners() {

        nextBtn.setOnClickListener(this);
        prevBtn.setOnClickListener(this);
    }

    @Override
    protected void setAdapterIfAny() {
        contactsAdapter = new AdapterContacts(this, R.layout.ui_contact_row, contacts, totalSelectedContacts);
        contactsListView.setAdapter(contactsAdapter);
    }

    private void onStatusBtnClicked() {
        // Collects the member IDs of the rows on the current page, which Utility joins with commas
        // for the status request.
        ArrayList<String> listOfIds = new ArrayList<String>();
        if (contacts != null) {
            for (BaseModel list : contacts)
                listOfIds.add(((Contact) list).getMemberID());

            String contactsListString = Utility.getInstance().arrayListToIntegerString(listOfIds, ",");
            // The callback compares this list with contacts by identity. Each successful page load
            // assigns a new list, so a reply that belongs to an older page no longer matches.
            final List<BaseModel> requestedContacts = contacts;
            new FetchUserSubscStatusTask(this, contactsListString, new ISubscriptionStatus() {

                @Override
                public void updateUserStatus(Map<String, Integer> subscriptionListMap) {
                    // This applies only while the page the status was requested for is shown.
                    // Contacts with a null or empty member ID keep their status.
                    if (requestedContacts != contacts)
                        return;
                    for (Iterator<BaseModel> iterator = contacts.iterator(); iterator.hasNext(); ) {
                        Contact contactModel = (Contact) iterator.next();
                        String contactId = contactModel.getMemberID();
                        if (contactId != null && contactId.length() > 0)
                            contactModel.setStatus(subscriptionListMap.get(contactId));
                    }
                    // Tells the adapter that status values are present; paging resets this flag to
                    // false.
                    contactsAdapter.setStatusUpdated(true);
                    contactsAdapter.notifyDataSetChanged();
                }
            }).execute();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu is rebuilt on each supportInvalidateOptionsMenu call. Its items appear only
        // when the feature flag is on and a page has finished loading.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("SUBSCRIPTION_STATUS_ENABLED") && dataLoaded)
            getMenuInflater().inflate(R.menu.menu_reports, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.reports_status_btn) {
            onStatusBtnClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The tick's visibility on the row view serves as the toggle state. Selections are stored
        // as Group(name, memberId, true), and removal finds one only if Group equality matches a
        // freshly built instance. The count never drops below zero.
        ImageView tick = (ImageView) view.findViewById(R.id.contact_tick);
        if (tick.getVisibility() == View.GONE) {
            tick.setVisibility(View.VISIBLE);
            view.setTag(((Contact) contacts.get(position)).getMemberID());
            Contact cont = (Contact) contacts.get(position);
            totalSelectedContacts.add(new Group(cont.getName(), cont.getMemberID(), true));
            selectedContactsCount++;
        } else {
            view.setTag(null);
            tick.setVisibility(View.GONE);
            Contact cont = (Contact) contacts.get(position);
            totalSelectedContacts.remove(new Group(cont.getName(), cont.getMemberID(), true));
            if (selectedContactsCount > 0)
                selectedContactsCount--;
        }
    }
}
