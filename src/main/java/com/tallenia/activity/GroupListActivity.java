/*
 * Screen that lists custom and system groups and lets the user select whole groups with a long
 * press or pick members inside a group with a tap, which opens MemberListActivity. Selections come
 * in and go out through the ExtendedDataHolder singleton, holding all chosen members and whole
 * groups, and through the GROUP_MAP intent extra, holding the members chosen per group. Groups
 * load in two chained calls, custom then system; section headers are keyed by list position, and
 * the adapter is notified when the second call ends. Saving writes the state back and finishes
 * with RESULT_OK.
 */
package com.tallenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.GroupAdapter;
import com.tallenia.enums.ConfigKeys;
import com.tallenia.enums.GroupType;
import com.tallenia.enums.IntentKeys;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.Header;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.group.GroupData;
import com.tallenia.model.group.UserGroup;
import com.tallenia.model.group.v2.SystemGroup;
import com.tallenia.model.group.v2.V2Response;
import com.tallenia.model.member.DownlineUser;
import com.tallenia.network.RestClient;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupListActivity extends BaseActivity implements RecyclerOnClickListener,
    RecyclerOnLongClickListener {

    private BaseAdapter mAdapter;
    /**
     * The same list object is held by the adapter; network callbacks only append to it and never
     * replace it.
     */
    private ArrayList<BaseObject> collection;
    private RecyclerView mRecyclerView;
    /**
     * Members picked one by one inside each group, keyed by that group; onCreate replaces it with
     * the GROUP_MAP extra, and the adapter shares the same map.
     */
    private Map<BaseObject, List<DownlineUser>> map = new HashMap<>();
    /**
     * True when the AUTO_OPERATE extra is absent; it feeds the own-user count in the limit check
     * and the title.
     */
    private boolean isConversationCreated;
    /**
     * All individually picked members across groups; as a set, members that are equal by equals
     * are held once.
     */
    private Set<DownlineUser> userList = new HashSet<>();
    /**
     * Groups selected as a whole; each counts with its full size in every total.
     */
    private Set<BaseGroup> groupList = new HashSet<>();
    private SwipeRefreshLayout layoutSwipeRefresh;
    private final int REQUEST_CODE_MEMBERS = 1;
    private String memberId;
    /**
     * Maps a list position to the header shown above it: 0 for custom groups, and the custom-group
     * count for system groups.
     */
    private final Map<Integer, String> sections = new HashMap<>();

    /**
     * Handles MemberListActivity's result, reading the member lists stored under
     * TOTAL_SELECTED_MEMBERS and SELECTED_MEMBERS in ExtendedDataHolder and the group parcel from
     * the result extras.
     */
    ActivityResultLauncher<Intent> memberListLauncher =
        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                    boolean isClosing = result.getData().getBooleanExtra(IntentKeys.SAVE.name(), false);
                    List<DownlineUser> totalSelectedMember = (List<DownlineUser>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.TOTAL_SELECTED_MEMBERS.name());
                    List<DownlineUser> selectedMember = (List<DownlineUser>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_MEMBERS.name());
                    BaseGroup group = result.getData().getExtras().getParcelable(IntentKeys.GROUP.name());
                    // The members chosen for this group replace whatever it held before.
                    map.put(group, selectedMember);
                    mAdapter.notifyDataSetChanged();
                    // The total list replaces userList as a whole instead of being merged with it.
                    userList.clear();
                    userList.addAll(totalSelectedMember);
                    setGroupMembersCount();
                    // A true SAVE extra makes this screen save and close at once as well.
                    if (isClosing) {
                        doActionOnSave();
                    }
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        layoutSwipeRefresh.setEnabled(false);
        memberId = QCAppPreference.getInstance().getString(this, "member_id");
        // getExtras must not be null here, or containsKey throws.
        isConversationCreated = !getIntent().getExtras().containsKey(IntentKeys.AUTO_OPERATE.name());
        if (ExtendedDataHolder.getInstance().hasExtra(IntentKeys.SELECTED_MEMBERS.name())) {
            // Copying into a new set keeps later edits here out of the list stored in the holder.
            userList = new HashSet<>((ArrayList<DownlineUser>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_MEMBERS.name()));
        }
        if (ExtendedDataHolder.getInstance().hasExtra(IntentKeys.SELECTED_GROUPS.name())) {
            groupList = new HashSet<>((ArrayList<BaseGroup>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_GROUPS.name()));
        }
        map = (HashMap<BaseObject, List<DownlineUser>>) getIntent().getSerializableExtra(IntentKeys.GROUP_MAP.name());
        // The RecyclerView has to exist before initAdapterIfAny sets its adapter, and the adapter
        // and collection have to exist before the callbacks append to them.
        initUIComponents();
        initAdapterIfAny();
        invalidateNetworkCall();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setGroupMembersCount();
    }

    private void invalidateNetworkCall() {
        // The indicator stays on through both calls; it goes off after the system-group call ends,
        // or when this first call fails.
        loadingIndicator(layoutSwipeRefresh, true);
        Call<GroupData> call;
        // The Lisa flag picks the getAllGroups variant that takes one extra false argument.
        if (QuickChatConfigurations.isLisaStreamEnabled(this)) {
            call = new RestClient(QuickChatConfigurations.getCmlmServerUrl(
                this)).getNetworkServices().getAllGroups(false, true, false,
                memberId, false);
        } else {
            call = new RestClient(QuickChatConfigurations.getCmlmServerUrl(
                this)).getNetworkServices().getAllGroups(false, true, false,
                memberId);
        }
        call.enqueue(new Callback<GroupData>() {
            @Override
            public void onResponse(Call<GroupData> call,
                Response<GroupData> response) {
                if (response != null && response.isSuccessful()
                    && response.body() != null) {
                    List<UserGroup> awsGroups =
                        getUpdatedGroupsList(response.body().getResponse().getData().getUserGroups(),
                            GroupType.CUSTOM_GROUP.getValue());
                    // Custom groups are appended first, so they start at position 0.
                    collection.addAll(awsGroups);
                }
                // The custom header is added even when the response failed or was empty.
                sections.put(0, getString(R.string.custom_group_category_label));
                invalidateSystemGroups();
            }

            @Override
            public void onFailure(Call<GroupData> call, Throwable throwable) {
                // On failure the system groups are never requested, and the adapter gets no new
                // sections.
                loadingIndicator(layoutSwipeRefresh, false);
            }
        });
    }

    private void invalidateSystemGroups() {
        loadingIndicator(layoutSwipeRefresh, true);
        if (QuickChatConfigurations.isLoginViaV2(this)) {
            new RestClient(QuickChatConfigurations.getV2ServerUrl(this),
                new Header(ConfigKeys.V2_AUTH.value, QuickChatConfigurations.getV2Auth(this))).getNetworkServices()
                .fetchV2SystemGroups("YOUR_V2_APP_ID", memberId).enqueue(new Callback<V2Response>() {
                    @Override
                    public void onResponse(Call<V2Response> call, Response<V2Response> response) {
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            List<SystemGroup> v2Groups = response.body().getD().getReturnValue();
                            // The header key is the number of rows loaded so far, so it lands on
                            // the first system row: with 3 custom groups, the header sits at
                            // position 3.
                            sections.put(collection.size(), getString(R.string.system_group_category_label));
                            for (SystemGroup group : v2Groups) {
                                // Only groups whose type is exactly "System" are kept and tagged
                                // as system groups.
                                if (group.getGroupType().equals("System")) {
                                    group.setTypeOfGroup(GroupType.SYSTEM_GROUP.getValue());
                                    collection.add(group);
                                }
                            }
                        }
                        ((GroupAdapter)mAdapter).setSections(sections);
                        mAdapter.notifyDataSetChanged();
                        loadingIndicator(layoutSwipeRefresh, false);
                    }

                    @Override
                    public void onFailure(Call<V2Response> call, Throwable throwable) {
                        ((GroupAdapter)mAdapter).setSections(sections);
                        mAdapter.notifyDataSetChanged();
                        loadingIndicator(layoutSwipeRefresh, false);
                    }
                });
        } else {
            Call<GroupData> systemGroupCall;
            if (QuickChatConfigurations.isLisaStreamEnabled(this)) {
                systemGroupCall = new RestClient(QuickChatConfigurations.getCmlmServerUrl(
                    this)).getNetworkServices().getAllGroups(true, false, false,
                    memberId, false);
            } else {
                systemGroupCall = new RestClient(QuickChatConfigurations.getCmlmServerUrl(
                    this)).getNetworkServices().getAllGroups(true, false, false,
                    memberId);
            }
            systemGroupCall.enqueue(new Callback<GroupData>() {
                @Override
                public void onResponse(Call<GroupData> call,
                    Response<GroupData> response) {
                    if (response != null && response.isSuccessful()
                        && response.body() != null) {
                        // Added only on success, at the index of the first system row.
                        sections.put(collection.size(), getString(R.string.system_group_category_label));
                        List<UserGroup> awsGroups =
                            getUpdatedGroupsList(response.body().getResponse().getData().getSystemGroups(),
                                GroupType.SYSTEM_GROUP.getValue());
                        collection.addAll(awsGroups);
                    }
                    ((GroupAdapter)mAdapter).setSections(sections);
                    mAdapter.notifyDataSetChanged();
                    loadingIndicator(layoutSwipeRefresh, false);
                }

                @Override
                public void onFailure(Call<GroupData> call, Throwable throwable) {
                    ((GroupAdapter)mAdapter).setSections(sections);
                    mAdapter.notifyDataSetChanged();
                    loadingIndicator(layoutSwipeRefresh, false);
                }
            });
        }
    }

    /**
     * Sets the type on the server's own objects and returns the same list, not a copy.
     */
    private List<UserGroup> getUpdatedGroupsList(List<UserGroup> serverGroups, String typeOfGroup) {
        for (UserGroup group : serverGroups) {
            group.setTypeOfGroup(typeOfGroup);
        }
        return serverGroups;
    }

    public void initAdapterIfAny() {
        collection = new ArrayList<>();
        mAdapter = getAdapter(collection);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected BaseAdapter getAdapter(List<BaseObject> list) {
        return new GroupAdapter(this, list, groupList, map, R.layout.layout_row_group, this,
            this);
    }

    @Override
    public void addListeners() {
    }

    @Override
    public void onClickListener(View view, Object object) {
        // A group already selected as a whole ignores taps, so its members can't also be picked
        // one by one.
        if (!groupList.contains(object)) {
            BaseGroup group = (BaseGroup) object;
            if (!group.getIsBroken()) {
                // A group with size 0 is rejected with a message instead of opening the member
                // list.
                if (group.getGroupSize() == 0) {
                    Snackbar.make(view, R.string.error_empty_group, Snackbar.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, MemberListActivity.class);

                    // Copies are stored so edits on the member screen don't reach this group's map
                    // entry or userList directly.
                    ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), map.containsKey(object) ? new ArrayList<>(map.get(object)) : new ArrayList<>());
                    ExtendedDataHolder.getInstance().putExtra(IntentKeys.TOTAL_SELECTED_MEMBERS.name(), new ArrayList<>(userList));

                    intent.putExtra(IntentKeys.GROUP.name(), (BaseGroup)object);
                    // Passes the summed size of whole-selected groups along with the tapped group.
                    intent.putExtra(IntentKeys.GROUP_COUNT.name(), getGroupCount());
                    intent.putExtra(IntentKeys.IS_CONVERSATION_CREATED.name(), isConversationCreated);

                    memberListLauncher.launch(intent);
                }
            } else {
                Snackbar.make(view, R.string.error_select_broken_group, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLongClickListener(View v, Object obj) {
        // A long press toggles: a selected group is removed, while any other goes through the
        // limit check.
        if (groupList.contains(obj)) {
            groupList.remove(obj);
        } else {
            // If getOwnUserCount gives 1, the selected groups total 15 and 4 members are picked,
            // adding a group of 6 gives 26, which is refused when the limit is 25.
            int currentMembersCount =
                (getGroupCount() + QCUtility.getOwnUserCount(isConversationCreated) + userList.size());
            if (currentMembersCount + ((BaseGroup) obj).getGroupSize()
                > QuickChatConfigurations.getGroupMembersMaxLimitKey(this)) {
                Snackbar.make(v, QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
                // The list is refreshed even on refusal, so rows redraw from the unchanged
                // selection.
                mAdapter.notifyDataSetChanged();
                return;
            }
            groupList.add((BaseGroup) obj);
        }
        setGroupMembersCount();
        mAdapter.notifyDataSetChanged();
    }

    private void setGroupMembersCount() {
        // The title counts whole-group members plus picked members; isConversationCreated is
        // passed along to the title helper.
        setTitle(
            QCUtility.getGroupMembersCountTitle(this, isConversationCreated, (getGroupCount() + userList.size())));
    }

    private void doActionOnSave() {
        // Writes copies back under the keys onCreate reads, so reopening this screen restores the
        // selection.
        ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), new ArrayList<>(userList));
        ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_GROUPS.name(), new ArrayList<>(groupList));
        // The cast picks the Serializable overload of putExtra; map must be a HashMap at runtime.
        getIntent().putExtra(IntentKeys.GROUP_MAP.name(), (HashMap<BaseObject, List<DownlineUser>>)map);
        setResult(RESULT_OK, getIntent());
        super.finish();
    }

    /**
     * Sums full group sizes, so a member who belongs to two selected groups is counted twice.
     */
    private int getGroupCount() {
        int count = 0;
        for (BaseGroup group : groupList) {
            count = count + group.getGroupSize();
        }
        return count;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item reports handled by returning true, even after passing it to the superclass.
        if (item.getItemId() == R.id.save) {
            doActionOnSave();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void initUIComponents() {
        mRecyclerView = findViewById(R.id.recycler_view);
        // setHasFixedSize lets RecyclerView skip re-measuring itself when only its rows change.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }
}
