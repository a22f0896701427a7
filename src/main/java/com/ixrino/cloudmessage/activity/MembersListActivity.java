/*
 * Shows one level of a group's members in a paged list, where checking a row or toggling its LOS
 * adds or removes that member in the shared StrongGroup singleton under a dash-joined path of
 * member ids. Launch extras decide read-only or edit mode, which group or member is listed, and
 * whether rows can drill down, which opens another instance of this activity one level deeper.
 * Fetches, renames, deletes and saves run as async tasks that report back through the IResponse
 * callbacks, which show and hide a progress dialog and route each result by its tag. Leaving after
 * an edit begun here asks first whether to discard.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterAddDownline;
import com.ixrino.cloudmessage.async.AsyncTaskCreateStrongCustomGroup;
import com.ixrino.cloudmessage.async.AsyncTaskFetchConnections;
import com.ixrino.cloudmessage.async.AsyncTaskFetchCustomGroupsDetail;
import com.ixrino.cloudmessage.async.AsyncTaskFetchGroupMember;
import com.ixrino.cloudmessage.async.AsyncTaskModifyGroupExtended;
import com.ixrino.cloudmessage.base.PaginatedActivity;
import com.ixrino.cloudmessage.dialog.CreateRenameDialog;
import com.ixrino.cloudmessage.dialog.DeleteGroupDialog;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.StrongGroup;
import com.ixrino.cloudmessage.model.StrongGroupListingObject;
import com.ixrino.cloudmessage.model.StrongGroupMember;
import com.ixrino.cloudmessage.model.StrongGroupMetaInfo;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.Utility;
import com.renleTro.common.AlertDialogAndToastUtility;
import com.tallenia.listener.IResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MembersListActivity extends PaginatedActivity
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, IResponse, DialogInterface.OnClickListener
{
	/**
	 * Intent extra keys. Every launch must carry TOP_LEVEL_GROUP, because setAdapterIfAny reads
	 * topLevelGroup without a null check. MEMBER_GROUP and GROUP_NAME are added on drill-down.
	 */
	public static final String MEMBER_GROUP = "memberGroup";
	public static final String GROUP_NAME = "groupName";
	public static final String TOP_LEVEL_GROUP = "topLevelGroup";
	public static final String IS_IN_GROUP_CREATION = "IS_IN_GROUP_CREATION";

	private String groupName = "";
	private StrongGroupMember memberGroup;
	private StrongGroupListingObject topLevelGroup;
	private AdapterAddDownline addDownlineAdapter;
	private ListView groupsList;
	private View absView;
	private CreateRenameDialog groupRenameDialog;
	private AlertDialog groupDeleteDialog;
	private AlertDialog confirmDialog;
	/**
	 * Dash-joined member-id path of the level being shown, or null at the top. Each row's path is
	 * this, then "-", then the row's own id.
	 */
	private String topFromParent;
	private boolean isReadOnly;
	private String memberId;
	/**
	 * Set only by handleEdit. While it is true, back and the header back button ask to discard
	 * changes instead of closing.
	 */
	private boolean isEditStartFromThisActivity;
	/**
	 * Decides how the rename dialog's proceed button acts. When true, the button goes to this
	 * activity's onClick and renames the group. When false, it retries group creation with the new
	 * name.
	 */
	private boolean isSavedGroup;
	private List<BaseModel> listData;
	/**
	 * Sent with every member fetch. Only setGroupName sets it true; the local of the same name in
	 * initialize is a separate variable.
	 */
	private boolean isDrillable = false;
	/**
	 * Member ids already put in listData across all fetched pages, used to drop repeats.
	 */
	private final HashSet<String> existingMembers = new HashSet<>();

	private boolean parentHasLosIncluded;
	private boolean isUpdate;

	/**
	 * Returns the text typed in the rename dialog, or null if the dialog has not been built yet.
	 */
	private String getGroupName()
	{
		return groupRenameDialog != null ? groupRenameDialog.getEnteredInputValue() : null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_activity_add_group_members);

		// Order matters here. initUIComponents reads isReadOnly, so initialize can override it.
		// initialize also fills topLevelGroup and topFromParent, which setAdapterIfAny hands to
		// the adapter.
		initUIComponents();
		addListeners();
		initialize();
		setAdapterIfAny();
	}

	@Override
	protected void setupActionBar()
	{
		super.setupActionBar();
		getSupportActionBar().setCustomView(R.layout.ui_actionbar_add_group);
		absView = getSupportActionBar().getCustomView();

		absView.findViewById(R.id.backToAddGroup).setOnClickListener(this);

		TextView groupNameTV = absView.findViewById(R.id.groupName);
		// The header title comes from the shared group singleton, not from an intent extra.
		groupNameTV.setText(StrongGroup.getInstance().getGroupName());
	}

	private void initialize()
	{
		// An update request forces edit mode, overriding the isReadOnly extra read in
		// initUIComponents.
		isUpdate = getIntent().getExtras().getBoolean("isUpdate", false);
		boolean isInGroupCreation = getIntent().getExtras().getBoolean(IS_IN_GROUP_CREATION, false);
		if (isUpdate)
		{
			isReadOnly = false;
			isUpdate = true;
		}

		// Either mode relabels the header back button as going up a level.
		if (isReadOnly || isUpdate)
		{
			TextView backToAddGroup = absView.findViewById(R.id.backToAddGroup);
			backToAddGroup.setText(R.string.upline);
		}

		showMode(isReadOnly);

		if (getIntent().getExtras().containsKey(TOP_LEVEL_GROUP))
		{
			topLevelGroup = (StrongGroupListingObject) getIntent().getExtras().get(TOP_LEVEL_GROUP);
			memberId = topLevelGroup.getGroupId();
			// Drilling is allowed for a non-group outside group creation,
			// otherwise only when the group name is a drillable one
			boolean isDrillable = !topLevelGroup.isGroup() && !isInGroupCreation
					|| Utility.isDrillableGroup(topLevelGroup.getGroupName());
			topLevelGroup.setAllowDrillDown(isDrillable);
			setGroupName();
			topFromParent = topLevelGroup.getTop();
			parentHasLosIncluded = topLevelGroup.isHasLosIncluded();
		}
		// On drill-down both extras arrive. This block runs second, so the member's id, path and
		// LOS flag replace the top-level group's, and GROUP_NAME replaces the name set by
		// setGroupName.
		if (getIntent().getExtras().containsKey(MEMBER_GROUP))
		{
			memberGroup = (StrongGroupMember) getIntent().getExtras().get(MEMBER_GROUP);
			memberId = memberGroup.getMemberId();
			groupName = getIntent().getExtras().getString(GROUP_NAME);
			topFromParent = memberGroup.getTop();
			parentHasLosIncluded = memberGroup.isHasLosIncluded();

			TextView backToAddGroup = absView.findViewById(R.id.backToAddGroup);
			backToAddGroup.setText(R.string.upline);
		}

		// Built in saved-group mode, so its buttons reach this activity's onClick and rename the
		// existing group.
		createGroupNameDialog(true);
		sendRequest();
	}

	/**
	 * Maps an LOS group name to the frontline label used for member fetches. With the pin-level
	 * flag on, any of four LOS labels matches, ignoring case, and also sets isDrillable. With the
	 * flag off, only the plain LOS label maps and isDrillable is left unchanged. For example, a
	 * name equal to the diamond LOS label becomes the frontline label only when the flag is on.
	 */
	private void setGroupName()
	{
		Resources resources = MessageApplication.getMessageApplicationContext().getResources();

		String groupCurrent = topLevelGroup.getGroupName();
		boolean isPinLevelEnabled = FunctionalityReader.getInstance().getConstantBooleanValue("IS_GROUP_PIN_LEVEL_ENABLED");
		if (isPinLevelEnabled) {
			if (resources.getString(R.string.label_my_los).equalsIgnoreCase(groupCurrent) || resources.getString(R.string.label_my_los_diamond).equalsIgnoreCase(groupCurrent) ||
					resources.getString(R.string.label_my_los_emerald).equalsIgnoreCase(groupCurrent) || resources.getString(R.string.label_my_los_platinum).equalsIgnoreCase(groupCurrent)) {
				groupName = resources.getString(R.string.label_my_frontline);
				isDrillable = true;
			} else {
				groupName = groupCurrent;
			}
		} else {
			groupName = resources.getString(R.string.label_my_los).equalsIgnoreCase(topLevelGroup.getGroupName()) ? resources.getString(R.string.label_my_frontline) : groupCurrent;
		}
	}

	@Override
	protected void initUIComponents()
	{
		super.initUIComponents();
		groupsList = findViewById(R.id.groupsList);
		// A missing extra reads as false, which means edit mode.
		isReadOnly = getIntent().getExtras().getBoolean("isReadOnly");
		View footerView = getFooterView();
		// This footer is kept or detached by populateListView, depending on whether more pages may
		// follow.
		groupsList.addFooterView(footerView);
	}

	@Override
	protected void addListeners()
	{
		// absView comes from setupActionBar and must already be set when this runs.
		absView.findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.rename).setOnClickListener(this);
		findViewById(R.id.edit).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		findViewById(R.id.search).setOnClickListener(this);
	}

	@Override
	public void addBackgroundTasks()
	{

	}

	@Override
	protected void setAdapterIfAny()
	{
		// listData is the adapter's backing list. populateListView mutates this same instance, so
		// it must not be replaced after the adapter is built.
		listData = new ArrayList<>();
		addDownlineAdapter = new AdapterAddDownline(MembersListActivity.this, R.layout.ui_add_downline_element,
				listData, this, parentHasLosIncluded, topFromParent, this, isReadOnly,
				topLevelGroup.isSecondary(), topLevelGroup.isConnection(), topLevelGroup.isAllowDrillDown()
		);
		groupsList.setAdapter(addDownlineAdapter);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (addDownlineAdapter != null)
		{
			// Redraws the rows when the screen returns to the front, for example from a deeper
			// level or from search.
			addDownlineAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh rename dialog each time it is called and records which mode it is in. The
	 * choice of click listener follows that mode.
	 */
	private void createGroupNameDialog(final boolean isSavedGroup)
	{
		this.isSavedGroup = isSavedGroup;
		int layoutId = R.layout.ui_dialog_edit_group;
		Configuration configuration = getResources().getConfiguration();
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			// Landscape uses its own dialog layout. onConfigurationChanged rebuilds the dialog so
			// the layout matches the new orientation.
			layoutId = R.layout.ui_dialog_edit_group_land;
		}

		View.OnClickListener clickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				int id = view.getId();
				if (id == R.id.procedeRename)
				{
					// This local hides the field of the same name. On success it stores the name
					// in the singleton and retries creation with the current isUpdate. The dialog
					// closes even when verification fails.
					String groupName = getGroupName();
					if (groupName != null)
					{
						boolean verify = Utility.getInstance().verifyCustomGroupName(MembersListActivity.this, groupName);
						if (verify)
						{
							StrongGroup.getInstance().setGroupName(groupName);
							new AsyncTaskCreateStrongCustomGroup(MembersListActivity.this, MembersListActivity.this, isUpdate).execute();

						}
					}
					groupRenameDialog.dismiss();
				}
				else if (id == R.id.renameCancel)
				{
					groupRenameDialog.dismiss();
				}
			}
		};
		groupRenameDialog = new CreateRenameDialog(
				this, layoutId, R.string.group_rename_hint,
				this.isSavedGroup ? this : clickListener,
				R.id.memberName, R.id.renameCancel, R.id.procedeRename
		);
	}

	/**
	 * Built once and reused. The group name it shows is the one current at first build.
	 */
	private AlertDialog createGroupDeleteDialog()
	{
		if (groupDeleteDialog == null)
		{
			groupDeleteDialog = new DeleteGroupDialog(
					this, R.string.confirm_delete,
					StrongGroup.getInstance().getGroupName(),
					R.string.confirm_delete_message,
					R.string.label_dialog_ok,
					R.string.label_dialog_cancel, this
			).create();
		}
		return groupDeleteDialog;
	}

	private void showMode(boolean readOnly)
	{
		// Read-only shows the edit panel and hides search and save; edit mode does the reverse.
		if (readOnly)
		{
			findViewById(R.id.editPanel).setVisibility(View.VISIBLE);
			findViewById(R.id.searchPanel).setVisibility(View.GONE);
			absView.findViewById(R.id.save).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.editPanel).setVisibility(View.GONE);
			findViewById(R.id.searchPanel).setVisibility(View.VISIBLE);
			absView.findViewById(R.id.save).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Only a dialog that is showing is rebuilt, and it keeps its current mode.
		if (groupRenameDialog != null && groupRenameDialog.isShowing())
		{
			groupRenameDialog.dismiss();
			createGroupNameDialog(isSavedGroup);
			groupRenameDialog.show();
		}
	}

	private void onRenameBtnClicked()
	{
		groupRenameDialog.show();
	}

	private void onRenameCancel()
	{
		groupRenameDialog.dismiss();
	}

	/**
	 * Mode 0 asks AsyncTaskModifyGroupExtended to rename the group. The dialog stays open here;
	 * onFinished dismisses it when the rename succeeds. Nothing is sent if the dialog is missing
	 * or the name fails verification.
	 */
	private void onProceedRename()
	{
		String groupName = getGroupName();
		if (groupName != null)
		{
			boolean verify = Utility.getInstance().verifyCustomGroupName(MembersListActivity.this, groupName);
			if (verify)
			{
				new AsyncTaskModifyGroupExtended(
						MembersListActivity.this, 0, groupName, StrongGroup.getInstance().getGroupId(), MembersListActivity.this).execute();
			}
		}
	}

	private void backToAddGroup()
	{
		// Same rule as onBackPressed: ask to discard only when editing began on this screen.
		if (isEditStartFromThisActivity)
		{
			confirmDialog = createConfirmDialog();
			confirmDialog.show();
		}
		else
		{
			 finish();
		}
	}

	@Override
	public void onClick(View view)
	{
		// The addRemoveAllLos and infoLayer ids come from adapter rows, which received this
		// listener. Their views carry the row position as their tag.
		int clickedId = view.getId();
		if (clickedId == R.id.search)
		{
			startActivity(new Intent(this, SearchMember.class));
		}
		else if (clickedId == R.id.edit)
		{
			handleEdit();
		}
		else if (clickedId == R.id.delete)
		{
			createGroupDeleteDialog().show();
		}
		else if (clickedId == R.id.rename)
		{
			onRenameBtnClicked();
		}
		else if (clickedId == R.id.renameCancel)
		{
			onRenameCancel();
		}
		else if (clickedId == R.id.procedeRename)
		{
			onProceedRename();
		}
		else if (clickedId == R.id.addRemoveAllLos)
		{
			handleAddRemoveAllLos(view);
		}
		else if (clickedId == R.id.infoLayer)
		{
			handleInfoLayerClick(view);
		}
		else if (clickedId == R.id.save)
		{
			// Saves as an update when isUpdate is true, which comes from the launch extra or from
			// handleEdit.
			new AsyncTaskCreateStrongCustomGroup(this, this, isUpdate).execute();
		}
		else if (clickedId == R.id.backToAddGroup)
		{
			backToAddGroup();
		}
	}

	/**
	 * Switches this screen to edit mode. Setting isUpdate means a later save updates the existing
	 * group, and setting isEditStartFromThisActivity means leaving now asks for confirmation.
	 */
	private void handleEdit()
	{
		isReadOnly = false;
		isUpdate = true;
		isEditStartFromThisActivity = true;
		addDownlineAdapter.setReadOnly(isReadOnly);
		addDownlineAdapter.setSlidedPosition(-1);
		addDownlineAdapter.notifyDataSetChanged();
		showMode(isReadOnly);
	}

	private void handleInfoLayerClick(View view)
	{
		int position = (Integer) view.getTag();
		StrongGroupMember selectedMember = (StrongGroupMember) addDownlineAdapter.getItem(position);
		// Drills down only if the member has a frontline and drilling is allowed at this level.
		if (selectedMember.isHasFrontline() && topLevelGroup.isAllowDrillDown())
		{
			// The child gets the current mode, the tapped member, the listing name and the same
			// top-level group. Its initialize then uses the member's path as its own
			// topFromParent.
			Intent nextLevel = new Intent(MembersListActivity.this, MembersListActivity.class);
			nextLevel.putExtra("isReadOnly", isReadOnly);
			nextLevel.putExtra("isUpdate", isUpdate);
			nextLevel.putExtra(MEMBER_GROUP, selectedMember);
			nextLevel.putExtra(GROUP_NAME, groupName);
			nextLevel.putExtra(TOP_LEVEL_GROUP, topLevelGroup);
			startActivity(nextLevel);
		}
	}

	private void handleAddRemoveAllLos(View view)
	{
		int position = (Integer) view.getTag();
		StrongGroupMember selectedMember = (StrongGroupMember) addDownlineAdapter.getItem(position);

		// The flag is flipped first, so the branch below reads the new value.
		selectedMember.setHasLosIncluded(!selectedMember.isHasLosIncluded());

		if (selectedMember.isHasLosIncluded())
		{
			// Path example: with topFromParent "A-B" and member "C", the path is "A-B-C". With
			// topFromParent null, the path is just "C".
			selectedMember.setTop(topFromParent == null ? selectedMember.getMemberId() : topFromParent + "-" + selectedMember.getMemberId());
			StrongGroup.getInstance().includeLos(new StrongGroupMetaInfo(selectedMember.getTop(), selectedMember.getMemberId()));
		}
		else
		{
			String top = topFromParent == null ? selectedMember.getMemberId() : topFromParent + "-" + selectedMember.getMemberId();
			// Removes the member's LOS using the same path, passing whether the parent level has
			// its LOS included. The member's top then falls back to the parent path.
			StrongGroup.getInstance().excludeLos(new StrongGroupMetaInfo(top, selectedMember.getMemberId()), parentHasLosIncluded);
			selectedMember.setTop(topFromParent);
		}

		addDownlineAdapter.setSlidedPosition(-1);
		addDownlineAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		int position = (Integer) buttonView.getTag();

		StrongGroupMember selectedMember = (StrongGroupMember) addDownlineAdapter.getItem(position);
		// Checking a row includes just that member, under its path.
		if (isChecked)
		{
			String top = topFromParent == null ? selectedMember.getMemberId() : topFromParent + "-" + selectedMember.getMemberId();
			StrongGroup.getInstance().includeUser(new StrongGroupMetaInfo(top, selectedMember.getMemberId()));
		}
		else
		{
			String top = topFromParent == null ? selectedMember.getMemberId() : topFromParent + "-" + selectedMember.getMemberId();
			// Unchecking a member whose LOS is included removes the LOS and clears the flag,
			// instead of excluding only the user.
			if (selectedMember.isHasLosIncluded())
			{
				StrongGroup.getInstance().excludeLos(new StrongGroupMetaInfo(top, selectedMember.getMemberId()), parentHasLosIncluded);
				selectedMember.setHasLosIncluded(false);
			}
			else
			{
				StrongGroup.getInstance().excludeUser(new StrongGroupMetaInfo(top, selectedMember.getMemberId()));
			}
		}

		addDownlineAdapter.setSlidedPosition(-1);
		addDownlineAdapter.notifyDataSetChanged();
	}

	@Override
	public void onBackPressed()
	{
		if (isEditStartFromThisActivity)
		{
			confirmDialog = createConfirmDialog();
			confirmDialog.show();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * Returns the existing dialog, or builds a new one. Callers store the result in confirmDialog,
	 * so the dialog is built only once.
	 */
	private AlertDialog createConfirmDialog()
	{
		if (confirmDialog == null)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.distcard_changes));
			builder.setMessage(getString(R.string.confirm_discard_changes_message));
			builder.setPositiveButton(getString(R.string.label_discard), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Discarding reloads the group from the server. onFinished then closes this
					// screen when that fetch reports back.
					populateGroupsFromServer();
				}
			});
			builder.setNegativeButton(getString(R.string.label_keep_editing), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Keeping edits reapplies the current mode; after handleEdit that mode is edit
					// mode.
					showMode(isReadOnly);
				}
			});
			return builder.create();
		}
		return confirmDialog;
	}

	private void populateGroupsFromServer()
	{
		// The group id is turned into a string by concatenating it with an empty string.
		new AsyncTaskFetchCustomGroupsDetail(this, StrongGroup.getInstance().getGroupId() + "", false, this).execute();
	}

	@Override
	public void onStarted(String tag)
	{
		// Only these five tags show the loading dialog. onFinished, onError and onCancelled each
		// hide it.
		if (AsyncTaskFetchConnections.TAG.equals(tag) ||
				AsyncTaskModifyGroupExtended.TAG.equals(tag) ||
				AsyncTaskCreateStrongCustomGroup.TAG.equals(tag) ||
				AsyncTaskFetchGroupMember.TAG.equals(tag) ||
				AsyncTaskFetchCustomGroupsDetail.TAG.equals(tag)
		)
		{
			initializeAndShowDialog(getString(R.string.msg_loading), getString(R.string.msg_move_message), false);
		}
	}

	@Override
	public void onFinished(boolean success, Object objectReturned, String tag)
	{
		if (AsyncTaskFetchConnections.TAG.equals(tag))
		{
			List<StrongGroupMember> connections = (List<StrongGroupMember>) objectReturned;
			// Both fetch results are checked against a page size of 1000 to decide whether more
			// pages may follow.
			populateListView(connections, 1000);
		}
		else if (AsyncTaskModifyGroupExtended.TAG.equals(tag))
		{
			Boolean groupRenamed = (Boolean) objectReturned;
			// This tag also covers delete requests (mode 1). Any false result, from a rename or a
			// delete, returns to ManageCustomGroups with CLEAR_TOP and closes this screen.
			if (groupRenamed.booleanValue())
			{
				// The new name is read back from the dialog input, so the dialog must not be
				// rebuilt between the request and this result.
				StrongGroup.getInstance().setGroupName(getGroupName());

				TextView groupNameTV = absView.findViewById(R.id.groupName);
				groupNameTV.setText(StrongGroup.getInstance().getGroupName());
				groupRenameDialog.dismiss();
			}
			else
			{
				Intent manageGroups = new Intent(this, ManageCustomGroups.class);
				manageGroups.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(manageGroups);
				finish();
			}
		}
		else if (AsyncTaskCreateStrongCustomGroup.TAG.equals(tag))
		{
			// Shows the returned message and opens the group detail screen. This activity is not
			// finished, so it stays in the back stack.
			Toast.makeText(this, (String) objectReturned, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, GroupDetailActivity.class);
			startActivity(intent);
		} else if (AsyncTaskFetchGroupMember.TAG.equals(tag)) {
			List<StrongGroupMember> mbrslist = (List<StrongGroupMember>) objectReturned;
			populateListView(mbrslist, 1000);
		} else if (AsyncTaskFetchCustomGroupsDetail.TAG.equals(tag)) {
			// Only the discard flow sends this fetch, so its result simply closes the screen.
			finish();
		}
		// Runs for every tag, including tags that never showed the loading dialog.
		hideProgressDialog();
	}

	@Override
	public void onCancelled()
	{
		hideProgressDialog();
	}

	@Override
	public void onError(String tag, String errorMessage)
	{
		hideProgressDialog();
		Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		if (AsyncTaskCreateStrongCustomGroup.TAG.equals(tag))
		{
			// On a duplicate name, the dialog is rebuilt in create-retry mode with an error
			// message. isSavedGroup then stays false, so the rename button also opens this retry
			// dialog until it is rebuilt in saved mode.
			if (errorMessage.contains("same name"))
			{
				createGroupNameDialog(false);
				groupRenameDialog.setMessage(getString(R.string.error_group_name_already_exists));
				groupRenameDialog.show();
			}
		}
	}

	/**
	 * Listener for the delete dialog built in createGroupDeleteDialog. It ignores which button was
	 * pressed, and mode 1 with an empty name asks AsyncTaskModifyGroupExtended to delete the
	 * group.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		//delete group
		new AsyncTaskModifyGroupExtended(
				MembersListActivity.this, 1, "",
				StrongGroup.getInstance().getGroupId(), MembersListActivity.this).execute();
	}
	@Override
	protected void sendRequestForNext() {
		// The superclass step runs only for secondary groups, or for non-connection groups when
		// system pagination is enabled. The fetch below runs in every case and uses
		// getPageNumber().
		if (topLevelGroup.isSecondary() || (isSystemGroupPaginationEnabled()
				&& !topLevelGroup.isConnection())) {
			super.sendRequestForNext();
		}
		sendRequest();
	}

	private void sendRequest() {
		// Without a top-level group, no request is sent.
		if (topLevelGroup != null) {
			if (topLevelGroup.isConnection()) {
				new AsyncTaskFetchConnections(getPageNumber(), this).execute();
			} else {
				// Sends the listing name, which may have been remapped to the frontline label, and
				// the isDrillable field.
				new AsyncTaskFetchGroupMember(topLevelGroup.isSecondary(), groupName,
						memberId, isDrillable, getPageNumber(), this).execute();
			}
		}
	}

	private void populateListView(List<StrongGroupMember> list, int itemsPerPage) {
		if (list != null) {
			// Page 1 replaces the list contents; later pages append to it.
			if (getPageNumber() == 1)
				listData.clear();

			int oldSize = listData.size();
			addNewlyFetchedMembers(list);
			// The footer stays only when the page was full and added at least one new member. For
			// example, a page 2 of 1000 members that were all already shown counts as the last
			// page. A page 1 of 40 members detaches the footer without a toast.
			if (list.size() >= itemsPerPage && oldSize!=listData.size()) {
				showHideFooterView(true);
			} else {
				if (getPageNumber() > 1) {
					AlertDialogAndToastUtility.INSTANCE.showLongToast(this, getString(R.string.no_more_members));
				}
				detachFooter(groupsList);
			}
			addDownlineAdapter.notifyDataSetChanged();
		} else {
			detachFooter(groupsList);
		}
	}

	/**
	 * Appends members in fetched order, skipping any id already in existingMembers, including
	 * repeats within the same batch.
	 */
	private void addNewlyFetchedMembers(List<StrongGroupMember> updatedList) {
		updatedList.forEach(member -> {
			if(!existingMembers.contains(member.getMemberId())){
				existingMembers.add(member.getMemberId());
				listData.add(member);
			}
		});
	}

	private boolean isSystemGroupPaginationEnabled(){
		return FunctionalityReader.getInstance().getConstantBooleanValue("IS_SYSTEM_GROUP_PAGINATION_CALL_ENABLED");
	}
}
