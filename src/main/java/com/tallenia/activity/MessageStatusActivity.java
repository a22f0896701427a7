/*
 * Shows which thread members have seen a message, in a vertical list that fills in as results
 * arrive. onCreate reads the current member id from preferences and the thread id and message time
 * from the launching intent. It then builds the list and starts loading. The activity registers on
 * the default EventBus before asking UserMessageSeenDataService to populate the thread's members.
 * Each UserMessageStatus event then updates the shared collection and refreshes the adapter, and
 * the subscription is dropped in onDestroy.
 */
package com.tallenia.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallenia.R;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.UserMessageSeenAdapter;
import com.tallenia.dataservice.UserMessageSeenDataService;
import com.tallenia.enums.IntentKeys;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.UserMessageStatus;
import com.tallenia.utils.QCAppPreference;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessageStatusActivity extends BaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout layoutSwipeRefresh;
    private BaseAdapter mAdapter;
    private List<BaseObject> collection;
    private String threadId,memberId;
    private long messageTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_message_status_list);
        memberId = QCAppPreference.getInstance().getString(this,IntentKeys.MEMBER_ID.value);
        threadId=getIntent().getExtras().getString(IntentKeys.THREAD_ID.value);
        messageTime=getIntent().getExtras().getLong(IntentKeys.MESSAGE_TIME.value);
        // The views must be looked up first, because initAdapterIfAny attaches the adapter to
        // mRecyclerView.
        initUIComponents();
        setTitle(R.string.message_status);
        initAdapterIfAny();
        invalidateNetworkCall();
    }

    @Override
    public void initUIComponents() {
        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        // Pull-to-refresh is turned off, since this screen never reloads on a swipe.
        layoutSwipeRefresh.setEnabled(false);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }
    private void invalidateNetworkCall(){
        // Registering before populateMembers means no status event posted during the request is
        // missed.
        EventBus.getDefault().register(this);
        UserMessageSeenDataService.getUserMessageSeenDataService(this,messageTime).populateMembers(threadId);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down, so no event reaches this screen after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initAdapterIfAny() {
        // The adapter keeps this same list, so later add and remove calls on collection show up
        // after notifyDataSetChanged.
        collection = new ArrayList<>();
        mAdapter = getAdapter(collection);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected BaseAdapter getAdapter(List<BaseObject> collection) {
        return new UserMessageSeenAdapter(this, collection, R.layout.layout_user_message_seen_row,  this, this);
    }

    @Override
    public void addListeners() {

    }

    @Override
    public void onClickListener(View v, Object object) {
    }

    @Override
    public void onLongClickListener(View v, Object object) {

    }
    @Subscribe
    public void invalidateMembers(UserMessageStatus userMessageStatus) {
        // A user with a first name is added only once, as decided by UserMessageStatus equality,
        // and never when it is the signed-in member. A user without a first name is removed
        // instead. For example, an event for the current member changes nothing, but the adapter
        // is still told to redraw.
        if (userMessageStatus.getUser().getFirstName()!=null){
            if(!collection.contains(userMessageStatus) && !memberId.equals(userMessageStatus.getUser().getMemberId())){
                collection.add(userMessageStatus);
            }
        }else{
            collection.remove(userMessageStatus);
        }

        mAdapter.notifyDataSetChanged();
    }
}
