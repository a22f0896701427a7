/*
 * Shows the signed-in member's conversation threads in a RecyclerView and lets the member open,
 * mute, clear, leave or delete them, writing each change to Firebase paths under
 * users/<memberId>/threads and threads/<threadId>. Thread data arrives through EventBus: onResume
 * asks FetchConversationDataService for the member's conversations, and each Thread posted to
 * invalidateThreads is merged into the shared list, which is then re-sorted and given an
 * unread-count observer. Row buttons store the target thread in objectToProcess and open a
 * ConfirmationDialog, whose buttons come back through onClick to the confirm handlers, so
 * objectToProcess must be set before any confirm button is pressed. A connectivity subscription,
 * started in onResume and disposed in onPause, reloads the data whenever the device reports
 * internet access.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixrino.cloudmessage.utils.Utility;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.ServerValue;
import com.tallenia.R;
import com.tallenia.activity.chatsession.ChatSessionActivity;
import com.tallenia.adapter.BaseSwipeAdapter;
import com.tallenia.adapter.ThreadAdapter;
import com.tallenia.config.Config;
import com.tallenia.config.FirebaseUtils;
import com.tallenia.dataservice.FetchConversationDataService;
import com.tallenia.dataservice.SystemMessagesDataService;
import com.tallenia.dialog.ConfirmationDialog;
import com.tallenia.enums.FirebaseKeys;
import com.tallenia.enums.IntentKeys;
import com.tallenia.enums.SystemMessages;
import com.tallenia.listener.RecyclerOnClickListener;
import com.tallenia.listener.RecyclerOnLongClickListener;
import com.tallenia.model.BaseObject;
import com.tallenia.model.Thread;
import com.tallenia.utils.DebugHelper;
import com.tallenia.utils.FirebaseTracker;
import com.tallenia.utils.QCAppPreference;
import com.tallenia.utils.QCUtility;
import com.tallenia.utils.ToastUtils;

import firebase.mobile.client.listener.DataListener;
import firebase.mobile.client.model.Snapshot;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Displays list of current existing conversations
 */
public abstract class ConversationListActivity extends DrawerBaseActivity implements RecyclerOnClickListener, RecyclerOnLongClickListener, View.OnClickListener {

    /**
     * Static, so the value is shared by every instance; onCreate resets it to false and the first
     * onResume with a member id sets it to true, so the loading spinner is shown only on the first
     * load.
     */
    private static boolean isDataLoaded;

    /**
     * Milliseconds after which the spinner is hidden even if no thread has arrived.
     */
    private static final int TIMEOUT = 15000;
    private RecyclerView recyclerView;
    private FloatingActionButton actionButton;
    private BaseSwipeAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout layoutSwipeRefresh;
    private List<BaseObject> list;
    private ConfirmationDialog dialog;
    private ConfirmationDialog confirmationDialog;
    /**
     * The thread picked by the last clear or leave tap, read later by the confirmation buttons
     * handled in onClick.
     */
    private Object objectToProcess;
    private String memberId;
    /**
     * Total from the last updateQCUnreadCount run, kept so that a thread dropping to zero unread
     * still triggers a recount while the total is nonzero.
     */
    private int unreadMessagesCount;
    private Toolbar toolbar;
    private Disposable internetDisposable;

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout and toolbar are set up before super.onCreate, so the toolbar field that
        // getToolbar returns is already assigned while the base activity's onCreate runs.
        setContentView(R.layout.activity_custom_holder_dialogs);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        super.onCreate(bundle);

        // May be null or blank; onResume and the floating button then show an error dialog instead
        // of loading data.
        memberId = QCAppPreference.getInstance().getString(ConversationListActivity.this, IntentKeys.MEMBER_ID.value);
        toolbar.setTitle(com.ixrino.cloudmessage.R.string.label_quick_chat);

        actionButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        layoutSwipeRefresh = findViewById(R.id.layout_swipe_refresh);
        // Swipe-to-refresh stays disabled; the layout serves only as a loading indicator.
        layoutSwipeRefresh.setEnabled(false);
        setAdapter();
        actionButton.setOnClickListener(this);

        // Needed to receive the Thread and Boolean events below; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(ConversationListActivity.this);
        updateLastOnlineTime();
        updateUserInfoOnUserThread();
        // Resets the static flag, which may still be true from an earlier instance, so this
        // instance shows the spinner on its first resume.
        isDataLoaded = false;

    }

    /**
     * Starts MyConversationListActivity, because this abstract class cannot be launched itself.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyConversationListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // With no member id nothing is loaded; the error dialog's button is handled in onClick by
        // dismissConfirmationDialog.
        if(memberId == null || memberId.trim().isEmpty()) {
            confirmationDialog = new ConfirmationDialog(this, R.layout.layout_error_dialog, this, R.id.ui_layout_remove_group_picture_cancel_btn, R.id.ui_layout_remove_group_picture_btn);
            confirmationDialog.show();
        } else {
            // Every resume fetches again and opens a new connectivity subscription; onPause
            // disposes it, so only one is live at a time.
            authenticateAndShowData();
            networkObserver();
            isDataLoaded = true;
        }
    }

    @Override
    protected long getDrawerSelection() {
        return 1L;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    private void authenticateAndShowData() {
        // When offline, only a toast is shown and no request is made.
        if (QCUtility.isNetworkAvailable(this)) {
            // The spinner appears only on first load; the delayed task hides it after TIMEOUT as a
            // fallback, while invalidateThreads hides it as soon as any thread event arrives.
            if(!isDataLoaded) {
                loadingIndicator(layoutSwipeRefresh, true);
                new Handler().postDelayed(() -> loadingIndicator(layoutSwipeRefresh, false), TIMEOUT);
            }
            // This call returns nothing here; the list is filled only by Thread events handled in
            // invalidateThreads.
            FetchConversationDataService.getConversationDataServiceInstance().getAllConversations(ConversationListActivity.this, memberId);
        } else {
            ToastUtils.showToast(this, R.string.error_network_unavailable);
        }
    }


    /**
     * The adapter holds this same list instance, so each change to list followed by
     * notifyDataSetChanged reaches the view; list must not be reassigned elsewhere.
     */
    private void setAdapter() {
        list = new ArrayList<>();
        adapter = new ThreadAdapter(ConversationListActivity.this, list, R.layout.item_custom_dialog_view_holder, this, ConversationListActivity.this, memberId);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLongClickListener(View view, Object objectToProcess) {
    }

    /**
     * Routes taps from adapter rows by the id of the tapped view.
     */
    @Override
    public void onClickListener(View view, Object objectToProcess) {
        int id = view.getId();
        if (id == R.id.clear_chat) {
            this.objectToProcess = objectToProcess;
            showClearChatConfirmation();
        } else if (id == R.id.leave_chat) {
            this.objectToProcess = objectToProcess;
            // The thread's creator is offered deletion of the whole group, any other member only
            // leaving it.
            if (((Thread) objectToProcess).getCreatorId().equals(memberId)) {
                showDeleteGroupConfirmation();
            } else {
                showLeaveConfirmation();
            }
        } else if (id == R.id.mute) {
            ((Thread) objectToProcess).setIsMuted(!((Thread) objectToProcess).isMuted());
            // The mute flag is flipped in memory first, then written as 1 or 0 to both the
            // member's copy and the thread's recipient copy so the two agree.
            String muteUserPath = "users/" + memberId + "/threads/" + ((Thread) objectToProcess).getId() + "/is_muted";
            Config.writeData(this, muteUserPath, ((Thread) objectToProcess).isMuted() ? 1 : 0);
            String muteRecipientPath = "threads/" + ((Thread) objectToProcess).getId() + "/recipients/" + memberId + "/is_muted";
            Config.writeData(this, muteRecipientPath, ((Thread) objectToProcess).isMuted() ? 1 : 0);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.threadContainer) {
            Intent intent = new Intent(this, ChatSessionActivity.class);
            intent.putExtra(IntentKeys.THREAD_ID.value, ((Thread) objectToProcess).getId());
            intent.putExtra(IntentKeys.NAME.value, ((Thread) objectToProcess).getName());
            intent.putExtra(IntentKeys.IS_GROUP_THREAD.value, ((Thread) objectToProcess).isGroupThread());
            intent.putExtra(IntentKeys.RECIPIENTS_COUNT.value, ((Thread) objectToProcess).getRecipientsCount());
            intent.putExtra(IntentKeys.CREATOR_ID.value, ((Thread) objectToProcess).getCreatorId());
            startActivity(intent);
        }
    }

    //To clear the chat for this user and not for both users
    private void onConfirmClear(Object obj) {
        String memberId = this.memberId;
        // Only this member's joining_time moves to the server time; the row is also removed from
        // the local list at once.
        String path = "users/" + memberId + "/threads/" + ((Thread) obj).getId() + "/joining_time";
        Config.writeData(this, path, ServerValue.TIMESTAMP);
        list.remove(obj);

        Thread clearChatConversation = (Thread) obj;
        trackClearChatTranscriptEvent(clearChatConversation.getId());

        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void trackClearChatTranscriptEvent(String threadId) {
        FirebaseTracker.getInstance(this).logEventWithThreadId("clearChatTranscript", "Quick_Chat", "Clear_Chat_Transcript", threadId);
    }

    //To show dialog confirming exit from the chat session
    private void showLeaveConfirmation() {
        dialog = new ConfirmationDialog(ConversationListActivity.this, R.layout.layout_dialog_leave_conversation, ConversationListActivity.this, R.id.cancel, R.id.leave);
        dialog.show();
    }

    private void showDeleteGroupConfirmation() {
        dialog = new ConfirmationDialog(ConversationListActivity.this, R.layout.layout_dialog_delete_group, ConversationListActivity.this, R.id.cancel, R.id.delete);
        dialog.show();
    }

    private void showClearChatConfirmation() {
        dialog = new ConfirmationDialog(ConversationListActivity.this, R.layout.layout_dialog_clear_chat, ConversationListActivity.this, R.id.cancel, R.id.clear);
        dialog.show();
    }

    private void dismissDialog() {
        // Does nothing when no dialog exists or it is already closed, so any path may call it
        // after a dialog has gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Handles both the floating button and the buttons of every ConfirmationDialog, since this
     * activity is passed to each dialog as its click listener.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.leave) {
            onConfirmLeave(objectToProcess);
        } else if (id == R.id.fab) {
            if(memberId == null || memberId.trim().isEmpty()) {
                confirmationDialog = new ConfirmationDialog(ConversationListActivity.this, R.layout.layout_error_dialog, ConversationListActivity.this, R.id.ui_layout_remove_group_picture_cancel_btn, R.id.ui_layout_remove_group_picture_btn);
                confirmationDialog.show();
            } else {
                onFabButtonClicked();
            }
        } else if (id == R.id.cancel) {
            dismissDialog();
        } else if (id == R.id.clear) {
            onConfirmClear(objectToProcess);
        } else if (id == R.id.delete) {
            onConfirmDelete(objectToProcess);
        } else if (id == R.id.ui_layout_remove_group_picture_btn) {
            dismissConfirmationDialog();
        }
    }

    /**
     * A true status posted on EventBus closes the open confirmation dialog; false leaves it
     * showing.
     */
    @Subscribe
    public void propagateDeleteGroup(boolean isStatusUpdated) {
        if (isStatusUpdated) {
            dismissDialog();
        }
    }

    /**
     * Marks the thread deleted, removes all members, clears the locally stored scroll time and
     * drops the row before closing the dialog.
     */
    private void onConfirmDelete(Object obj) {
        Thread thread = (Thread) obj;
        String threadId = thread.getId();
        //Set Thread's is deleted flag as 1
        String threadPath = "threads/" + threadId + "/details/is_deleted";
        Config.writeData(this, threadPath, 1);

        //Remove all members from this thread
        FirebaseUtils.removeAllMembers(this, threadId);

        list.remove(obj);
        trackDeleteChatGroup(threadId);
        QCUtility.clearScrollTime(this, threadId);
        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void trackDeleteChatGroup(String threadId) {
        FirebaseTracker.getInstance(this).
                logEventWithThreadId("deleteChatGroup", "Quick_Chat", "Delete_Group", threadId);
    }

    /**
     * Posts a LEFT system message, sets is_included to 0 on both the member and recipient copies
     * and records exit_time; the row is not removed here, only by invalidateThreads when a thread
     * arrives that is no longer included.
     */
    private void onConfirmLeave(Object obj) {
        String threadId, path;
        Integer isIncluded = 0;

        threadId = ((Thread) obj).getId();
        SystemMessagesDataService.generateSystemMessage(this, memberId, threadId, SystemMessages.LEFT, true);
        path = "users/" + this.memberId + "/threads/" + threadId + "/is_included";
        Config.writeData(this, path, isIncluded);
        path = "threads/" + threadId + "/recipients/" + this.memberId + "/is_included";
        Config.writeData(this, path, isIncluded);
        path = "users/" + this.memberId + "/threads/" + threadId + "/exit_time";
        Config.writeData(this, path, ServerValue.TIMESTAMP);

        QCUtility.clearScrollTime(this, threadId);
        trackLeaveChatEvent(threadId);

        adapter.notifyDataSetChanged();
        dismissDialog();
    }

    private void trackLeaveChatEvent(String threadId) {
        FirebaseTracker.getInstance(this).logEventWithThreadId("leaveChat", "Quick_Chat", "Leave_Conversation", threadId);
    }

    /**
     * Attaches a value observer to this member's recipient entry of the thread, so each later
     * change updates that row's unread count; observers are removed in onDestroy through
     * removeAllObservers.
     */
    private void invalidateUnreadCount(String threadId) {
        DataListener dataListener;
        String path = "threads/" + threadId + "/recipients/" + memberId;
        dataListener = new DataListener() {
            @Override
            public void onDataRetrieved(Snapshot datasnapshot) {

                // Numeric values are cast to long, so they must arrive as Long objects in the map.
                Map<String, Object> mapValueObject = (Map<String, Object>) datasnapshot.getValue();

                if (mapValueObject != null) {
                    // Missing keys count as 0, so an entry without is_included equal to 1 changes
                    // no row.
                    long isIncluded = 0;
                    long unreadCount = 0;

                    if (mapValueObject.containsKey(FirebaseKeys.UNREAD_COUNT.value)) {
                        unreadCount = (long) mapValueObject.get(FirebaseKeys.UNREAD_COUNT.value);
                    }

                    if (mapValueObject.containsKey(FirebaseKeys.IS_INCLUDED.value)) {
                        isIncluded = (long) mapValueObject.get(FirebaseKeys.IS_INCLUDED.value);
                    }

                    for (int i = 0; i < list.size(); i++) {
                        if (((Thread) list.get(i)).getId().equals(threadId) && isIncluded == 1L) {
                            ((Thread) list.get(i)).setUnreadCount((int) unreadCount);
                            adapter.notifyDataSetChanged();
                            // Recounts when this thread has unread messages or the previous total
                            // was nonzero: with a previous total of 3 and this thread now at 0,
                            // the badge is recounted; with both at 0 the total is already 0 and
                            // the recount is skipped.
                            if(unreadCount > 0 || unreadMessagesCount >= 1) {
                                updateQCUnreadCount();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(String s) {

            }

        };
        Config.getFirebaseClient(ConversationListActivity.this).addValueObserver(path, dataListener);
    }

    protected abstract void onFabButtonClicked();

    /**
     * Merges one thread event into the list, hides the spinner, re-sorts, refreshes the view and
     * attaches the unread observer for that thread.
     */
    @Subscribe
    public void invalidateThreads(final Thread thread) {
        loadingIndicator(layoutSwipeRefresh, false);
        if (thread != null) {
            for (BaseObject object : list) {
                Thread t = (Thread) object;
                if (t.getId().equals(thread.getId())) {
                    // Elements with the same id are refreshed in place from the incoming thread,
                    // keeping the unread count taken from the list's own element.
                    t.init(thread);
                    t.setUnreadCount(((Thread) list.get(list.indexOf(thread))).getUnreadCount());
                }
            }

            // A thread is shown only if it is not deleted by the user, not deleted and still
            // included; new ones go to the top, others are removed (contains and remove compare
            // with equals).
            if (!thread.isDeletedByUser() && !thread.isDeleted() && thread.isIncluded()) {
                if (!list.contains(thread)) {
                    list.add(0, thread);
                }
            } else {
                list.remove(thread);
            }

            // Included threads sort newest first by last message time, e.g. timestamps 200 and 100
            // give 200 then 100, and an included thread comes before one that is not.
            Collections.sort(list, (BaseObject o1, BaseObject o2) -> {
                if (((Thread) o2).isIncluded() && ((Thread) o1).isIncluded()) {
                    return Long.compare(((Thread) o2).getLastMessageTimestamp(), (((Thread) o1).getLastMessageTimestamp()));
                } else if (((Thread) o2).isIncluded()) {
                    return 1;
                } else {
                    return -1;
                }
            });
            adapter.notifyDataSetChanged();
            invalidateUnreadCount(thread.getId());
        } else {
            // A null event shows only a generic error toast.
            ToastUtils.showToast(this, R.string.basic_error);
        }
    }

    /**
     * Updates user's last online time to current server timestamp
     */
    private void updateLastOnlineTime() {
        if (memberId != null && !memberId.isEmpty()) {
            String timePath = "users/" + memberId + "/info/last_online";
            Config.writeData(this, timePath, ServerValue.TIMESTAMP);
        }
    }

    private void updateUserInfoOnUserThread() {
        if (memberId != null && !memberId.isEmpty()) {
            try {
                // Only the first two space-separated words are used: "Ana Maria Lopez" writes
                // first name "Ana" and last name "Maria". Any exception is logged and the
                // remaining writes are skipped.
                String userName = Utility.getInstance().getUserName();
                // A one-word name has no last name, so only the first name is written for it.
                String[] names = userName.split(" ");
                String firstName = names[0];
                String lastName = names.length > 1 ? names[1] : null;
                String firstNamePath = "users/" + memberId + "/info";
                String lastNamePath = firstNamePath + "/" + FirebaseKeys.LAST_NAME.value;
                firstNamePath = firstNamePath + "/" + FirebaseKeys.FIRST_NAME.value;

                Config.writeData(this, firstNamePath, firstName);
                if (lastName != null) {
                    Config.writeData(this, lastNamePath, lastName);
                }
            } catch (Exception e) {
                DebugHelper.printException(e);
            }
        }
    }

    //To stop listening for changes to this user's threads
    @Override
    public void finish() {
        if (memberId != null && !memberId.isEmpty()) {
            Config.getFirebaseClient(this).removeChildObserver("users/" + memberId + "/threads");
        }
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops reloads while the activity is in the background; onResume subscribes again.
        safelyDispose(internetDisposable);
    }

    private void networkObserver() {
        // Connectivity is checked on the io scheduler and delivered on the main thread, because
        // authenticateAndShowData touches views; each true emission triggers a fetch.
        internetDisposable = ReactiveNetwork
                .observeInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isConnectedToInternet -> {
                    if(isConnectedToInternet) {
                        authenticateAndShowData();
                    }
                });
    }

    /**
     * Skips null or already disposed subscriptions, so it can run before any subscription exists.
     */
    private void safelyDispose(Disposable... disposables) {
        for (Disposable ss : disposables) {
            if (ss != null && !ss.isDisposed()) {
                ss.dispose();
            }
        }
    }

    /**
     * Sums the unread counts of all rows, e.g. 2, 0 and 5 give 7, passes the total to
     * updateQCUnreadCount(int) and stores it in unreadMessagesCount.
     */
    private void updateQCUnreadCount() {
        int unreadCount = 0;
        for(int i=0 ; i<list.size() ; i++) {
            unreadCount += ((Thread) list.get(i)).getUnreadCount();
        }
        updateQCUnreadCount(unreadCount);
        unreadMessagesCount = unreadCount;
    }

    private void dismissConfirmationDialog() {
        if (confirmationDialog != null && confirmationDialog.isShowing()) {
            confirmationDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every database observer, including the unread observers added per thread.
        Config.getFirebaseClient(this).removeAllObservers();
        EventBus.getDefault().unregister(ConversationListActivity.this);
    }
}
