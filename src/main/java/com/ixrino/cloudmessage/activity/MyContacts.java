/*
 * Shows the contact groups, lets the user pick whole groups or open one group to pick single
 * contacts, and hands the picks back to the screen that started it. On create it reads earlier
 * picks from the ExtendedDataHolder singleton and clears it. It then builds the list adapter over
 * the same list and map objects and runs FunctionalityQuickGroupsTask, whose IResponse callbacks
 * fill those objects by response key. A row tap either launches GroupContacts through
 * contactsLauncher or toggles the group's selection in place, depending on the quickMessage extra,
 * and the long-press menu toggles it too. On back, when started for a result, the picks are put
 * back into the holder before finishing.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterQuickGroups;
import com.ixrino.cloudmessage.base.RenleTroActivity;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.factory.FunctionalityQuickGroupsTask;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.Group;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContacts extends RenleTroActivity implements IResponse,
		AdapterView.OnItemClickListener {

	private AdapterQuickGroups groupsAdapter;
	private static final int ACTIVITY_CONTACTS = 1;
	private ListView groupsListView;
	/**
	 * True when the starting intent carries quickMessage; then taps toggle selection instead of
	 * opening a group, and deselecting does not bring back the navigation arrow.
	 */
	private boolean isFromQuickComposeMsg;
	/**
	 * These three keys name the holder entries used both to receive the earlier picks and to
	 * return the new ones.
	 */
	public static final String SELECTED_GROUPS_LIST = "selectedGroupsList";
	public static final String SELECTED_CONTACTS_LIST = "selectedContactsList";
	public static final String GROUPS_SELECTED_COUNTS = "groupsSelectedCounts";
	private static final int SELECT_MENU_ID = 0;
	private static final int DESELECT_MENU_ID = 1;
	private List<Group> selectedGroups;
	private List<Group> selectedContacts;
	/**
	 * Selected-contact count per group name, shared with the adapter and read by setGroupInfo for
	 * the row text.
	 */
	private Map<String, Integer> groupsSelectedCounts;
	private List<BaseModel> groups;
	private ProgressBar mProgressBar;
	/**
	 * Runs when GroupContacts returns: it replaces selectedContacts with the Group items found
	 * under SELECTED_CONTACTS_LIST in the holder. It stores the returned count under the returned
	 * group name and redraws the list.
	 */
	ActivityResultLauncher contactsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		Bundle extras = result.getData().getExtras();
		selectedContacts.clear();
		if (ExtendedDataHolder.getInstance().hasExtra(SELECTED_CONTACTS_LIST)) {
			for (Parcelable obj : (ArrayList<Parcelable>) ExtendedDataHolder.getInstance().getExtra(SELECTED_CONTACTS_LIST)) {
				if (obj instanceof Group) {
					selectedContacts.add((Group) obj);
				}
			}
		}
		groupsSelectedCounts.put(extras.getString("groupName"), extras.getInt("selectedContactsCount"));
		groupsAdapter.setSelectedGroups(selectedGroups);
		groupsAdapter.setGroupsSelectedCounts(groupsSelectedCounts);
		groupsAdapter.notifyDataSetChanged();
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateProgressive(savedInstanceState);
		getSupportActionBar().setCustomView(R.layout.ui_actionbar_progress);
		setContentView(R.layout.ui_activity_groups_list);
		// The collections are created before setAdapterIfAny because the adapter and the task are
		// given these same instances, so later addAll and putAll calls show up in the list.
		groups = new ArrayList<BaseModel>();
		selectedGroups = new ArrayList<Group>();
		selectedContacts = new ArrayList<Group>();
		groupsSelectedCounts = new HashMap<String, Integer>();

		isFromQuickComposeMsg = getIntent().getBooleanExtra("quickMessage",
				false);

		if (ExtendedDataHolder.getInstance().hasExtra(SELECTED_CONTACTS_LIST) &&
				ExtendedDataHolder.getInstance().getExtra(SELECTED_CONTACTS_LIST) != null) {
			for (Parcelable obj : (ArrayList<Parcelable>) ExtendedDataHolder.getInstance().getExtra(SELECTED_CONTACTS_LIST)) {
				if (obj instanceof Group) {
					selectedContacts.add((Group) obj);
				}
			}
		}
		if (ExtendedDataHolder.getInstance().hasExtra(SELECTED_GROUPS_LIST) &&
				ExtendedDataHolder.getInstance().getExtra(SELECTED_GROUPS_LIST) != null) {
			for (Parcelable obj : (ArrayList<Parcelable>) ExtendedDataHolder.getInstance().getExtra(SELECTED_GROUPS_LIST)) {
				if (obj instanceof Group) {
					selectedGroups.add((Group) obj);
				}
			}
		}
		if (ExtendedDataHolder.getInstance().hasExtra(GROUPS_SELECTED_COUNTS) &&
				ExtendedDataHolder.getInstance().getExtra(GROUPS_SELECTED_COUNTS) != null) {
			// The map is swapped for the held one before the adapter is built, so the adapter and
			// task still get the map in use.
			groupsSelectedCounts = (HashMap<String, Integer>) ExtendedDataHolder.getInstance().getExtra(GROUPS_SELECTED_COUNTS);
		}
		// Cleared once read so these picks are not seen again by the next screen that checks the
		// holder.
		ExtendedDataHolder.getInstance().clear();
		setAdapterIfAny();
		initUIComponents();
		addListeners();

		// Must run after setAdapterIfAny and initUIComponents, because its callbacks use
		// groupsAdapter and mProgressBar.
		new FunctionalityQuickGroupsTask(MyContacts.this, this,
				groupsSelectedCounts, selectedGroups).getRequiredTask()
				.execute();
	}

	private void showBrokenGroupErrorMsg() {
		Toast.makeText(MyContacts.this, R.string.error_select_broken_group,
				Toast.LENGTH_SHORT).show();
	}

	private void showEmptyGroupErrorMsg() {
		Toast.makeText(MyContacts.this, R.string.error_empty_group,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// The row tag is 1 for a selected group and 0 otherwise; a missing or other tag falls
		// through to offering Select.
		Integer position = (Integer) info.targetView.getTag();
		Group group = (Group) groups.get(info.position);
		if (group == null || group.isBroken()) {
			showBrokenGroupErrorMsg();
		} else if (group.isDynamicGroup() || group.getSize() > 0) {
			if (position != null && position == 0) {
				menu.add(Menu.NONE, SELECT_MENU_ID, Menu.NONE,
						R.string.label_select);
			} else if (position != null && position == 1) {
				menu.add(Menu.NONE, DESELECT_MENU_ID, Menu.NONE,
						R.string.label_deselect);
			} else {
				menu.add(Menu.NONE, SELECT_MENU_ID, Menu.NONE,
						R.string.label_select);
			}
		} else {
			Utility.getInstance().showToast(MyContacts.this,
					getString(R.string.error_empty_group));
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		ImageView groupNavArrow = (ImageView) menuInfo.targetView
				.findViewById(R.id.group_nav_arrow);
		ImageView groupTick = (ImageView) menuInfo.targetView
				.findViewById(R.id.group_tick);
		TextView groupInfo = (TextView) menuInfo.targetView
				.findViewById(R.id.group_info);
		// Casts the entry at the long-pressed position, so every entry in groups is expected to be
		// a Group.
		Group group = (Group) groups.get(menuInfo.position);
		switch (item.getItemId()) {
			case SELECT_MENU_ID: {
				if (!group.isBroken()) {
					selectedGroups.add(group);
					// Tag 1 marks the row as selected, so the next long-press offers Deselect and
					// a tap no longer opens the group.
					menuInfo.targetView.setBackgroundColor(0x50F2F2F2);
					menuInfo.targetView.setTag(1);
					groupNavArrow.setVisibility(View.GONE);
					groupTick.setVisibility(View.VISIBLE);
					// Selecting a whole group counts all its members as chosen, e.g. a group of 12
					// shows 12 selected.
					groupInfo.setText(setGroupInfo(group.isDynamicGroup(),
							group.getSize(), group.getSize()));
				}
				return true;
			}
			case DESELECT_MENU_ID: {
				selectedGroups.remove(group);
				menuInfo.targetView.setBackgroundColor(0x50FFFFFF);
				menuInfo.targetView.setTag(0);
				if (!isFromQuickComposeMsg) {
					groupNavArrow.setVisibility(View.VISIBLE);
				}
				groupTick.setVisibility(View.GONE);
				// The count looked up by group name is unboxed into an int, so this relies on the
				// map holding an entry for that name.
				groupInfo.setText(setGroupInfo(
						group.isDynamicGroup(),
						group.getSize(),
						groupsSelectedCounts.get(group.getName())));
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Only when launched for a result; otherwise back behaves as usual and nothing is written
		// to the holder.
		if (getCallingActivity() != null) {
			Intent intent = new Intent(this, ComposeMessage.class);
			// Contacts go back as a new list, while groups and counts are the activity's own
			// objects.
			ExtendedDataHolder.getInstance().putExtra(SELECTED_CONTACTS_LIST, new ArrayList<Parcelable>(selectedContacts));
			ExtendedDataHolder.getInstance().putExtra(SELECTED_GROUPS_LIST, selectedGroups);
			ExtendedDataHolder.getInstance().putExtra(GROUPS_SELECTED_COUNTS, groupsSelectedCounts);
			MyContacts.this.setResult(RESULT_OK, intent);
			MyContacts.this.finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Builds the row summary; dynamic groups skip the member-size part. E.g. a static group of 8
	 * with 3 picked gives the size label plus "8, ", then the select label plus ": 3".
	 */
	private String setGroupInfo(boolean isDynamicGroup, int size,
			int groupSelectedCount) {
		StringBuilder buffer = new StringBuilder();
		buffer.append(!isDynamicGroup ? getString(R.string.label_members_size)
				+ size + ", " : "");
		buffer.append(getString(R.string.label_select_members) + ": "
				+ groupSelectedCount);
		return buffer.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
	}

	// IResponse methods

	@Override
	public void onStarted(final String responseKey) {
		mProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * The result's type depends on responseKey: "groups" appends the loaded groups,
	 * "groupsSelectedCounts" merges counts, and "selectedGroups" appends picks and then reconciles
	 * them. Any success redraws the adapter, even with a null result.
	 */
	@Override
	public void onFinished(final boolean response, final Object result,
			final String responseKey) {
		mProgressBar.setVisibility(View.INVISIBLE);
		if (response) {
			if (result != null && responseKey.equals("groups")) {
				groups.addAll((List<Group>) result);
			} else if (result != null
					&& responseKey.equals("groupsSelectedCounts")) {
				groupsSelectedCounts.putAll((HashMap<String, Integer>) result);
			} else if (result != null
					&& responseKey.equals("selectedGroups")) {
				selectedGroups.addAll((List<Group>) result);
				updateQuickGroupReference();
			}
			groupsAdapter.setSelectedGroups(selectedGroups);
			groupsAdapter.setGroupsSelectedCounts(groupsSelectedCounts);
			groupsAdapter.notifyDataSetChanged();
		} else {
			Utility.getInstance().showToast(MyContacts.this,
					getString(R.string.error_contacts));
		}
	}
	/**
	 * Loops over a copy because removeBrokenGroups removes from selectedGroups, which would
	 * otherwise throw ConcurrentModificationException mid-loop.
	 */
	private void updateQuickGroupReference() {
		if (null != selectedGroups) {
			List<Group> groupsCopy = new ArrayList<>(selectedGroups);
			for (Group group : groupsCopy) {
				removeBrokenGroups(group);
			}
			updateSelectedGroups();
		}
	}
	/**
	 * A selection is dropped when it is not among the loaded groups or is broken. Its stored quick
	 * group is deleted by ID when the ID is non-empty and not "-1", otherwise by non-empty name.
	 * With neither, the selection stays.
	 */
	private void removeBrokenGroups(Group group) {
		if (!groups.contains(group) || group.isBroken()) {
			if (group.getGroupID() != null
					&& group.getGroupID().length() > 0
					&& !"-1".equals(group.getGroupID())) {
				DBAdapter.getInstance(MyContacts.this)
						.deleteQuickGroup(group.getGroupID());
				selectedGroups.remove(group);
			} else if (group.getGroupName() != null
					&& group.getGroupName().length() > 0) {
				DBAdapter.getInstance(MyContacts.this)
						.deleteQuickGroupByName(group.getGroupName());
				selectedGroups.remove(group);
			}
		}
	}

	/**
	 * For each loaded group that is also selected and has a usable ID, its stored quick group name
	 * is updated and the name is copied onto the matching selected entry; matching uses Group
	 * equality through contains and indexOf.
	 */
	private void updateSelectedGroups() {
		for (BaseModel g : groups) {
			if (selectedGroups.contains(g)) {
				Group order = (Group) g;
				if (order.getGroupID() != null
						&& order.getGroupID().length() > 0
						&& !"-1".equals(order.getGroupID())) {
					DBAdapter.getInstance(MyContacts.this).updateQuickGroup(
							"" + order.getGroupID(), order.getGroupName());
					selectedGroups.get(selectedGroups.indexOf(g)).setName(
							order.getGroupName());
				}
			}
		}
	}
	@Override
	public void onCancelled() {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onError(final String error, final String responseKey) {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	// RenleTroActivity methods

	@Override
	protected void initUIComponents() {
		// The progress bar sits in the custom action bar view set in onCreate, which must happen
		// before this lookup.
		mProgressBar = (ProgressBar) getSupportActionBar().getCustomView()
				.findViewById(R.id.progress_bar);
		// groupsListView is assigned in setAdapterIfAny, so that method must run first.
		registerForContextMenu(groupsListView);
		if (isFromQuickComposeMsg) {
			setTitle(getString(R.string.label_quick_groups_contacts));
		}
	}

	@Override
	protected void addListeners() {
		groupsListView.setOnItemClickListener(this);
	}

	@Override
	public void addBackgroundTasks() {
	}

	@Override
	protected void setAdapterIfAny() {
		groupsListView = (ListView) findViewById(R.id.groups_list_view);
		groupsAdapter = new AdapterQuickGroups(this, R.layout.ui_group_row,
				groups, isFromQuickComposeMsg, groupsSelectedCounts,
				selectedGroups);
		groupsListView.setAdapter(groupsAdapter);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// Normal mode opens the group's contacts; quick-message mode only toggles selection on the
		// row.
		if (!isFromQuickComposeMsg) {
			startGroupContactsActivity(view, position);
		} else {
			updateGroupInfoUI(view, position);
		}
	}

	// Utility methods

	private void startGroupContactsActivity(final View view, final int position) {
		Group group = (Group) groups.get(position);
		// A null or 0 tag means the group is not selected; only unselected, non-empty or dynamic,
		// unbroken groups open.
		Integer flag = (Integer) view.getTag();
		if ((flag == null || flag == 0)
				&& (group.isDynamicGroup() || group.getSize() > 0)
				&& !group.isBroken()) {
			// open the contacts of the tapped group
			Intent intent = new Intent(this, GroupContacts.class);
			Bundle bundle = new Bundle();
			bundle.putString("groupName", group.getName());
			// Page count comes from the group size through Utility.
			bundle.putInt("groupPages",
					Utility.getInstance().getPageCount(group.getSize()));
			bundle.putInt("groupSelectedCount",
					groupsSelectedCounts.get(group.getName()));
			bundle.putBoolean("isCustomGroup", group.isCustomGroup());
			bundle.putString("groupId", group.getGroupID());
			bundle.putBoolean("isDynamicGroup", group.isDynamicGroup());
			intent.putExtras(bundle);

			// The current contact picks are stored under the key "selectedContacts", not
			// SELECTED_CONTACTS_LIST, for the opened screen.
			ExtendedDataHolder.getInstance().putExtra("selectedContacts", new ArrayList<Parcelable>(selectedContacts));
			contactsLauncher.launch(intent);
		} else {
			if (group.isBroken()) {
				showBrokenGroupErrorMsg();
			} else if (group.getSize() == 0) {
				showEmptyGroupErrorMsg();
			}
		}
	}

	private void updateGroupInfoUI(final View view, final int position) {
		ImageView groupTick = (ImageView) view.findViewById(R.id.group_tick);
		TextView groupInfo = (TextView) view.findViewById(R.id.group_info);
		Group group = (Group) groups.get(position);
		// Toggle: an unselected, non-empty, unbroken group becomes selected; every other case
		// deselects and restores the stored count.
		if (view.getTag().equals(0) && group.getSize() > 0
				&& !group.isBroken()) {
			selectedGroups.add(group);
			view.setBackgroundColor(0x50F2F2F2);
			view.setTag(1);
			groupTick.setVisibility(View.VISIBLE);
			groupInfo.setText(setGroupInfo(group.isDynamicGroup(),
					group.getSize(), group.getSize()));
		} else {
			selectedGroups.remove(group);
			view.setBackgroundColor(0x50FFFFFF);
			view.setTag(0);
			groupTick.setVisibility(View.GONE);
			groupInfo.setText(setGroupInfo(
					group.isDynamicGroup(),
					group.getSize(),
					groupsSelectedCounts.get(group.getName())));
			if (group.isBroken()) {
				showBrokenGroupErrorMsg();
			}
		}
	}
}
