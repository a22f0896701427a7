/*
 * Loads a chat thread's pending membership changes and lets the user choose which to apply, then
 * writes the chosen ones to Firebase. GroupResolutionDataService.resolveGroups is started after
 * this activity registers on EventBus, and each MemberUpdate it posts reaches invalidateData,
 * which sorts it into the add list or the remove list shown by two RecyclerViews. Taps and the two
 * "all" buttons only flip selection flags. On save, processGroupDiff checks the member limit and
 * that someone remains, applies removals before additions, and keeps recipientsCount (seeded from
 * the intent) as the running total it writes after each change. It then clears the thread's group
 * diff, resets its group status to INIT and closes.
 */
package com.tallenia.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.renleTro.fileExplorer.enums.MessageType;
import com.tallenia.R;
import com.tallenia.activity.chatsession.ChatSessionViewModel;
import com.tallenia.adapter.BaseAdapter;
import com.tallenia.adapter.MemberUpdateAdapter;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.GroupResolutionDataService;
import com.tallenia.dataservice.SystemMessagesDataService;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.GroupStatus;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.enums.UserStatus;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.MemberUpdate;
import com.tallenia.model.UserObj;
import com.tallenia.utils.ExtensionsKt;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.QuickChatConfigurations;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupResolutionActivity extends BaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener, View.OnClickListener {

    /**
     * threadId comes from the intent. The field memberId is the current user's id from
     * preferences. Inside processGroupDiff a local memberId shadows it, so the user's id is
     * reached there as this.memberId.
     */
    private String threadId, memberId;
    private RecyclerView.LayoutManager layoutManager, layoutManagerRemove;
    private RecyclerView recyclerViewAdd, recyclerViewRemove;
    private BaseAdapter adapterAdd, adapterRemove;
    private SwipeRefreshLayout layoutSwipeRefresh;
    /**
     * Starts from the RECIPIENTS_COUNT extra and serves as the base for both save-time checks.
     * Each applied change moves it by one, and the new value is written to the thread details.
     */
    private int recipientsCount;
    private LinearLayout layoutAdd, layoutRemove;
    private TextView addAll, removeAll;

    /**
     * These are the backing lists of the two adapters. Any change to them must be followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private List<BaseObject> addList = new ArrayList<>();
    private List<BaseObject> removeList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_group_resolution);
        setTitle("");

        // Must run before setAdapterAdd and setAdapterRemove, which attach adapters to the
        // RecyclerViews found here.
        initUIComponents();

        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        threadId = getIntent().getExtras().getString(FirebaseKeys.THREAD_ID.value);
        memberId = QCAppPreference.getInstance().getString(this, IntentKeys.MEMBER_ID.value);
        recipientsCount = getIntent().getExtras().getInt(IntentKeys.RECIPIENTS_COUNT.value);

        setAdapterAdd();
        setAdapterRemove();
        addListeners();
        // Runs after both adapters exist, because invalidateData refreshes them for each event it
        // receives.
        invalidateNetworkCall();

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in invalidateNetworkCall.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void invalidateNetworkCall() {
        // Registering before resolveGroups lets the MemberUpdate events for this thread reach
        // invalidateData.
        EventBus.getDefault().register(this);
        // The loader stays visible until invalidateData handles the first event.
        loadingIndicator(layoutSwipeRefresh, true);
        GroupResolutionDataService.getGroupResolutionDataServiceInstance().resolveGroups(this, threadId);
    }

    private void setAdapterRemove() {
        adapterRemove = new MemberUpdateAdapter(this, removeList, R.layout.layout_row_remove, this, this);
        recyclerViewRemove.setAdapter(adapterRemove);
    }

    private void setAdapterAdd() {
        adapterAdd = new MemberUpdateAdapter(this, addList, R.layout.layout_row_add, this, this);
        recyclerViewAdd.setAdapter(adapterAdd);
    }

    @Override
    public void onLongClickListener(View view, Object object) {
    }

    @Override
    public void onClickListener(View view, Object object) {
        // The tapped object may come from either list, so both adapters are refreshed. No limit
        // check happens here; limits are enforced only on save.
        MemberUpdate memberUpdate = ((MemberUpdate) object);
        memberUpdate.setIsSelected(!memberUpdate.isSelected());
        adapterRemove.notifyDataSetChanged();
        adapterAdd.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();
        // Both branches return true, so the item is reported as handled even when it is passed to
        // super.
        if (i == R.id.save) {
            processGroupDiff();

        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void initUIComponents() {

        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        // The swipe gesture is turned off; the layout is used only to show loading.
        layoutSwipeRefresh.setEnabled(false);

        addAll = findViewById(R.id.add_all);
        removeAll = findViewById(R.id.remove_all);

        layoutAdd = findViewById(R.id.layout_add);
        layoutRemove = findViewById(R.id.layout_remove);


        recyclerViewAdd = findViewById(R.id.add_list);
        recyclerViewAdd.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerViewAdd.setLayoutManager(layoutManager);

        recyclerViewRemove = findViewById(R.id.remove_list);
        recyclerViewRemove.setHasFixedSize(true);
        layoutManagerRemove = new LinearLayoutManager(this);
        recyclerViewRemove.setLayoutManager(layoutManagerRemove);

    }

    @Override
    public void addListeners() {
        addAll.setOnClickListener(this);
        removeAll.setOnClickListener(this);
    }

    /**
     * Either writes nothing and shows a Snackbar, or applies every selected change and finishes.
     * Rows that are not selected, or whose member id fails isValidMemberId, are skipped.
     */
    private void processGroupDiff() {

        // The limit check runs before the empty-group check, so a save that breaks both rules only
        // shows the limit message.
        if (isLimitExceeded()) {
            Snackbar.make(addAll, QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_SHORT).show();
        } else if (wouldLeaveNoMembers()) {
            Snackbar.make(removeAll, R.string.error_no_members, Snackbar.LENGTH_SHORT).show();

        } else {
            List<String> addedIds = new ArrayList<>();
            List<String> removedIds = new ArrayList<>();
            for (BaseObject object : removeList) {
                MemberUpdate memberUpdate = ((MemberUpdate) object);
                String memberId = memberUpdate.getUserObject().getUser().getMemberId();
                // The local memberId here is the row's member, not the current user.
                if (memberUpdate.isSelected() && ExtensionsKt.isValidMemberId(memberId)) {
                    /*----------
                     * Mark is_included as 0 into users/{memberId}/threads/{threadId}/is_included
                     */
                    Config.writeData(this, new StringBuilder()
                            .append("users/")
                            .append(memberId)
                            .append("/threads/")
                            .append(threadId)
                            .append("/is_included")
                            .toString(), 0);
                    Config.writeData(this, new StringBuilder()
                            .append("threads/")
                            .append(threadId)
                            .append("/recipients/")
                            .append(memberId)
                            .append("/is_included")
                            .toString(), 0);
                    // With three recipients and two removals, details receive 2 and then 1, one
                    // write per member.
                    recipientsCount--;

                    Config.getFirebaseClient(this).writeData((new StringBuilder()
                                    .append("threads/")
                                    .append(threadId)
                                    .append("/details/")
                                    .append(FirebaseKeys.RECIPIENT_COUNT.value)).toString()
                            , recipientsCount);

                    // Removals pass true as the last argument, while the ADDED message below
                    // passes false.
                    SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.REMOVED, true);
                    removedIds.add(memberId);
                }

            }

            for (BaseObject object : addList) {
                MemberUpdate memberUpdate = ((MemberUpdate) object);
                UserObj user = memberUpdate.getUserObject();
                String memberId = user.getUser().getMemberId();
                if (memberUpdate.isSelected() && ExtensionsKt.isValidMemberId(memberId)) {

                    /*
                     * Add the thread node to users/{memberId}/threads/{threadId}
                     */
                    FirebaseUtils.addUserThreadNode(user, this, threadId);

                    /*
                     * Add the recipient node to threads/{threadId}/recipients/{memberId}
                     */

                    Map map = FirebaseUtils.addThreadUserNode(user, this.memberId, true);

                    Config.getFirebaseClient(this).writeData(new StringBuilder()
                            .append("threads/")
                            .append(threadId)
                            .append("/recipients/")
                            .append(memberId)
                            .toString(), map);
                    // Incremented from whatever value the removal loop left, so the final stored
                    // count reflects both loops.
                    recipientsCount++;
                    /*
                     * Update the recipient count into the thread node.
                     */
                    Config.getFirebaseClient(this).writeData((new StringBuilder()
                                    .append("threads/")
                                    .append(threadId)
                                    .append("/details/")
                                    .append(FirebaseKeys.RECIPIENT_COUNT.value)).toString()
                            , recipientsCount);
                    //Generate system message
                    SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.ADDED, false);
                    addedIds.add(memberId);
                }
            }
            // One bulk unread-count and notification call covers all additions, carrying
            // addedIds.size(). Removals do not trigger it.
            if (!addedIds.isEmpty()) {
                ChatSessionViewModel.updateBulkUnreadCountAndSendNotification(getApplication(), MessageType.SYSTEM.getValue(),
                        threadId, this.memberId, SystemMessages.ADDED.getValue(), null, null, "",
                        null, false, Collections.emptyList(), addedIds.size());
            }

            // Analytics are logged only if something changed. Each id list is joined with commas
            // and passed through trimTheListIfNeeded.
            if (!addedIds.isEmpty() || !removedIds.isEmpty()) {
                FirebaseTracker.getInstance(this).logEventforChatMemberUpdated("updateChatMembers", "Quick_Chat", "Update_Members",
                        QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(addedIds)),
                        QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(removedIds)), threadId);
            }
            //Flush the group diff
            Config.getFirebaseClient(this).writeData((new StringBuilder()
                            .append("threads/")
                            .append(threadId)
                            .append("/")
                            .append(FirebaseKeys.GROUP_DIFF.value)).toString()
                    , "");

            // This status reset, and the group-diff clear just before it, run even when no row was
            // selected and nothing else was written.
            Config.getFirebaseClient(this).writeData((new StringBuilder()
                            .append("threads/")
                            .append(threadId)
                            .append("/details/")
                            .append(FirebaseKeys.GROUP_STATUS.value)).toString()
                    , GroupStatus.INIT.getValue());
            finish();
        }
    }


    @Override
    public void onClick(View view) {
        // "Add all" selects every addition and then only warns if the limit would be exceeded,
        // leaving the selection in place. "Remove all" selects every removal with no check;
        // wouldLeaveNoMembers stops it at save time.
        int id = view.getId();
        if (id == R.id.add_all) {
            for (BaseObject object : addList) {
                MemberUpdate memberUpdate = ((MemberUpdate) object);
                memberUpdate.setIsSelected(true);
            }
            adapterAdd.notifyDataSetChanged();
            if (isLimitExceeded()) {
                Snackbar.make(addAll, QCUtility.getMaximumGroupMembersMessage(this), Snackbar.LENGTH_LONG).show();
            }
        } else if (id == R.id.remove_all) {
            for (BaseObject object : removeList) {
                MemberUpdate memberUpdate = ((MemberUpdate) object);
                memberUpdate.setIsSelected(true);
            }
            adapterRemove.notifyDataSetChanged();
        }
    }

    /**
     * Receives one MemberUpdate per event. An event without a user only hides the loader and
     * recomputes weights. An empty section gets weight 0 so the other section takes the full height.
     */
    @Subscribe
    public void invalidateData(MemberUpdate memberUpdate) {
        loadingIndicator(layoutSwipeRefresh, false);
        if (memberUpdate.getUserObject() != null) {
            // Any status other than TO_BE_ADDED is treated as a removal.
            if (memberUpdate.getStatus() == UserStatus.TO_BE_ADDED.getValue()) {
                addList.add(memberUpdate);
                adapterAdd.notifyDataSetChanged();
            } else {
                removeList.add(memberUpdate);
                adapterRemove.notifyDataSetChanged();
            }
        }
        ((LinearLayout.LayoutParams) layoutAdd.getLayoutParams()).weight = addList.isEmpty() ? 0f : 0.5f;
        ((LinearLayout.LayoutParams) layoutRemove.getLayoutParams()).weight = removeList.isEmpty() ? 0f : 0.5f;
    }

    // Counts the selected members which need to be added
    private int toBeAddedCount() {
        int toBeAddedCount = 0;
        for (BaseObject object : addList) {
            MemberUpdate memberUpdate = ((MemberUpdate) object);
            if (memberUpdate.isSelected()) {
                toBeAddedCount++;
            }
        }
        return toBeAddedCount;
    }

    // Counts the selected members which need to be removed
    private int toBeRemovedCount() {
        int toBeRemovedCount = 0;
        for (BaseObject object : removeList) {
            MemberUpdate memberUpdate = ((MemberUpdate) object);
            if (memberUpdate.isSelected()) {
                toBeRemovedCount++;
            }
        }
        return toBeRemovedCount;
    }

    // Method which checks whether the group maximum limit will be exceeded
    private boolean isLimitExceeded() {
        // Selected removals are not subtracted. For example, 9 recipients with 2 selected to add
        // and 1 to remove against a limit of 10 gives 11 > 10, so the save is refused.
        return (recipientsCount + toBeAddedCount()) > QuickChatConfigurations.getGroupMembersMaxLimitKey(this);
    }

    // Method which checks whether the group would be left without members
    private boolean wouldLeaveNoMembers() {
        // With 3 recipients and all 3 selected for removal, 3 - 3 = 0 and the save is refused.
        // With 2 selected it leaves 1 and the save passes.
        return (recipientsCount - toBeRemovedCount()) <= 0;
    }
}
