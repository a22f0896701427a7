/*
 * Lists the members of a chat thread. When the stored member id equals the thread creator id, it
 * also lets that user remove one member by tap and confirm, or change membership through
 * GroupListActivity. Data comes from ChatMemberListViewModel LiveData. Each member list replaces
 * collection, and the count is written back as the thread's recipient count by the creator. The
 * add flow hands the current members, groups and group map to GroupListActivity and stores the
 * returned selections, then runs FetchGroupMembersTask with this activity as its listener.
 * invalidateData joins the users it receives with the individually picked members into one
 * recipient set, checks it against the configured maximum and passes it to the view model. The
 * view model's user-added callback then runs processRemovedMembers, which takes out current
 * members missing from that set. Every removal writes is_included 0 on the user and thread paths,
 * an exit timestamp and a REMOVED system message.
 */
package com.tallenia.activity.chatmemberlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ServerValue;
import com.renleTro.common.CustomProgressDialog;
import com.renleTro.common.ProgressDialogUtility;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.R;
import com.tallenia.activity.BaseActivity;
import com.tallenia.activity.GroupListActivity;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.ChatMemberAdapter;
import com.tallenia.async.FetchGroupMembersTask;
import com.tallenia.config.Config;
import com.tallenia.dataservice.SystemMessagesDataService;
import com.tallenia.dialog.ConfirmationDialog;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.listener.PropagateDataListener;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.UserObj;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.BaseMember;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.utils.ExtensionsKt;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatMemberList extends BaseActivity implements
		RecyclerOnClickListener, RecyclerOnLongClickListener, View.OnClickListener, PropagateDataListener {
	private static final int GROUP_DATA = 1;
	private SwipeRefreshLayout layoutSwipeRefresh;
	private String threadId, adminId, memberId;
	private BaseAdapter mAdapter;
	private RecyclerView mRecyclerView;
	private ConfirmationDialog deleteMemberDialog;
	private List<BaseObject> collection;
	private BaseMember tobeRemoved;
	/**
	 * Blocks opening the add screen until a member list at least as long as membersCount has
	 * arrived.
	 */
	private boolean isDataFetchingInProgress;
	/**
	 * Expected member total; set from the view model and decremented locally on each removal.
	 */
	private int membersCount;
	private ChatMemberListViewModel viewModel;
	/**
	 * Members picked individually in the last GroupListActivity result. It is replaced on each
	 * result, as is groupList.
	 */
	private final Set<BaseMember> userList = new HashSet<>();
	private final Set<BaseGroup> groupList = new HashSet<>();
	private Map<BaseObject, List<BaseMember>> map = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_list);
		viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(ChatMemberListViewModel.class);

		// The observers are registered before threadId, adminId and memberId are assigned below,
		// but LiveData delivers only once the activity is started, after onCreate has set them.
		viewModel.getMembers().observe(this, members -> {
			loadingIndicator(layoutSwipeRefresh, false);
			collection.clear();
			collection.addAll(members);
			mAdapter.notifyDataSetChanged();
			// With a count of 5, a list of 3 keeps the flag set and a list of 5 clears it; if no
			// count has arrived, membersCount is 0 and any list clears it.
			if (collection.size() >= membersCount) {
				isDataFetchingInProgress = false;
			}
		});

		viewModel.getMemberCount().observe(this, count -> {
			membersCount = count;
			// Only the thread creator writes the recipient count.
			if (adminId.equals(memberId)) {
				Config.getFirebaseClient(ChatMemberList.this).writeData("threads/" + threadId
								+ "/details/" + FirebaseKeys.RECIPIENT_COUNT.value
						, membersCount);
			}
		});

		viewModel.getUserAddedCallback().observe(this, data -> {
			// dialog is created in invalidateData, so it is null if this callback fires before
			// that method has run.
			if (null != dialog) {
				ProgressDialogUtility.INSTANCE.dismissProgressDialog(dialog);
			}
			// The pair holds the recipient set and the ids that were included.
			processRemovedMembers(data.getFirst(), data.getSecond());

		});

        threadId = getIntent().getExtras().getString(IntentKeys.THREAD_ID.value);
		adminId = getIntent().getExtras().getString(IntentKeys.CREATOR_ID.value);
		memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
		initUIComponents();
		initAdapterIfAny();
		invalidateNetworkCall();
		setTitle(R.string.members_list_screen_label);

	}

	/**
	 * Shows the loading indicator and marks the member data as being fetched.
	 */
	private void invalidateNetworkCall() {
		loadingIndicator(layoutSwipeRefresh, true);
		isDataFetchingInProgress = true;
	}

	private void initAdapterIfAny() {
		// processRemovedMembers removes from collection while iterating it; copy-on-write
		// iterators walk a snapshot, so this does not throw ConcurrentModificationException.
		collection = new CopyOnWriteArrayList<>();
		mAdapter = getAdapter(collection);
		mRecyclerView.setAdapter(mAdapter);
	}

	protected BaseAdapter getAdapter(List<BaseObject> collection) {
		return new ChatMemberAdapter(this, collection, R.layout.layout_chat_member_row, this, this, adminId);
	}

	@Override
	public void addListeners() {

	}

	@Override
	public void onLongClickListener(View v, Object object) {
	}

	@Override
	public void onClickListener(View v, Object object) {
		if (memberId.equals(adminId)) {
			tobeRemoved = (BaseMember) object;
			// The creator can never be offered for removal.
			if (!tobeRemoved.getMemberId().equals(adminId)) {
				deleteMemberDialog = new ConfirmationDialog(this, R.layout.layout_dialog_remove_member, this, R.id.cancel, R.id.remove);
				deleteMemberDialog.show();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (memberId.equals(adminId)) {
			getMenuInflater().inflate(R.menu.member_list_menu, menu);
			return true;
		} else {
			// Returning false shows no menu, so only the creator can reach the add action.
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_add) {
			onMemberUpdate();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void initUIComponents() {
		layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
		layoutSwipeRefresh.setEnabled(false);
		mRecyclerView = findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		setTitle("");
	}

	private void onMemberUpdate() {
		if (!isDataFetchingInProgress) {
			Intent intent = new Intent(this, GroupListActivity.class);
			// Copies are stored so the other screen does not share this activity's live list or
			// set.
			ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), new ArrayList<>(collection));
			ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_GROUPS.name(), new ArrayList<>(groupList));
			// The cast is needed because the field is declared as Map while putExtra takes a
			// Serializable.
			intent.putExtra(IntentKeys.GROUP_MAP.name(), (HashMap) map);
			groupDataLauncher.launch(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.remove) {
			removeMember();
		} else if (id == R.id.cancel) {
			dismissDialog();
		}
	}

	private void removeMember() {
		// Re-checks the creator guard before anything is written.
		if (tobeRemoved != null && !tobeRemoved.getMemberId().equals(adminId)) {

			FirebaseTracker.getInstance(this).logEventforChatMemberUpdated("updateChatMembers",
					"Quick_Chat",
					"Update_Members",
					"", tobeRemoved.getMemberId(),
					threadId);

			SystemMessagesDataService.generateSystemMessage(this, tobeRemoved.getMemberId(), threadId, SystemMessages.REMOVED, true);
			// The Firebase membership writes happen only for ids passing isValidMemberId; the
			// system message and local removal happen for every id.
			if (ExtensionsKt.isValidMemberId(tobeRemoved.getMemberId())) {
				Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/is_included", 0);
				Config.writeData(this, "threads/" + threadId + "/recipients/" + tobeRemoved.getMemberId() + "/is_included", 0);
				Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/"
						+ threadId + "/exit_time", ServerValue.TIMESTAMP);
			}
			collection.remove(tobeRemoved);
			mAdapter.notifyDataSetChanged();
			membersCount -= 1;
		}
		dismissDialog();
	}

	private void dismissDialog() {
		if (deleteMemberDialog != null)
			deleteMemberDialog.dismiss();
	}

	/**
	 * Registered as a field initializer, so the launcher exists before the activity starts, as
	 * registerForActivityResult requires.
	 */
	ActivityResultLauncher<Intent> groupDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		if (result.getResultCode() == RESULT_OK && result.getData() != null) {
			// Both extras must have been placed in ExtendedDataHolder by GroupListActivity; the
			// casts are unchecked.
			List<BaseMember> members = (List<BaseMember>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_MEMBERS.name());
			List<BaseGroup> groups = (List<BaseGroup>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_GROUPS.name());
			userList.clear();
			userList.addAll(members);
			// Like userList, groupList is replaced with the latest selection.
			groupList.clear();
			groupList.addAll(groups);
			// The returned map replaces the previous one and is sent back on the next add.
			map = (HashMap<BaseObject, List<BaseMember>>) result.getData().getSerializableExtra(IntentKeys.GROUP_MAP.name());
			// This activity is passed as the listener, so invalidateData receives the resulting
			// users.
			new FetchGroupMembersTask(this, groupList, this,null).execute();
		}
	});
	/**
	 * Shared between invalidateData, which shows it, and the user-added observer, which dismisses
	 * it.
	 */
	private CustomProgressDialog dialog;

	@Override
	public void invalidateData(Set<UserObj> userObjs) {
		dialog = new CustomProgressDialog(this);
		ProgressDialogUtility.INSTANCE.showProgressDialog(dialog,getString(R.string.please_wait),
				getString(R.string.updating_members), false);
		// Copying leaves the caller's set untouched; members are added as UserObj, so a picked
		// member already in a group collapses by UserObj equality, e.g. 3 group users plus 2 picks
		// with one overlap give 4.
		Set<UserObj> recipients = new HashSet<>(userObjs);
		for (BaseMember baseMember : userList) {
			recipients.add(new UserObj(baseMember, null));
		}
		// Over the limit, nothing is written and the dialog is dismissed at once.
		if (recipients.size() > QuickChatConfigurations.getGroupMembersMaxLimitKey(this)) {
			ProgressDialogUtility.INSTANCE.dismissProgressDialog(dialog);
			Snackbar.make(mRecyclerView, QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
		} else {
			Config.getFirebaseClient(ChatMemberList.this).writeData("threads/" + threadId
							+ "/details/" + FirebaseKeys.RECIPIENT_COUNT.value
					, recipients.size());
			viewModel.addMembersOnFirebase(recipients, collection, threadId, memberId);
			// The resolvable flag is set only when group-derived users were received.
			if(null != userObjs && !userObjs.isEmpty()) {
				Config.getFirebaseClient(ChatMemberList.this).writeData("threads/" + threadId +
						"/details/" + FirebaseKeys.IS_THREAD_RESOLVABLE.value, 1);
			}
		}
	}

	private void processRemovedMembers(Set<UserObj> recipients, List<String> includedMemberIds){
		List<String> excludedMemberIds = new ArrayList<>();
		for (BaseObject baseObject : collection){
			// Membership is tested by wrapping each member in a UserObj with a null second
			// argument, so it relies on UserObj equality matching the objects built in
			// invalidateData.
			boolean shouldRemove = !recipients.contains(new UserObj((BaseMember) baseObject, null));
			if (shouldRemove) {
				// Every element of collection is expected to be a DownlineUser here.
				tobeRemoved = (DownlineUser) baseObject;
				if (tobeRemoved != null && !tobeRemoved.getMemberId().equals(adminId)) {
					excludedMemberIds.add(tobeRemoved.getMemberId());
					SystemMessagesDataService.generateSystemMessage(this, tobeRemoved.getMemberId(), threadId, SystemMessages.REMOVED, true);
					Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/is_included", 0);
					Config.writeData(this, "threads/" + threadId + "/recipients/" + tobeRemoved.getMemberId() + "/is_included", 0);
					Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/exit_time", ServerValue.TIMESTAMP);
					// Each removal refreshes the adapter and lowers membersCount, as in
					// removeMember.
					collection.remove(tobeRemoved);
					mAdapter.notifyDataSetChanged();
					membersCount -= 1;
				}
			}
		}

		// Logs only when the update actually added or removed someone; both id lists are joined by
		// commas and trimmed before logging.
		if (includedMemberIds.size() > 0 || excludedMemberIds.size() > 0) {
			FirebaseTracker.getInstance(this).logEventforChatMemberUpdated("updateChatMembers",
					"Quick_Chat",
					"Update_Members",
					QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(includedMemberIds)),
					QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(excludedMemberIds)),
					threadId);
		}
	}
}
