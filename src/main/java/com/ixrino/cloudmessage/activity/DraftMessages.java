/*
 * Shows draft messages stored in the local database. The id 11 and the table name draft_messages
 * are shared by the fetch, resync and delete tasks and by beginUpdate. While the screen is in the
 * foreground, a Timer posts an adapter refresh to the main thread every 2000 ms, so changes to row
 * status show without a reload; onPause cancels it. Each resume empties the list and calls
 * beginUpdate with this screen's hash code. Tapping a row opens ComposeMessage unless the draft is
 * sending, and deletion is offered only for rows that are neither sending nor uploading
 * attachments.
 */
package com.ixrino.cloudmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.DraftsAdapter;
import com.ixrino.cloudmessage.async.AsyncTaskResyncAllMessages;
import com.ixrino.cloudmessage.async.DeleteBulkMessageTask;
import com.ixrino.cloudmessage.async.FetchAllDBMessagesTask;
import com.ixrino.cloudmessage.base.MessagesList;
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.observable.MessageViewObservable;
import com.ixrino.cloudmessage.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This activity shows all draft messages from sqlite database.
 *
 */
public class DraftMessages extends MessagesList implements IMessageViewObserver {
    /**
     * Interval for auto-refresh messages (which calls every time after this interval).
     */
    private static final int AUTO_REFRESH_INTERVAL = 2000;
    /**
     * Timer for auto-refresh messages.
     */
    private Timer autoRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.menu.menu_folder_messages, R.menu.context_menu_delete);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.runPersistentServices(this);
        // A new Timer is needed on every resume because onPause cancels the previous one, and a
        // cancelled java.util.Timer cannot schedule further tasks.
        autoRefresh = new Timer();
        // The Handler is created on the main thread here, while the TimerTask runs on the Timer's
        // own thread, so adapter notification has to be posted back through it.
        final Handler handler = new Handler();
        // The first refresh fires immediately (delay 0), then every AUTO_REFRESH_INTERVAL
        // milliseconds until cancelled.
        autoRefresh.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(() -> {
                    if (getMessageAdapter() != null) {
                        getMessageAdapter().notifyDataSetChanged();
                    }
                });
            }
        }, 0, AUTO_REFRESH_INTERVAL);
        if (isForcedRefreshed()) {
            setForcedRefreshed(false);
        }
        // The old rows are cleared and the adapter told before beginUpdate(11) is issued, so the
        // screen starts empty rather than showing stale drafts.
        if (getMessages() != null && getMessageAdapter() != null) {
            getMessages().clear();
            getMessageAdapter().notifyDataSetChanged();
            beginUpdate(hashCode());
        }
        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setForcedRefreshed(false);
        // Relies on onResume having created the timer; cancelling stops the periodic posts while
        // the screen is not visible.
        autoRefresh.cancel();
    }

    @Override
    protected void addListeners() {
        MessageViewObservable.getInstance().addObserver(this);
        // 11 is the same value hashCode returns and the tasks below receive.
        MessageViewObservable.getInstance().beginUpdate(11);
    }

    @Override
    protected void setAdapterIfAny() {
        setMessageAdapter(new DraftsAdapter(this, R.layout.ui_drafts_row, getMessages()));
        getMessagesListView().setAdapter(getMessageAdapter());
    }

    @Override
    public void initializeDbMessagesTask(int userOptionPosition) {
        // The offset is the adapter's current row count, so a fetch continues after rows already
        // loaded; it falls back to 0 before the adapter exists.
        setFetchDBMessagesTask(new FetchAllDBMessagesTask(this,
                getMessageAdapter() != null ? getMessageAdapter().getCount() : 0,
                11, "draft_messages", userOptionPosition, "Draft"));
    }

    @Override
    public void initializeResyncMessagesTask() {
        setReSyncMessagesTask(new AsyncTaskResyncAllMessages(this, 11, "draft_messages", "Draft"));
    }

    @Override
    public void initializeDeleteMessageTask(SavedMessage savedMessage) {
        // The draft's numeric id is passed as its decimal string, for example 42 becomes "42".
        setDeleteMessageTask(new DeleteBulkMessageTask(this, 11, Integer.toString(savedMessage.getMessageID()), true));
    }

    @Override
    public void initializeRestoreMessageTask(SavedMessage savedMessage) {
        // No implementation needed.
    }

    @Override
    public boolean equals(Object obj) {
        // Every DraftMessages instance counts as equal, which matches the constant hash code
        // below.
        return obj instanceof DraftMessages;
    }

    @Override
    public final int hashCode() {
        // Constant 11 keeps hashCode consistent with equals and serves as this screen's id in
        // beginUpdate(hashCode()).
        return 11;
    }

    @Override
    protected void initUIComponents() {
    }

    @Override
    protected void loadSearchMessages() {
    }

    @Override
    protected void onClicked(int position) {
        SavedMessage currentDraft = ((SavedMessage) getMessages().get(position));
        // A draft that is currently being sent is not reopened for editing; a tap on it does
        // nothing.
        if (currentDraft.getStatus() != PendingMessage.PendingMessageStatus.SENDING.ordinal()) {
            Intent draftIntent = new Intent(this, ComposeMessage.class);
            draftIntent.putExtra("IS_A_DRAFT_MESSAGE", true);
            draftIntent.putExtra("DRAFT_MESSAGE", currentDraft);
            startActivity(draftIntent);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Guards against a position past the end of the message list, such as a row beyond the
        // loaded drafts.
        if (info.position < getMessages().size()) {
            int currentStatus = ((SavedMessage) getMessages().get(info.position)).getStatus();
            // Excludes option to delete for sending and saving attachment draft messages.
            boolean allowOperation = info.targetView != getFooterView()
                    && currentStatus != PendingMessage.PendingMessageStatus.SENDING.ordinal()
                    && currentStatus != PendingMessage.PendingMessageStatus.UPLOADING_ATTACHMENTS.ordinal();
            if (allowOperation) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.context_menu_delete, menu);
                menu.setHeaderTitle(R.string.menu_action);
            }
        }
    }
}
