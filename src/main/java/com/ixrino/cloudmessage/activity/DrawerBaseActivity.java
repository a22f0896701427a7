/*
 * Builds a navigation drawer for every screen that extends it and attaches it to the toolbar the
 * subclass returns. The drawer has an account header with the user's name and member id, and its
 * items are filtered by feature flags. A click on an item opens the screen that screenOf maps it
 * to, asks for confirmation before logout, or does nothing when the item belongs to the current
 * screen. Inbox, outbox and quick chat counts appear as item descriptions. They are refreshed in
 * onResume and on each MessageCountObserverable notification, through one static observer that
 * forwards to whichever instance is resumed. addBackgroundTasks starts the two count tasks whose
 * results trigger those notifications.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bridalio.view.activity.LSDashboardActivity;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.async.GetMessageCountTask;
import com.ixrino.cloudmessage.async.GetOutboxCountTask;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.commands.LogoutCommand;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.interfaces.IMessageCountObersever;
import com.ixrino.cloudmessage.observable.MessageCountObserverable;
import com.ixrino.cloudmessage.utils.FunctionalityReader;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.Utility;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.tallenia.utils.CustomPrimaryDrawerItem;
import com.tallenia.utils.CustomPrimaryDrawerItemWithLSBadge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the top-level screens: the navigation drawer (account header, the app's sections with
 * inbox and outbox counts, logout) on the screen's toolbar.
 */
public abstract class DrawerBaseActivity extends ActionbarBaseActivity {

    /**
     * Identifiers of the drawer items. getDrawerSelection must return one of them, and
     * onDrawerItemClick and screenOf compare clicks against them.
     */
    private static final long QUICK_CHAT = 1L;
    private static final long MESSAGES = 2L;
    private static final long SENT = 3L;
    private static final long DRAFTS = 4L;
    private static final long TRASH = 5L;
    private static final long OUTBOX = 6L;
    private static final long CUSTOM_GROUPS = 7L;
    private static final long LIVE_STREAM = 8L;
    private static final long PROFILE = 9L;
    private static final long FEEDBACK = 10L;
    private static final long LOGOUT = 11L;

    /**
     * Static, so a quick chat count set on one screen is also shown by later instances until
     * updateQCUnreadCount stores another value.
     */
    private static int quickChatUnreadCount;
    /**
     * Points at the activity between its onResume and onPause. The reference is weak so that the
     * static observer does not keep a finished screen alive.
     */
    private static WeakReference<DrawerBaseActivity> resumedActivity = new WeakReference<>(null);
    /**
     * One observer shared by all instances and registered in each onCreate. It refreshes only the
     * resumed screen, and runOnUiThread keeps the drawer update on the main thread whichever
     * thread notifies.
     */
    private static final IMessageCountObersever COUNT_OBSERVER = () -> {
        DrawerBaseActivity activity = resumedActivity.get();
        if (activity != null) {
            activity.runOnUiThread(activity::updateCounts);
        }
    };

    /**
     * Built in onCreate. The three items are kept so that updateCounts can change their
     * descriptions. quickChatItem stays null when the quick chat flag is off.
     */
    private Drawer drawer;
    private PrimaryDrawerItem quickChatItem;
    private PrimaryDrawerItem messagesItem;
    private PrimaryDrawerItem outboxItem;

    /**
     * The id of this screen's own item. It is used to highlight that item and to ignore clicks on
     * it.
     */
    protected abstract long getDrawerSelection();

    public abstract Toolbar getToolbar();

    public abstract void initUIComponents();

    public abstract void addListeners();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, false);
        // getToolbar is called during this onCreate, so a subclass must be able to return its
        // toolbar at this point. withSavedInstance on the header and on the drawer restores their
        // state after recreation, matching the save in onSaveInstanceState.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(getToolbar())
                .withAccountHeader(new AccountHeaderBuilder()
                        .withActivity(this)
                        .withProfileImagesVisible(false)
                        .withSelectionListEnabledForSingleProfile(false)
                        .addProfiles(new ProfileDrawerItem()
                                .withName(Utility.getInstance().getUserName())
                                .withEmail(Utility.getInstance().getMemberId()))
                        .withSavedInstance(savedInstanceState)
                        .build())
                .withDrawerItems(buildItems())
                .withSelectedItem(getDrawerSelection())
                .withSavedInstance(savedInstanceState)
                .withOnDrawerItemClickListener(this::onDrawerItemClick)
                .build();
        // Registers the shared observer so that later count notifications reach the resumed
        // instance.
        MessageCountObserverable.getInstance().addObserver(COUNT_OBSERVER);
    }

    /**
     * Item order: quick chat (flag), messages, live stream (flag and availability), sent, drafts,
     * trash, outbox, custom groups (flag), profile, feedback, logout. Only quick chat and messages
     * are selectable. Profile and logout have no icon.
     */
    private List<IDrawerItem> buildItems() {
        FunctionalityReader flags = FunctionalityReader.getInstance();
        List<IDrawerItem> items = new ArrayList<>();
        if (flags.getConstantBooleanValue("ENABLE_QUICKCHAT")) {
            quickChatItem = item(QUICK_CHAT, R.string.label_quick_chat, R.drawable.list_text, true);
            items.add(quickChatItem);
        }
        messagesItem = item(MESSAGES, R.string.drawer_messages, R.drawable.icn_inbox, true);
        items.add(messagesItem);
        if (flags.getConstantBooleanValue("ENABLE_LIVE_STREAM") && Utility.isLiveStreamAvailable()) {
            items.add(new CustomPrimaryDrawerItemWithLSBadge().withIdentifier(LIVE_STREAM)
                    .withName(R.string.drawer_live_stream).withIcon(R.drawable.icn_live_streaming).withSelectable(false));
        }
        items.add(item(SENT, R.string.drawer_sent, R.drawable.icn_sent, false));
        items.add(item(DRAFTS, R.string.drawer_drafts, R.drawable.icn_drafts, false));
        items.add(item(TRASH, R.string.drawer_trash, R.drawable.icn_trash, false));
        outboxItem = item(OUTBOX, R.string.drawer_outbox, R.drawable.icn_outbox, false);
        items.add(outboxItem);
        if (flags.getConstantBooleanValue("CUSTOM_GROUPS")) {
            items.add(item(CUSTOM_GROUPS, R.string.label_custom_groups, R.drawable.icn_custom_group, false));
        }
        items.add(new CustomPrimaryDrawerItem().withIdentifier(PROFILE).withName(R.string.drawer_profile).withSelectable(false));
        items.add(item(FEEDBACK, R.string.drawer_feedback, R.drawable.icn_feedback, false));
        items.add(new CustomPrimaryDrawerItem().withIdentifier(LOGOUT).withName(R.string.drawer_logout).withSelectable(false));
        return items;
    }

    private PrimaryDrawerItem item(long id, int name, int icon, boolean selectable) {
        return new CustomPrimaryDrawerItem().withIdentifier(id).withName(name).withIcon(icon).withSelectable(selectable);
    }

    /**
     * Every path returns false, which leaves the drawer library's default handling of the click in
     * place.
     */
    private boolean onDrawerItemClick(View view, int position, IDrawerItem drawerItem) {
        long id = drawerItem.getIdentifier();
        // A click on the current screen's own item starts nothing.
        if (id == getDrawerSelection()) {
            return false;
        }
        if (id == LOGOUT) {
            // Shows a yes/no alert with title, message and button labels. LogoutCommand runs on
            // yes and NullCommand on no. No screen is started.
            ScreenUtils.executeCommandAlert(this, new String[]{getString(R.string.drawer_logout),
                            getString(R.string.confirm_logout), getString(R.string.label_dialog_yes),
                            getString(R.string.label_dialog_no)},
                    new LogoutCommand(this, true), new NullCommand());
            return false;
        }
        Intent intent = new Intent(this, screenOf(id));
        // The two list screens open with CLEAR_TOP and SINGLE_TOP. An instance already in the back
        // stack is reused and the screens above it are closed, instead of another copy being
        // stacked.
        if (id == MESSAGES || id == QUICK_CHAT) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (id == LIVE_STREAM) {
            // The live stream configuration is loaded before LSDashboardActivity starts.
            Utility.fetchS3Configuration();
            Utility.initLiveStreamingConfiguration(this);
        }
        startActivity(intent);
        return false;
    }

    /**
     * Each id gets its own screen. MESSAGES and any id not listed fall through to MyMessages.
     * LOGOUT never reaches here because it returns earlier.
     */
    private Class<?> screenOf(long id) {
        if (id == QUICK_CHAT) {
            return MyConversationListActivity.class;
        } else if (id == SENT) {
            return SentMessages.class;
        } else if (id == DRAFTS) {
            return DraftMessages.class;
        } else if (id == TRASH) {
            return TrashMessages.class;
        } else if (id == OUTBOX) {
            return Outbox.class;
        } else if (id == CUSTOM_GROUPS) {
            return ManageCustomGroups.class;
        } else if (id == LIVE_STREAM) {
            return LSDashboardActivity.class;
        } else if (id == PROFILE) {
            return UserProfile.class;
        } else if (id == FEEDBACK) {
            return Feedback.class;
        }
        return MyMessages.class;
    }

    /**
     * Returns early before the drawer exists or while the activity finishes. With a count of 3,
     * the quick chat description is "3" followed by the home_unread_chat string.
     */
    private void updateCounts() {
        if (drawer == null || isFinishing()) {
            return;
        }
        drawer.updateItem(messagesItem.withDescription(Utility.getInstance().getInboxMessagesCount(this)));
        drawer.updateItem(outboxItem.withDescription(Utility.getInstance().getOutboxMessagesString(this)));
        if (quickChatItem != null) {
            drawer.updateItem(quickChatItem.withDescription(quickChatUnreadCount + getString(R.string.home_unread_chat)));
        }
    }

    /**
     * May be called from any thread. It stores the static count, then refreshes the drawer on the
     * UI thread.
     */
    protected void updateQCUnreadCount(int unreadCount) {
        quickChatUnreadCount = unreadCount;
        runOnUiThread(this::updateCounts);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this instance as the one the observer updates. The false argument re-highlights
        // this screen's item without firing the click listener.
        resumedActivity = new WeakReference<>(this);
        drawer.setSelection(getDrawerSelection(), false);
        updateCounts();
        resumeTasks();
    }

    @Override
    protected void onPause() {
        // Clears the reference only if it still points at this instance, so another screen that
        // has already taken it keeps it.
        if (resumedActivity.get() == this) {
            resumedActivity = new WeakReference<>(null);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The drawer adds its state to the bundle before the base class saves it.
        super.onSaveInstanceState(drawer.saveInstanceState(outState));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only otherwise leaves the screen.
        if (drawer != null && drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void addBackgroundTasks() {
        // Both tasks notify MessageCountObserverable when they finish, which reaches
        // COUNT_OBSERVER and refreshes the counts.
        invokeBackgroundTasks(new GetMessageCountTask(this), new GetOutboxCountTask(this));
    }

    /**
     * post runs setRefreshing once the layout has handled its pending work. A null layout is
     * ignored.
     */
    protected void loadingIndicator(SwipeRefreshLayout layout, boolean show) {
        if (layout != null) {
            layout.post(() -> layout.setRefreshing(show));
        }
    }
}
