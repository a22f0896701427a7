/*
 * Shows the members of a chat thread and lets the thread's creator add or remove them. onCreate
 * reads the thread and creator IDs, sets up the list over a shared copy-on-write collection, then
 * registers on EventBus and asks SettingsDataService to populate the members. Members arrive as
 * DownlineUser events, and the expected total arrives as an Integer event. The creator can open
 * GroupListActivity to pick users and groups; the result starts FetchGroupMembersTask, and
 * invalidateData diffs the chosen set against the shown list and writes the additions and removals
 * to Firebase with system messages. A single removal goes through a confirmation dialog and
 * removeMember.
 */
package com.tallenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ServerValue;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.ChatMemberAdapter;
import com.tallenia.async.FetchGroupMembersTask;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.SettingsDataService;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatMemberList extends BaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener, View.OnClickListener, PropagateDataListener {

    private SwipeRefreshLayout layoutSwipeRefresh;
    private RecyclerView mRecyclerView;
    private BaseAdapter mAdapter;
    /**
     * Members on screen, shared with the adapter; it is created as a CopyOnWriteArrayList so
     * invalidateData can remove items while iterating over it.
     */
    private List<BaseObject> collection;
    /**
     * Expected total from the Integer event; it is decremented on each removal so the loading
     * check in onEvent stays consistent.
     */
    private int membersCount;
    private String threadId;
    private ConfirmationDialog deleteMemberDialog;
    /**
     * Member picked for removal, set both by a tap and inside the invalidateData loop, and read by
     * removeMember.
     */
    private BaseMember tobeRemoved;
    /**
     * While true, the add action is ignored, so the picker never opens on a partly loaded list.
     */
    private boolean isDataFetchingInProgress;
    private Set<BaseMember> userList = new HashSet<>();
    private Set<BaseGroup> groupList = new HashSet<>();
    /**
     * Maps each group to its members; it is sent to the picker and replaced by the picker's
     * returned map.
     */
    private Map<BaseObject, List<BaseMember>> map = new HashMap<>();
    private static final int GROUP_DATA = 1;/*Request code for a GroupListActivity return*/
    /**
     * adminId is the thread creator and memberId is the current user; comparing the two gates
     * every editing action.
     */
    private String adminId, memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        // getExtras must be non-null; the screen needs both the THREAD_ID and CREATOR_ID extras.
        threadId = getIntent().getExtras().getString(IntentKeys.THREAD_ID.value);
        adminId = getIntent().getExtras().getString(IntentKeys.CREATOR_ID.value);
        memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
        // The order matters: the RecyclerView must exist before the adapter is set, and the
        // collection and adapter must exist before member events can arrive.
        initUIComponents();
        initAdapterIfAny();
        invalidateNetworkCall();
        setTitle(R.string.members_list_screen_label);
    }

    //call to invalidate data
    private void invalidateNetworkCall() {
        loadingIndicator(layoutSwipeRefresh, true);
        isDataFetchingInProgress = true;
        // Registration happens before the request so no early event is missed. EventBus throws if
        // the same subscriber registers twice, so this must run once per instance.
        EventBus.getDefault().register(this);
        SettingsDataService.getSettingsDataService().populateChatMembers(threadId);
    }

    //initialize adapter if any...
    private void initAdapterIfAny() {
        collection = new CopyOnWriteArrayList<>();
        mAdapter = getAdapter(collection);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected BaseAdapter getAdapter(List<BaseObject> collection) {
        // The adapter receives the same collection list, so changing it and then calling
        // notifyDataSetChanged refreshes the rows; this activity handles both click and long
        // click.
        return new ChatMemberAdapter(this, collection, R.layout.layout_chat_member_row, this, this,adminId);
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void onClickListener(View view, Object object) {
        // Only the creator can remove members, and the creator's own row is never removable; any
        // other tap does nothing.
        if (memberId.equals(adminId)){
            tobeRemoved = (BaseMember) object;
            if (!tobeRemoved.getMemberId().equals(adminId)){
                // The dialog's cancel and remove buttons are routed to onClick through this
                // listener.
                deleteMemberDialog = new ConfirmationDialog(this, R.layout.layout_dialog_remove_member, this, R.id.cancel, R.id.remove);
                deleteMemberDialog.show();
            }
        }

    }

    @Override
    public void onLongClickListener(View view, Object object) {
        //empty body
    }

    @Subscribe
    public void onEvent(Integer membersCount){
        this.membersCount=membersCount;
    }

    @Subscribe
    public void onEvent(DownlineUser user) {
        // An event whose first name is null counts as a removal. Otherwise the user is added once,
        // with duplicates detected through equals.
        loadingIndicator(layoutSwipeRefresh, false);
        if (user.getFirstName() != null) {
            if (!collection.contains(user)) collection.add(user);
        } else
            collection.remove(user);
        // Example: with a count of 5, the fifth user gives 5 >= 5 and unlocks the add action.
        // Before the count event arrives membersCount is 0, so the first user already unlocks it.
        if (collection.size()>=membersCount) isDataFetchingInProgress=false;
        // The recipient count in Firebase is rewritten with the current list size on every event.
        Config.getFirebaseClient(this).writeData("threads/" + threadId + "/details/"
                + FirebaseKeys.RECIPIENT_COUNT.value, collection.size());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the creator gets the add menu; returning false shows no menu for anyone else.
        if (memberId.equals(adminId)){
            getMenuInflater().inflate(R.menu.member_list_menu, menu);
        }else {
            return false;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            onMemberUpdate();
            return true;
        } else return super.onOptionsItemSelected(item);
    }

    @Override
    public void initUIComponents() {
        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        // Swipe-to-refresh is disabled; the layout serves only as a loading indicator.
        layoutSwipeRefresh.setEnabled(false);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setTitle("");
    }


    /*invalidate member data with new updated list*/
    private void onMemberUpdate() {
        if (!isDataFetchingInProgress) {
            Intent intent = new Intent(this, GroupListActivity.class);
            // The lists travel through the ExtendedDataHolder singleton under enum-name keys,
            // while the map goes in the intent as a Serializable.
            ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), new ArrayList<>(collection));
            ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_GROUPS.name(), new ArrayList<>(groupList));
            intent.putExtra(IntentKeys.GROUP_MAP.name(), (HashMap) map);
            startActivityForResult(intent, GROUP_DATA);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only an OK result from the picker is handled; a cancelled picker changes nothing.
        if (resultCode == RESULT_OK && requestCode == GROUP_DATA) {
            List<DownlineUser> users = (List<DownlineUser>) ExtendedDataHolder.getInstance().getExtra((IntentKeys.SELECTED_MEMBERS.name()));
            List<BaseGroup> groups = (List<BaseGroup>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_GROUPS.name());
            // The selected users replace userList, and the selected groups replace
            // groupList.
            userList.clear();
            // addAll throws if either list read from the holder is null.
            userList.addAll(users);
            groupList.clear();
            groupList.addAll(groups);
            map = (HashMap) intent.getSerializableExtra(IntentKeys.GROUP_MAP.name());
            // This activity is passed in as the listener; invalidateData is its
            // PropagateDataListener callback and takes the resolved user set.
            new FetchGroupMembersTask(this, groupList, this, null).execute();
        }
    }

    @Override
    public void invalidateData(Set<UserObj> users) {

        // The target membership is the users resolved from groups plus the users picked directly,
        // deduplicated by UserObj equality.
        Set<UserObj> members = new HashSet<>();
        List<String> addedMemberList = new ArrayList<>();
        List<String> removedMemberList = new ArrayList<>();
        members.addAll(users);
        for (BaseMember member : userList) {
            members.add(new UserObj(member, null));
        }
        // The limit is checked against the whole target set; for example, a limit of 50 with 51
        // targets writes nothing and shows a snackbar instead.
        if (members.size()<= QuickChatConfigurations.getGroupMembersMaxLimitKey(this)){
            for (UserObj object : members) {
                // For each target user not on screen, the thread node is added under the user, the
                // recipient node under the thread, the count is written and an ADDED message is
                // sent, and only then is the local list updated.
                if (!collection.contains(object.getUser())) {
                    addedMemberList.add(object.getUser().getMemberId());
                    FirebaseUtils.addUserThreadNode(object, this, threadId);
                    Map<String, Object> map = FirebaseUtils.addThreadUserNode(object, memberId, true);
                    Config.getFirebaseClient(this).writeData("threads/" + threadId + "/recipients/" + object.getUser().getMemberId(), map);
                    Config.getFirebaseClient(this).writeData("threads/" + threadId + "/details/"
                            + FirebaseKeys.RECIPIENT_COUNT.value, members.size());
                    SystemMessagesDataService.generateSystemMessage(this, object.getUser().getMemberId(), threadId, SystemMessages.ADDED);
                    collection.add(object.getUser());
                    mAdapter.notifyDataSetChanged();
                }
            }
            // The thread is marked resolvable only when the group task returned users; users may
            // be null here.
            if (users != null && users.size() > 0)
                Config.getFirebaseClient(this).writeData("threads/" + threadId + "/details/"
                        + FirebaseKeys.IS_THREAD_RESOLVABLE.value, 1);
            for (BaseObject downline : collection) {
                // Any shown member missing from the target set is removed, except the creator.
                // Wrapping it in UserObj uses the same equality as the target set, and the
                // copy-on-write iterator works on a snapshot, so removing during the loop does not
                // disturb it.
                if (!(members.contains(new UserObj((BaseMember) downline, null)))) {
                    tobeRemoved=(DownlineUser)downline;
                    if (tobeRemoved != null && !tobeRemoved.getMemberId().equals(adminId)) {
                        removedMemberList.add(tobeRemoved.getMemberId());
                        SystemMessagesDataService.generateSystemMessage(this, tobeRemoved.getMemberId(), threadId, SystemMessages.REMOVED);
                        // A removal marks is_included as 0 on both the user side and the thread
                        // side and stamps exit_time with the server's time; the nodes are kept
                        // rather than deleted.
                        Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/is_included", 0);
                        Config.writeData(this, "threads/" + threadId + "/recipients/" + tobeRemoved.getMemberId() + "/is_included", 0);
                        Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/exit_time", ServerValue.TIMESTAMP);
                        collection.remove(tobeRemoved);
                        mAdapter.notifyDataSetChanged();
                        membersCount--;
                    }
                }
            }
        }else {
            Snackbar snackbar = Snackbar.make(mRecyclerView,QCUtility.getMaximumGroupMembersMessage(this),Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
        // Analytics are logged only when something changed; each ID list is joined with commas and
        // then trimmed.
        if (addedMemberList.size() > 0 || removedMemberList.size() > 0) {
            FirebaseTracker.getInstance(this).logEventforChatMemberUpdated(
                    "updateChatMembers", "Quick_Chat",
                    "Update_Members",
                    QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(addedMemberList)),
                    QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(removedMemberList))
                    , threadId);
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
        // Repeats the rule from onClickListener: there must be a pending target, and it must not
        // be the creator.
        if (tobeRemoved != null && !tobeRemoved.getMemberId().equals(adminId)) {
            // Logs an empty added list and a single removed ID.
            FirebaseTracker.getInstance(this).logEventforChatMemberUpdated(
                    "updateChatMembers", "Quick_Chat",
                    "Update_Members", "",
                    tobeRemoved.getMemberId(), threadId);
            SystemMessagesDataService.generateSystemMessage(this, tobeRemoved.getMemberId(), threadId, SystemMessages.REMOVED);
            Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/is_included", 0);
            Config.writeData(this, "threads/" + threadId + "/recipients/" + tobeRemoved.getMemberId() + "/is_included", 0);
            Config.writeData(this, "users/" + tobeRemoved.getMemberId() + "/threads/" + threadId + "/exit_time", ServerValue.TIMESTAMP);
            collection.remove(tobeRemoved);
            mAdapter.notifyDataSetChanged();
            membersCount--;
        }
        // The dialog is dismissed in every case, including when the guard skipped the removal.
        dismissDialog();
    }

    private void dismissDialog() {
        // The dialog is null until a removal tap has created it.
        if(deleteMemberDialog != null)
        {
            deleteMemberDialog.dismiss();
        }
    }
}
