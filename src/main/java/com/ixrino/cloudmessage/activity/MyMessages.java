/*
 * Shows the messages of the current folder in a sorted list and keeps that list in step with
 * updates pushed through a shared observable. Lifecycle callbacks register the activity as
 * observer and request a fetch. Background tasks and a broadcast receiver feed results back
 * through onUpdate, which dispatches by event code to methods that add, remove, clear or mark
 * items in the one messages collection. Each change ends with invalidate, which refreshes the
 * adapter on the UI thread. The list footers (loading, search, empty) are swapped in and out
 * depending on whether messages exist and whether search mode is on. Clicks, item clicks and key
 * events are handed to a controller that also observes the lifecycle.
 */
package com.ixrino.cloudmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterMyMessage;
import com.ixrino.cloudmessage.async.AsyncTaskResyncMessages;
import com.ixrino.cloudmessage.async.FetchDBFolderTask;
import com.ixrino.cloudmessage.async.GetMessageCountTask;
import com.ixrino.cloudmessage.async.GetOutboxCountTask;
import com.ixrino.cloudmessage.async.ValidateUserTask;
import com.ixrino.cloudmessage.commands.DeleteMessageCommand;
import com.ixrino.cloudmessage.commands.NullCommand;
import com.ixrino.cloudmessage.controllers.MyMessagesController;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.model.MessageActionModel;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.model.SavedMessages;
import com.ixrino.cloudmessage.observable.ChangeEvents;
import com.ixrino.cloudmessage.observable.EventObserver;
import com.ixrino.cloudmessage.observable.EventsListeners;
import com.ixrino.cloudmessage.observable.ListinerCategory;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.sort.Sorter;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.DebugHelper;
import com.ixrino.cloudmessage.utils.FirebaseTracker;
import com.ixrino.cloudmessage.utils.ScreenUtils;
import com.ixrino.cloudmessage.utils.SyncMessagesUtil;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renleTro.common.CrashLogHelper;
import com.renleTro.fileExplorer.utilities.ExtendedDataHolder;
import com.tallenia.utils.QCUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the observer for message-view updates, as a listener for app-wide change events, and as
 * the result callback for its own controller, so most changes to the list arrive through callbacks
 * rather than direct calls.
 */
public class MyMessages extends DrawerBaseActivity implements IMessageViewObserver, EventObserver, View.OnClickListener, MyMessagesController.DataHolderResultCallback {

    /**
     * Used as the key for a boolean flag in the saved-instance bundle and, separately, as the key
     * under which the messages collection is parked in ExtendedDataHolder.
     */
    private static final String bundleKeyLoadedMessages = "openedMessages";
    /**
     * Delay in milliseconds (2000, so two seconds). It is used for hiding the progress bar, for
     * the resync after new messages arrive, and for the resync after a manual refresh.
     */
    private static final int REFRESH_THRESHOLD = 2000;
    /**
     * The only message code the handler built in hideProgressBar acts on.
     */
    private static final int REFRESH = 0;
    private ListView messagesListView;
    /**
     * The same object is handed to the adapter in setAdapterIfAny and again in onResume. Every
     * method that changes it ends with invalidate so the adapter is told to redraw.
     */
    private volatile SavedMessages messages;
    private boolean isSearchModeOn;
    private boolean isEditModeOn;
    /**
     * True means every row is checked. toggleCheckBoxesMark() without an argument flips it, so
     * this starting value decides what the first such call does.
     */
    private boolean isMarkChkBoxes = true;
    /**
     * Number of checked rows as kept by toggleToCancel and toggleCheckbox. It is clamped so it
     * never stays below zero.
     */
    private int selectCount;
    private EditText headerSearchET;
    private RelativeLayout searchPanel;
    private RelativeLayout secondaryPanel;
    private RelativeLayout editPanel;
    private Toolbar toolbar;
    private AsyncTaskResyncMessages resyncMessagesTask;
    private FetchDBFolderTask folderMessagesTask;
    private MyMessagesController mClickListner;
    private View footerView;
    private View searchFooterView;
    private View noMessageView;
    private ProgressBar loadingMoreMessagesProgressBar;
    private FolderInfo currentFolderInfo;
    private AdapterMyMessage mAdapter;
    private TextView selectBtn;
    private ImageView folderLabelBtn;
    private BroadcastReceiver messageReceiver;
    private FloatingActionButton createMsg;
    private boolean reloadHandled;


    /**
     * Order matters here. The layout and toolbar are set before super.onCreate, so the toolbar
     * exists when the base class runs and calls getToolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ui_activity_message_list);
        setActionBar();
        super.onCreate(savedInstanceState);
        // Builds the controller and the collection. The next line registers the controller as
        // lifecycle observer, and addListeners attaches it to views, so both need it non-null.
        initCollection();
        getLifecycle().addObserver(mClickListner);
        // Needs the non-null messages from initCollection. It must run before addListeners, which
        // sets this adapter on the list.
        setAdapterIfAny();
        // Reads views from the toolbar found in setActionBar. It also creates the fab reference
        // that addListeners uses.
        initUIComponents();
        addListeners();
        addObserver();
        registerEventReceivers();
        // Resets the application's current folder to Inbox. onResume later reads it back through
        // getCurrentFolder.
        setValues();
        loadData();
        registerReceivers();
    }

    private void setActionBar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_folder_messages, menu);
        return true;
    }

    /**
     * Only hides the loading indicator when there is no network, leaving it as is otherwise. It
     * also starts the selection count from zero.
     */
    private void loadData() {
        if (!Utility.getInstance().isNetworkAvailable(MyMessages.this)) {
            loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
        }
        selectCount = 0;
    }

    private void addObserver() {
        MessageViewObservable.getInstance().addObserver(this);
    }

    /**
     * The controller receives the activity result registry plus this activity twice, as context
     * and as result callback. The collection is created only when none exists yet.
     */
    private void initCollection() {
        mClickListner = new MyMessagesController(getActivityResultRegistry(), this, this);
        if (messages == null) {
            messages = new SavedMessages();
        }
    }

    /**
     * Listens for the "new.message" action on the application context with a not-exported flag.
     * onDestroy unregisters it from that same context.
     */
    private void registerReceivers() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new.message");

        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Applies the sync actions first. It then publishes the carried messages as
                // VIEW_ADD_MESSAGES with operation 1, which onUpdate here only acts on while this
                // activity is a registered observer.
                if (action.equals("new.message")) {
                    MessageActionModel messageActionModel = (MessageActionModel) intent
                            .getSerializableExtra("data");
                    Utility.getInstance().syncOperation(messageActionModel.getActionList(), MyMessages.this);
                    MessageViewObservable.getInstance().onUpdate(messageActionModel.getMessages(), Constants.VIEW_ADD_MESSAGES, 1);
                }
            }
        };
        // From API 33 the platform registerReceiver takes the export flag directly. Older versions
        // go through ContextCompat with the equivalent not-exported flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getApplicationContext().registerReceiver(messageReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(getApplicationContext(), messageReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void setSearchMode(boolean mode) {
        isSearchModeOn = mode;
    }

    /**
     * Trimmed, so a query of only spaces comes back as an empty string.
     */
    public String getHeaderSearchText() {
        return headerSearchET.getText().toString().trim();
    }

    public AdapterMyMessage getAdapter() {
        return mAdapter;
    }

    /**
     * Returns the live collection itself, so changes made by a caller show up in this screen's
     * list.
     */
    public List<BaseModel> getItems() {
        return messages;
    }

    /**
     * The position must index a data row, not a footer, since the element is cast to SavedMessage.
     */
    public SavedMessage getMessage(int position) {
        return (SavedMessage) messages.get(position);
    }

    /**
     * These compare against whichever footer instance the field holds now. Footer methods null
     * these fields or replace them with new inflations, so a null field gives false.
     */
    public boolean isFooterView(View v) {
        return v.equals(footerView);
    }

    public boolean isSearchView(View v) {
        return v.equals(searchFooterView);
    }

    public boolean isNoMessageView(View v) {
        return v.equals(noMessageView);
    }

    /**
     * True when the collection is null or empty, whatever folder is current.
     */
    public boolean isInboxEmpty() {
        return !(messages != null && !messages.isEmpty());
    }

    /**
     * Swaps the normal header for the edit header and turns row checkboxes on or off. Both
     * branches end by clearing every selection through toggleCheckBoxesMark(false).
     */
    public void toggleHeader(boolean isEdit) {
        isEditModeOn = isEdit;
        if (isEdit) {
            secondaryPanel.setVisibility(View.GONE);
            editPanel.setVisibility(View.VISIBLE);
            mAdapter.setShowChkBoxes(true);
        } else {
            secondaryPanel.setVisibility(View.VISIBLE);
            editPanel.setVisibility(View.GONE);
            mAdapter.setShowChkBoxes(false);
        }
        toggleCheckBoxesMark(false);
    }

    /**
     * Called per row check change. A false argument counts one more checked row and switches the
     * select button to "deselect all"; true counts one fewer. When the count reaches zero or below
     * it is clamped to 0 and the button reverts to "select all". For example, with one row
     * checked, a call with true gives 0 and shows the select-all label. The cancel button shows
     * "done" in every case.
     */
    public void toggleToCancel(boolean isIncrement) {
        if (!isIncrement) {
            selectCount++;
            ((TextView) findViewById(R.id.cancel_btn)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_done, 0, 0);
            ((TextView) findViewById(R.id.cancel_btn)).setText(R.string.done_ls);
            selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_deselect_all, 0, 0);
            selectBtn.setText(R.string.deselectall);
            isMarkChkBoxes = true;
        } else {
            selectCount--;
        }
        if (selectCount <= 0) {
            selectCount = 0;
            ((TextView) findViewById(R.id.cancel_btn)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_done, 0, 0);
            ((TextView) findViewById(R.id.cancel_btn)).setText(R.string.done_ls);
            selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_select_all, 0, 0);
            selectBtn.setText(R.string.selectall);
            isMarkChkBoxes = false;
        }
    }

    /**
     * Flips between all checked and none checked, applies that to every message, then refreshes
     * the list.
     */
    public void toggleCheckBoxesMark() {
        isMarkChkBoxes = !isMarkChkBoxes;
        toggleCheckbox();

        invalidate();
    }

    /**
     * Sets selectCount from the new state: marking with 12 messages gives 12, unmarking gives 0.
     * It then copies the state into every row's selected flag.
     */
    private void toggleCheckbox() {
        if (isMarkChkBoxes) {
            selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_deselect_all, 0, 0);
            selectBtn.setText(R.string.deselectall);
            selectCount = messages.size();
        } else {
            selectBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icn_select_all, 0, 0);
            selectBtn.setText(R.string.selectall);
            selectCount = 0;
        }
        if (null != messages) {
            for (BaseModel mObject : messages) {
                ((SavedMessage) mObject).setSelected(isMarkChkBoxes);
            }
        }
    }

    /**
     * Sets an explicit state instead of flipping. A false argument unchecks every row and zeroes
     * the count, which is how the header and update handlers clear selections.
     */
    public void toggleCheckBoxesMark(boolean unchecked) {
        isMarkChkBoxes = unchecked;
        toggleCheckbox();

        invalidate();
    }

    /**
     * Offers the action menu only on data rows; the footer views are excluded by identity. The
     * first menu item gets a larger font.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        AdapterView.AdapterContextMenuInfo info;
        info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if ((info.targetView != footerView) && (info.targetView != searchFooterView)
                && (info.targetView != noMessageView)) {
            getMenuInflater().inflate(R.menu.context_message_list, menu);
            menu.setHeaderTitle(R.string.menu_action);
            QCUtility.increaseFontSize(menu.getItem(0));
        }
    }

    /**
     * info.position is used directly as an index into messages. That works because this code adds
     * footers after the data rows and no header views.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int menuItemIndex = item.getItemId();

        if (menuItemIndex == R.id.del_msg) {
            int index = info.position;
            // A delete asks for confirmation, running DeleteMessageCommand on yes and NullCommand
            // on no. The item counts as handled even when the position is -1.
            if (info.position != -1) {
                SavedMessage savedMessage = (SavedMessage) messages.get(index);
                ScreenUtils.executeCommandAlert(this, new String[]{"",
                        getString(R.string.confirm_delete_message),
                        getString(R.string.label_dialog_yes),
                        getString(R.string.label_dialog_no)}, new DeleteMessageCommand(savedMessage, this, 1, false, false), new NullCommand());
            }
            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * Marks the inbox screen as no longer visible and cancels running tasks through killAllTasks,
     * so a result cannot arrive while paused.
     */
    @Override
    protected void onPause() {
        Constants.setIsInboxScreenOn(false);
        super.onPause();
        killAllTasks();
    }

    /**
     * When the activity is reused for a new launch, the push flag is checked on the incoming
     * intent here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        verifyOnPushOpen(intent);
    }

    /**
     * The observer is registered again because the activity may have been reused. On the first
     * resume currentFolderInfo is still null, so the clear is skipped. After that, a non-Inbox
     * folder's rows are cleared so the stale rows do not remain while the new fetch runs.
     */
    @Override
    public void onResume() {
        addObserver();
        super.onResume();
        if (currentFolderInfo != null) {
            if (!isInboxFolder())
                clearOldMessages();
        }

        Constants.setIsInboxScreenOn(true);
        verifyOnPushOpen(getIntent());
        MessageApplication messageApplication = (MessageApplication) getApplicationContext();
        messageApplication.checkForUpdates(this, false);

        // In search mode the current search results are kept and no folder reload is started.
        if (isSearchModeOn) {
            return;
        }

        // Otherwise it reads the current folder, removes loading footers and hands the collection
        // to the adapter. Event 1 then reaches beginUpdate, which starts fetchMessages.
        currentFolderInfo = Utility.getInstance().getCurrentFolder();
        setTitle(currentFolderInfo.getFolderName());
        hideProgressBar();
        showHideFooter(Constants.ScreenVisibility.HIDE);
        Utility.getInstance().setLoginStatus(false);
        mAdapter.setMessagesArray(messages);
        invalidate();
        MessageViewObservable.getInstance().beginUpdate(1);
    }

    /**
     * Exact, case-sensitive match on the same "Inbox" literal that setValues uses.
     */
    private boolean isInboxFolder() {
        return (currentFolderInfo.getFolderName().equals("Inbox"));
    }

    /**
     * Validates the user only when the intent carries isFromPushReceiver set to true and the
     * network is available.
     */
    private void verifyOnPushOpen(Intent intent) {
        if (intent != null) {
            if (intent.getBooleanExtra("isFromPushReceiver", false)) {
                if (Utility.getInstance().isNetworkAvailable(MessageApplication.getMessageApplicationContext())) {
                    executeAsync(new ValidateUserTask(this));
                }
            }
        }
    }

    /**
     * HIDE removes both the loading footer and the empty footer, then adds a fresh empty footer
     * only if the list is empty. SHOW picks the messages footer when there are messages outside
     * search mode, and the empty footer otherwise. Removed footers are set to null, so the getters
     * inflate new ones later.
     */
    private void showHideFooter(Constants.ScreenVisibility show) {
        if (show == Constants.ScreenVisibility.HIDE) {
            if (footerView != null) {
                messagesListView.removeFooterView(footerView);
                footerView.setVisibility(View.GONE);
            }
            footerView = null;
            if (noMessageView != null) {
                messagesListView.removeFooterView(noMessageView);
                noMessageView.setVisibility(View.GONE);
            }
            noMessageView = null;
            if (messages != null) {
                if (messages.isEmpty()) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    noMessageView = inflater.inflate(R.layout.ui_list_nomessage, null, false);
                    messagesListView.addFooterView(noMessageView);
                    noMessageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (messages != null && !messages.isEmpty() && !isSearchModeOn) {
                showMessagesFooter();
            } else {
                removeMessagesFooter();
            }
        }
    }

    private void removeMessagesFooter() {
        if (footerView != null) {
            messagesListView.removeFooterView(footerView);
            footerView.setVisibility(View.GONE);
        }
        footerView = null;

        // The view is removed before it is added so the same footer is never attached twice.
        if (noMessageView == null) {
            noMessageView = LayoutInflater.from(this).inflate(R.layout.ui_list_nomessage, null, false);
        }
        messagesListView.removeFooterView(noMessageView);

        // The empty-list footer is not shown while searching
        if (!isSearchModeOn) {
            messagesListView.addFooterView(noMessageView);
            noMessageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remove-then-add keeps a single copy of the loading footer and places it at the end. The
     * empty footer is dropped and set to null.
     */
    private void showMessagesFooter() {
        if (footerView == null) {
            footerView = LayoutInflater.from(this).inflate(R.layout.ui_listfooter, null, false);
        }
        messagesListView.removeFooterView(footerView);
        messagesListView.addFooterView(footerView);
        footerView.setVisibility(View.VISIBLE);
        if (noMessageView != null) {
            messagesListView.removeFooterView(noMessageView);
            noMessageView.setVisibility(View.GONE);
        }
        noMessageView = null;
    }

    /**
     * Only a boolean goes into the bundle. The collection itself is stored in the
     * ExtendedDataHolder singleton under the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(bundleKeyLoadedMessages, true);
        ExtendedDataHolder.getInstance().putExtra(bundleKeyLoadedMessages, messages);
    }

    /**
     * The panel is hidden first, so when toggleKeyboard checks isShown it takes its
     * entering-search branch. That branch sets the search title, turns search mode on and shows
     * the panel again. The keyboard is then hidden explicitly, leaving search mode on, the panel
     * visible and the keyboard closed.
     */
    public void searchResults() {
        searchPanel.setVisibility(View.GONE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toggleKeyboard();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(headerSearchET.getWindowToken(), 0);
    }

    /**
     * A visible panel means leaving search: restore the folder title, request a refetch, and put
     * back the list footer when sync is disabled. A hidden panel means entering search: show the
     * keyboard and panel, and show the search footer only when the device is not synced and sync
     * is disabled.
     */
    public void toggleKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        if (searchPanel.isShown()) {
            inputManager.hideSoftInputFromWindow(headerSearchET.getWindowToken(), 0);
            searchPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.VISIBLE);
            MessageViewObservable.getInstance().beginUpdate(1);
            folderLabelBtn.setVisibility(View.VISIBLE);
            setTitle(Utility.getInstance().getCurrentFolder().getFolderName());
            isSearchModeOn = false;
            if (syncNotEnabled()) {
                hideFooter();
                messagesListView.addFooterView(getListFooterView());
                getListFooterView().setVisibility(View.VISIBLE);
            }
        } else {
            setTitle(getString(R.string.search_results));
            folderLabelBtn.setVisibility(View.GONE);
            isSearchModeOn = true;
            headerSearchET.requestFocus();
            inputManager.showSoftInput(headerSearchET, 0);
            searchPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.GONE);
            if (!Utility.getInstance().isDeviceSynced() && syncNotEnabled()) {
                hideFooter();
                messagesListView.addFooterView(getSearchFooterView());
                getSearchFooterView().setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean syncNotEnabled() {
        return !SyncMessagesUtil.isSyncEnabled();
    }

    /**
     * Same exit path as toggleKeyboard, but keyed on getVisibility. It always restores the list
     * footer, whatever the sync setting.
     */
    public void hideSearchBar() {
        if (searchPanel.getVisibility() == View.VISIBLE) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(headerSearchET.getWindowToken(), 0);
            searchPanel.setVisibility(View.GONE);
            MessageViewObservable.getInstance().beginUpdate(1);
            folderLabelBtn.setVisibility(View.VISIBLE);
            setTitle(Utility.getInstance().getCurrentFolder().getFolderName());
            isSearchModeOn = false;
            hideFooter();
            messagesListView.addFooterView(getListFooterView());
            getListFooterView().setVisibility(View.VISIBLE);

        }
    }

    /**
     * Goes through the getters, so each footer exists before it is removed. Removing all three
     * first ensures that only the one added next is shown.
     */
    private void hideFooter() {
        messagesListView.removeFooterView(getSearchFooterView());
        getSearchFooterView().setVisibility(View.GONE);
        messagesListView.removeFooterView(getListFooterView());
        getListFooterView().setVisibility(View.GONE);
        messagesListView.removeFooterView(getNoMessageView());
        getNoMessageView().setVisibility(View.GONE);
    }

    /**
     * In search mode, back leaves search and clears the query instead of closing the screen.
     * Otherwise default back handling runs, then the current folder is reset to Inbox.
     */
    public void onBackPressed() {
        if (isSearchModeOn) {
            toggleKeyboard();
            headerSearchET.setText("");
        } else {
            super.onBackPressed();
            setValues();
        }
    }

    /**
     * Looks up the Inbox folder id from the database and builds the folder info with a third value
     * of 0.
     */
    private void setValues() {
        DBAdapter dbAdapter = DBAdapter.getInstance(getApplicationContext());
        FolderInfo folderInfo = new FolderInfo(dbAdapter.getFolderId("Inbox"), "Inbox", 0);
        Utility.getInstance().setCurrentApplicationFolderInfo(folderInfo);
        isSearchModeOn = false;
    }

    /**
     * A new background thread sleeps 2000 ms and then posts REFRESH to a handler on the main
     * looper. That handler redraws the list and hides the bar. So the bar stays visible for about
     * two seconds after a task ends, and each call starts its own thread; an interruption is only
     * logged.
     */
    public void hideProgressBar() {
        final Handler mainHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == REFRESH) {
                    invalidate();
                    loadingMoreMessagesProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        };
        (new Thread(() -> {
            try {
                Thread.sleep(REFRESH_THRESHOLD);
                mainHandler.sendEmptyMessage(REFRESH);
            } catch (InterruptedException ie) {
                DebugHelper.trackException(ie);
            }
        })).start();
    }

    /**
     * Posts to the UI thread, so callers on any thread can use it.
     */
    public void showProgressBar() {
        runOnUiThread(() -> {
            loadingMoreMessagesProgressBar.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The lock is held only while posting. The posted work runs later on the UI thread: it
     * notifies the adapter and then re-sorts the collection, which uses its own lock.
     */
    private synchronized void invalidate() {
        runOnUiThread(() -> {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
                copyOnWriteCollectionSort();
            }
        });
    }

    /**
     * Only event 1 starts a fetch; every other code is ignored.
     */
    public synchronized void beginUpdate(int event) {
        switch (event) {
            case 1:
                fetchMessages();
                break;
            default:
                break;
        }
    }

    /**
     * Every call queues the count and validation tasks, even when operation is not 1. Only
     * operation 1 changes the list.
     */
    public synchronized void onUpdate(List<BaseModel> objects, int event, int operation) {
        addBackgroundTasks();
        if (operation != 1) {
            return;
        }
        switch (event) {
            case Constants.VIEW_ADD_MESSAGES:
                methodViewAddMessages(objects);
                break;
            case Constants.VIEW_REMOVE_MESSAGES:
                methodViewRemoveMessages(objects);
                break;
            case Constants.VIEW_MESSAGES_CLEAR:
                methodViewMessagesClear();
                break;
            case Constants.VIEW_MESSAGES_DESTROY:
                methodViewMessagesDestroy();
                break;
            case Constants.VIEW_CLEAR_ADD_MESSAGES:
                methodViewClearAddMessages(objects);
                break;
            case Constants.VIEW_MARK_MESSAGE_AS_READ:
                methodViewMarkMessageAsRead(objects, 1);
                break;
            case Constants.VIEW_ADD_SEARCH_MESSAGES:
                methodViewAddSearchMessages(objects);
                break;
            case Constants.VIEW_REMOVE_DELETED_MESSAGE:
                methodViewRemoveDeletedMessage(objects);
                break;
            case Constants.VIEW_HIDE_FOOTER:
                showHideFooter(Constants.ScreenVisibility.HIDE);
                break;
            case Constants.VIEW_MARK_MESSAGE_AS_UNREAD:
                methodViewMarkMessageAsRead(objects, 0);
                break;
            case Constants.VIEW_ADD_SERVER_SEARCH_MESSAGES:
                methodViewAddServerSearchMessages(objects);
                break;
            case Constants.SORT_CHANGE_ACTION:
                fetchSortedMessages();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from the first page with the current sort settings.
     */
    private void fetchMessages() {
        folderMessagesTask = new FetchDBFolderTask(this, 0, 0, Sorter.getSortingParams(), this, getPageSizeToFetch());
        executeAsync(folderMessagesTask);
    }

    /**
     * Reloads as many rows as the adapter now shows, so a refresh keeps the loaded depth. For
     * example, 40 rows gives 40; an empty or missing adapter gives 15.
     */
    private int getPageSizeToFetch() {
        if (null != mAdapter && 0 != mAdapter.getCount()) {
            return mAdapter.getCount();
        }
        return 15;
    }

    /**
     * A sort change drops the rows and fetches only the first 15 in the new order.
     */
    private void fetchSortedMessages() {
        clearOldMessages();
        folderMessagesTask = new FetchDBFolderTask(this, 0, 0, Sorter.getSortingParams(), this, 15);
        executeAsync(folderMessagesTask);
    }

    private void clearOldMessages() {
        if (this.messages != null) {
            if (!messages.isEmpty()) {
                this.messages.clear();
                invalidate();
            }
        }
    }

    /**
     * Sorts a copy and then refills the collection, so the object shared with the adapter stays
     * the same. For example, [B, A] is copied, the collection is cleared, the copy becomes [A, B]
     * under the app comparator, and it is added back.
     */
    private synchronized void copyOnWriteCollectionSort() {
        List<BaseModel> list = new ArrayList<>(messages);
        messages.clear();
        Collections.sort(list, Sorter.getApplicationSortComparator());
        messages.addAll(list);
    }

    /**
     * Acts only when every given item is already in the list (matched by equals). For each item it
     * sets isRead to the given value (1 for read, 0 for unread), writes it back at the same index
     * and refreshes.
     */
    private synchronized void methodViewMarkMessageAsRead(List<BaseModel> objects, int isRead) {
        if (messages != null && objects != null && messages.containsAll(objects)) {
            for (BaseModel item : objects) {
                int index = messages.indexOf(item);
                SavedMessage ss = (SavedMessage) messages.get(index);
                ss.setIsRead(isRead);
                messages.set(index, ss);
                invalidate();
            }
        }
    }

    /**
     * Replaces the contents while keeping the same collection object. When either side is null it
     * only refreshes.
     */
    private synchronized void methodViewClearAddMessages(List<BaseModel> objects) {
        if (messages != null && objects != null) {
            messages.clear();
            messages.addAll(objects);
        }
        invalidate();
    }

    /**
     * Clears the rows, then SHOW with an empty list puts up the empty-list footer.
     */
    private synchronized void methodViewMessagesDestroy() {
        methodViewMessagesClear();
        showHideFooter(Constants.ScreenVisibility.SHOW);
    }

    private synchronized void methodViewMessagesClear() {
        if (messages != null) {
            messages.clear();
        }
        invalidate();
    }

    /**
     * Removes by equals, so only matching items go. objects must be non-null whenever the
     * collection exists.
     */
    private synchronized void methodViewRemoveDeletedMessage(List<BaseModel> objects) {
        if (messages != null) {
            for (BaseModel item : objects) {
                messages.remove(item);
            }
        }
        invalidate();
        showHideFooter(Constants.ScreenVisibility.SHOW);
    }

    /**
     * Clears selections first. In search mode removals are ignored. If the list ends up empty, a
     * fetch with 1 as its third argument refills it.
     */
    private synchronized void methodViewRemoveMessages(List<BaseModel> objects) {
        toggleCheckBoxesMark(false);
        if (isSearchModeOn) {
            return;
        }
        methodViewRemoveDeletedMessage(objects);
        if (messages != null) {
            if (messages.isEmpty()) {
                executeAsync(new FetchDBFolderTask(this, 0, 1, Sorter.getSortingParams(), this, getPageSizeToFetch()));
            }
        } else {
            executeAsync(new FetchDBFolderTask(this, 0, 1, Sorter.getSortingParams(), this, getPageSizeToFetch()));
        }
    }

    /**
     * After adding the results it advances the controller's search page by one, so the next server
     * search asks for the following page.
     */
    private synchronized void methodViewAddServerSearchMessages(List<BaseModel> objects) {
        methodViewAddSearchMessages(objects);
        if (null != mClickListner) {
            mClickListner.setSearchMessagePage(mClickListner.getSearchMessagePage() + 1);
        }
    }

    /**
     * Adds only results not already present, re-sorts, then updates the footer. searchResults is
     * always called at the end, which hides the keyboard and leaves search mode on.
     */
    private synchronized void methodViewAddSearchMessages(List<BaseModel> objects) {
        toggleCheckBoxesMark(false);

        if (messages != null) {
            for (BaseModel item : objects) {
                if (!messages.contains(item)) {
                    messages.add(item);
                }
            }
            copyOnWriteCollectionSort();
        }
        invalidate();
        showHideFooter(Constants.ScreenVisibility.SHOW);
        if (isSearchModeOn) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(headerSearchET.getWindowToken(), 0);
            }
        }
        searchResults();
    }

    /**
     * Ignored when empty or in search mode. It keeps only new items whose parent folder id equals
     * the current folder's. For example, with folder 3 current, an item in folder 5 or with no
     * parent folder is skipped.
     */
    private synchronized void methodViewAddMessages(List<BaseModel> objects) {
        toggleCheckBoxesMark(false);
        if (objects == null || objects.isEmpty()) {
            return;
        }
        if (isSearchModeOn) {
            return;
        }
        int folderID = Utility.getInstance().getCurrentFolder().getFolderId();

        if (messages != null) {
            for (BaseModel item : objects) {
                if (!messages.contains(item) && ((SavedMessage) item).getParentFolder() != null) {
                    if (((SavedMessage) item).getParentFolder().getFolderId() == folderID) {
                        messages.add(item);
                    }
                }
            }
            copyOnWriteCollectionSort();
        }
        invalidate();
        showHideFooter(Constants.ScreenVisibility.SHOW);
        // The Handler binds to the calling thread's looper. After 2000 ms it resyncs with the
        // server, and any exception from that is logged.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            try {
                resyncMessages();
            } catch (Exception e) {
                CrashLogHelper.INSTANCE.trackException(e);
            }
        }, REFRESH_THRESHOLD);
    }

    /**
     * Cancels running tasks first, so only one resync runs. An empty adapter also gets a local
     * fetch. Online, it shows progress and starts the resync task; offline, it shows a network
     * toast.
     */
    public synchronized void resyncMessages() {
        killAllTasks();
        if (mAdapter != null && (mAdapter.getAllData() == null || mAdapter.getAllData().isEmpty())) {
            fetchMessages();
        }
        if (Utility.getInstance().isNetworkAvailable(MyMessages.this)) {
            showProgressBar();
            resyncMessagesTask = new AsyncTaskResyncMessages(this,
                    1, this);
            executeAsync(resyncMessagesTask);
        } else {
            Utility.getInstance().showToast(MyMessages.this, getString(R.string.error_network_unavailable));
        }
    }

    /**
     * Every MyMessages instance equals every other and all share hash 1, so an equality-based
     * collection holds at most one of them.
     */
    public boolean equals(Object o) {
        return o instanceof MyMessages;
    }

    @Override
    public final int hashCode() {
        return 1;
    }

    /**
     * Unregisters every LISTING listener and the receiver, using the application context that
     * registered it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterEventReceivers();
        if (null != messageReceiver) {
            getApplicationContext().unregisterReceiver(messageReceiver);
        }
    }

    /**
     * When the login status flag is set, the rows are dropped once and the flag is reset, so the
     * next fetch starts empty.
     */
    @Override
    protected void onStart() {
        addObserver();
        super.onStart();
        if (Utility.getInstance().getLoginStatus()) {
            messages.clear();
            invalidate();
            Utility.getInstance().setLoginStatus(false);
        }
    }

    /**
     * Inflated lazily, because footer methods may have set this field to null.
     */
    public View getSearchFooterView() {
        if (searchFooterView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            searchFooterView = inflater.inflate(R.layout.ui_list_search_footer, null, false);
        }
        return searchFooterView;
    }

    public View getListFooterView() {
        if (footerView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            footerView = inflater.inflate(R.layout.ui_listfooter, null, false);
        }
        return footerView;
    }

    public View getNoMessageView() {
        if (noMessageView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            noMessageView = inflater.inflate(R.layout.ui_list_nomessage, null, false);
        }
        return noMessageView;
    }

    /**
     * Runs user validation and the message and outbox count tasks together.
     */
    @Override
    public void addBackgroundTasks() {
        GetMessageCountTask messageTask = new GetMessageCountTask(this);
        GetOutboxCountTask outBoxTask = new GetOutboxCountTask(this);
        invokeBackgroundTasks(new ValidateUserTask(this), messageTask, outBoxTask);
    }

    /**
     * Task callbacks re-register the observer and show progress. The finish, cancel and error
     * callbacks hide it after the delay.
     */
    @Override
    public void onStarted(String taskName) {
        addObserver();
        showProgressBar();
    }

    @Override
    public void onFinished(boolean isError, Object object, String taskName) {
        super.onFinished(isError, object, taskName);
        hideProgressBar();
    }

    @Override
    public void onCancelled() {
        hideProgressBar();
    }

    @Override
    public void onError(String errorMessage, String taskTobeCancelled) {
        hideProgressBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.refresh_btn_top) {
            refreshMessages();
            return true;
        } else if (item.getItemId() == R.id.compose_msge) {
            openComposeMessageActivity();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void openComposeMessageActivity() {
        startActivity(new Intent(this, ComposeMessage.class));
    }

    /**
     * The resync runs 2000 ms after the menu tap, on the main-thread handler.
     */
    private void refreshMessages() {
        trackFirebaseMessageRefreshEvent();
        Handler handler = new Handler();
        handler.postDelayed(this::resyncMessages, REFRESH_THRESHOLD);
    }

    private void trackFirebaseMessageRefreshEvent() {
        FirebaseTracker.getInstance().logGenericEvent("Message", "Refresh", "messageRefresh");
    }

    public boolean isEditMode() {
        return isEditModeOn;
    }

    /**
     * The progress bar and folder label are looked up inside the toolbar, not the content view. Of
     * the three freshly inflated footers, only the list footer is attached at start.
     */
    @Override
    public void initUIComponents() {
        loadingMoreMessagesProgressBar = toolbar.findViewById(R.id.progress_bar);
        folderLabelBtn = toolbar.findViewById(R.id.folder_label_btn);
        messagesListView = findViewById(R.id.my_messages_list_view);
        footerView = LayoutInflater.from(this).inflate(R.layout.ui_listfooter, null, false);
        searchFooterView = LayoutInflater.from(this).inflate(R.layout.ui_list_search_footer, null, false);
        noMessageView = LayoutInflater.from(this).inflate(R.layout.ui_list_nomessage, null, false);
        searchPanel = findViewById(R.id.search_rl);
        secondaryPanel = findViewById(R.id.second_header_rl);
        editPanel = findViewById(R.id.edit_header_rl);
        headerSearchET = findViewById(R.id.search_et);

        loadingMoreMessagesProgressBar.setIndeterminate(true);

        messagesListView.addFooterView(footerView);
        createMsg = findViewById(R.id.fab);
    }

    /**
     * The controller receives the button clicks, row clicks and search-field keys. The fab is
     * handled by onClick here, and the context menu is registered on the list.
     */
    @Override
    public void addListeners() {
        findViewById(R.id.search_btn).setOnClickListener(mClickListner);
        findViewById(R.id.go_btn).setOnClickListener(mClickListner);
        toolbar.findViewById(R.id.folder_label_btn).setOnClickListener(mClickListner);
        findViewById(R.id.sort_messages).setOnClickListener(mClickListner);
        findViewById(R.id.move_message_btn).setOnClickListener(mClickListner);
        findViewById(R.id.delete_message_btn).setOnClickListener(mClickListner);
        findViewById(R.id.clearable_button_clear).setOnClickListener(mClickListner);
        findViewById(R.id.edit_mode_btn).setOnClickListener(mClickListner);
        findViewById(R.id.cancel_btn).setOnClickListener(mClickListner);
        findViewById(R.id.mark_message_btn).setOnClickListener(mClickListner);
        selectBtn = findViewById(R.id.select_all_messages);
        selectBtn.setOnClickListener(mClickListner);
        createMsg.setOnClickListener(this);

        messagesListView.setAdapter(mAdapter);
        messagesListView.setItemsCanFocus(false);
        messagesListView.setOnItemClickListener(mClickListner);
        headerSearchET.setOnKeyListener(mClickListner);
        registerForContextMenu(messagesListView);
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The adapter wraps the same messages object that every update method changes.
     */
    private void setAdapterIfAny() {
        mAdapter = new AdapterMyMessage(this,
                R.layout.ui_message_list_row, messages);
    }

    private void registerEventReceivers() {
        EventsListeners.getInstance().registerListeners(this, ListinerCategory.LISTING);
    }

    private void unRegisterEventReceivers() {
        EventsListeners.getInstance().unRegisterAllListener(ListinerCategory.LISTING);
    }

    /**
     * On the first RELOAD in the LISTING category, it forwards a RELOAD to the MESSAGES_LIST
     * listeners and then closes this screen.
     */
    @Override
    public void broadCastEvent(ListinerCategory listinerCategory, ChangeEvents event, Bundle bundle) {
        if (listinerCategory == ListinerCategory.LISTING) {
            // reloadHandled lets only the first RELOAD through, because finish() does not end the
            // activity at once and further RELOAD events may still arrive. It is never reset, so
            // this instance handles at most one.
            if (event == ChangeEvents.RELOAD && !reloadHandled) {
                reloadHandled = true;
                EventsListeners.getInstance().broadCastEvent(ListinerCategory.MESSAGES_LIST,
                        ChangeEvents.RELOAD, null);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            startActivity(new Intent(this, ComposeMessage.class));
        }
    }

    /**
     * Callback from the controller that enters or leaves edit mode.
     */
    @Override
    public void handleToggleHeader(boolean bool) {
        toggleHeader(bool);
    }

    @Override
    protected long getDrawerSelection() {
        return 2;
    }

}
