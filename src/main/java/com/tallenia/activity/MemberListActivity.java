/*
 * Shows one group's members in a paged list so the user can pick people, sharing the picks with
 * the calling screen through the ExtendedDataHolder singleton. Each page is fetched from one of
 * three endpoints, chosen by the group type and whether login is via V2. EndlessScrollListener
 * asks for further pages while the group holds more members than the adapter shows. A tap toggles
 * a member in both selection lists, within the group size limit, and the title shows the running
 * count. Back and save both store copies of the lists and return the group as RESULT_OK with a
 * SAVE flag telling them apart.
 */
package com.tallenia.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.MemberAdapter;
import com.tallenia.enums.ConfigKeys;
import com.tallenia.enums.GroupType;
import com.tallenia.enums.IntentKeys;
import com.tallenia.listener.EndlessScrollListener;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.Header;
import com.tallenia.model.group.BaseGroup;
import com.tallenia.model.member.BaseMember;
import com.tallenia.model.member.MemberData;
import com.tallenia.model.member.v2.V2MembersResponse;
import com.tallenia.network.RestClient;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberListActivity extends BaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener {

    private RecyclerView mRecyclerView;
    private BaseAdapter mAdapter;
    /**
     * Backing list of mAdapter; each page's members are appended to it in arrival order.
     */
    private ArrayList<BaseObject> collection;
    /**
     * Starts at 1 for the first fetch and is set by the scroll listener before each later fetch.
     */
    private int currentPage=1;
    /**
     * Both initial lists are replaced in onCreate by lists taken from ExtendedDataHolder. Taps add
     * to or remove from both at once.
     */
    private List<BaseMember> selectedBaseMembers = new ArrayList<>();
    private List<BaseMember> totalSelectedBaseMembers = new ArrayList<>();
    private String memberId;
    private BaseGroup group;
    /**
     * The GROUP_COUNT extra; adding totalSelectedBaseMembers.size() gives both the title count and
     * the base for the limit check.
     */
    private int groupCount;
    private SwipeRefreshLayout layoutSwipeRefresh;
    private boolean isConversationCreated;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_list);
        memberId = QCAppPreference.getInstance().getString(this, "member_id");
        // The caller must store both lists under these keys before starting this screen, because
        // setGroupMembersCount reads totalSelectedBaseMembers.size() a few lines later.
        selectedBaseMembers = ((List<BaseMember>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.SELECTED_MEMBERS.name()));
        totalSelectedBaseMembers = ((List<BaseMember>) ExtendedDataHolder.getInstance().getExtra(IntentKeys.TOTAL_SELECTED_MEMBERS.name()));

        groupCount = getIntent().getExtras().getInt(IntentKeys.GROUP_COUNT.name());
        group = getIntent().getExtras().getParcelable(IntentKeys.GROUP.name());

        isConversationCreated = getIntent().getExtras().getBoolean(IntentKeys.IS_CONVERSATION_CREATED.name(), false);

        setGroupMembersCount();

        initUIComponents();
        // Creates collection and the adapter before invalidateNetworkCall, whose callbacks append
        // to that list and refresh the adapter.
        initAdapterIfAny();
        invalidateNetworkCall();

    }

    private void setGroupMembersCount() {
        setTitle(QCUtility.getGroupMembersCountTitle(this, isConversationCreated, groupCount + totalSelectedBaseMembers.size()));
    }


    private void invalidateNetworkCall() {
        loadingIndicator(layoutSwipeRefresh, true);
            // Custom groups are fetched by group id from the CMLM server. System groups are
            // fetched by the current member id and group name, from the V2 server with an auth
            // header when login is via V2, and otherwise from the CMLM server.
            if (group.getTypeOfGroup().equalsIgnoreCase(GroupType.CUSTOM_GROUP.getValue())) {
                new RestClient(QuickChatConfigurations.getCmlmServerUrl(this)).getNetworkServices().getAllGroupMembersPaged(group.getGroupId(),
                        QuickChatConfigurations.getMemberPageSizeLimitKey(this),
                        currentPage).enqueue(new Callback<MemberData>() {
                    @Override
                    public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                        if (response != null && response.isSuccessful() && response.body() != null) {
                            // Custom-group responses list downline users, while the CMLM
                            // system-group response below lists members.
                            collection.addAll(response.body().getResponse().getData().getDownlineUsers());
                            mAdapter.notifyDataSetChanged();
                        }
                        // The loader is hidden after any response, including unsuccessful ones or
                        // ones with an empty body.
                        loadingIndicator(layoutSwipeRefresh, false);
                    }

                    @Override
                    public void onFailure(Call<MemberData> call, Throwable t) {
                        loadingIndicator(layoutSwipeRefresh, false);
                    }
                });
            } else if (group.getTypeOfGroup().equalsIgnoreCase(GroupType.SYSTEM_GROUP.getValue())) {

                if(QuickChatConfigurations.isLoginViaV2(this)){
                    new RestClient(QuickChatConfigurations.getV2ServerUrl(this), new Header(ConfigKeys.V2_AUTH.value,QuickChatConfigurations.getV2Auth(this))).getNetworkServices().fetchV2SystemGroupMembers(
                            "YOUR_V2_APP_KEY",memberId,
                            group.getGroupName(), QuickChatConfigurations.getMemberPageSizeLimitKey(this),
                            currentPage).enqueue(new Callback<V2MembersResponse>() {
                        @Override
                        public void onResponse(Call<V2MembersResponse> call, Response<V2MembersResponse> response) {
                            if (response!= null && response.isSuccessful() && response.body()!= null ){
                                if(collection==null){
                                    collection = new ArrayList<>();
                                }
                                collection.addAll(response.body().getD().getV2Users());
                                mAdapter.notifyDataSetChanged();
                            }
                            loadingIndicator(layoutSwipeRefresh, false);
                        }

                        @Override
                        public void onFailure(Call<V2MembersResponse> call, Throwable t) {
                            loadingIndicator(layoutSwipeRefresh, false);
                        }
                    });
                }else {
                    new RestClient(QuickChatConfigurations.getCmlmServerUrl(this)).getNetworkServices().getSystemGroupMembersPaged(memberId,
                            group.getGroupName(), QuickChatConfigurations.getMemberPageSizeLimitKey(this),
                            currentPage).enqueue(new Callback<MemberData>() {
                        @Override
                        public void onResponse(Call<MemberData> call, Response<MemberData> response) {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                collection.addAll(response.body().getResponse().getData().getMembers());
                                mAdapter.notifyDataSetChanged();
                            }
                            loadingIndicator(layoutSwipeRefresh, false);
                        }

                        @Override
                        public void onFailure(Call<MemberData> call, Throwable t) {
                            loadingIndicator(layoutSwipeRefresh, false);
                        }
                    });
                }

            }
    }

    public void initAdapterIfAny() {
        // Each call creates a new list, and the adapter is bound to that exact instance.
        collection = new ArrayList<>();
        mAdapter = getAdapter(collection);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onLongClickListener(View view, Object object) {
    }

    protected BaseAdapter getAdapter(List<BaseObject> collection) {
        // The adapter receives the shared totalSelectedBaseMembers list along with the page list.
        return new MemberAdapter(this, collection,totalSelectedBaseMembers, R.layout.layout_row_member, this,this);
    }

    @Override
    public void onClickListener(View view, Object object) {
        // Membership is decided by the lists' contains, so it depends on BaseMember equality. An
        // object in either list takes the removal path and is removed from both.
        if(!selectedBaseMembers.contains(object) && !totalSelectedBaseMembers.contains(object)) {
            // For example, with groupCount 5, 3 members already picked and an own-user count of 1,
            // totalCount is 9. Against a limit of 9 the tap is refused.
            int totalCount = (groupCount + totalSelectedBaseMembers.size()+QCUtility.getOwnUserCount(isConversationCreated));
            if (totalCount >= QuickChatConfigurations.getGroupMembersMaxLimitKey(this)) {
                Snackbar.make(view, QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
                // Refreshes the list even though the selection did not change.
                mAdapter.notifyDataSetChanged();
                return;
            }
            selectedBaseMembers.add((BaseMember) object);
            totalSelectedBaseMembers.add((BaseMember) object);
        }else {
            selectedBaseMembers.remove(object);
            totalSelectedBaseMembers.remove(object);
        }

        setGroupMembersCount();
        mAdapter.notifyDataSetChanged();

    }

    private void propagateBack(boolean isConsideredSave) {
        // Passing the data into static list, which will be used later
        ExtendedDataHolder.getInstance().putExtra(IntentKeys.SELECTED_MEMBERS.name(), new ArrayList<>(selectedBaseMembers));
        ExtendedDataHolder.getInstance().putExtra(IntentKeys.TOTAL_SELECTED_MEMBERS.name(), new ArrayList<>(totalSelectedBaseMembers));

        //Setting the result data into the intent
        getIntent().putExtra(IntentKeys.GROUP.name(), group);
        // SAVE is true when leaving through the save item and false when leaving through back;
        // both paths return RESULT_OK with the group.
        getIntent().putExtra(IntentKeys.SAVE.name(), isConsideredSave);
        setResult(RESULT_OK, getIntent());
        // Finishes through super.finish directly once the result is set.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        //Call the propagate back method
        propagateBack(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        if (i == R.id.save) {
            propagateBack(true);

        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void initUIComponents(){

        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        layoutSwipeRefresh.setEnabled(false);

        mRecyclerView =  findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                // For example, a group of 45 with 20 per page gets a third request at 40 loaded
                // items and no further request once 45 are shown.
                if(group.getGroupSize() > mAdapter.getItemCount()) {
                    currentPage = page;
                    invalidateNetworkCall();
                }
            }
        });

    }

    @Override
    public void addListeners(){

    }

}
