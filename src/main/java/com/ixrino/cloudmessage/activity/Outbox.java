/*
 * Shows the outbox's pending messages in a list and lets the user retry, preview or delete them.
 * The list is refreshed from the database every two seconds, but only between onResume and
 * onPause. A Timer task posts each refresh to the main thread as a FetchDbMessagesTask, and its
 * result arrives in onFinished. onFinished refills the shared messages list that the adapter
 * displays and updates the options menu when the row count changes. Tapping a row stores
 * clickedPosition and clickedMessage for the dialog handlers to read. Both retry paths reset
 * status in the database and start OutboxService.
 */
package com.ixrino.cloudmessage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.adapter.AdapterPendingMessage;
import com.ixrino.cloudmessage.async.FetchDbMessagesTask;
import com.ixrino.cloudmessage.base.ActionbarBaseActivity;
import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.BaseModel;
import com.ixrino.cloudmessage.model.PendingMessage;
import com.ixrino.cloudmessage.services.OutboxService;
import com.ixrino.cloudmessage.utils.Utility;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class is used as a Activty for Outbox List View.
 * <p>
 */
public class Outbox extends ActionbarBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {
    /**
     * Refresh period in milliseconds; the first refresh runs with no delay.
     */
    private final static int AUTO_REFRESH_INTERVAL = 2000;
    /**
     * The adapter holds this same list, so onFinished and the delete handler change it in place
     * and then notify the adapter.
     */
    private List<BaseModel> messages;
    private ListView messagesListView;
    private FloatingActionButton composeMessageFab;
    private AdapterPendingMessage mAdapter;
    /**
     * Built again on every resume, because onPause cancels it and a cancelled Timer cannot
     * schedule more tasks.
     */
    private Timer autoRefresh;
    private FetchDbMessagesTask fetchDbMessagesTask;
    /**
     * Set in onItemClick before the dialog opens and read later by the preview and retry button
     * handlers.
     */
    private int clickedPosition;
    private PendingMessage clickedMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.menu.menu_outbox);

        setContentView(R.layout.ui_activity_message_list_common);

        messages = new ArrayList<>();
        messagesListView = findViewById(R.id.my_messages_list_view);
        composeMessageFab = findViewById(R.id.fab);
        mAdapter = new AdapterPendingMessage(this, R.layout.ui_drafts_row, messages);
        messagesListView.setAdapter(mAdapter);
        messagesListView.setOnItemClickListener(this);
        composeMessageFab.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A fresh Timer is needed here since the previous one was cancelled in onPause.
        autoRefresh = new Timer();
        // The Handler is created on the main thread, so the posted runnable starts the fetch there
        // rather than on the Timer's background thread.
        final Handler handler = new Handler();
        autoRefresh.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        fetchDbMessagesTask = new FetchDbMessagesTask(Outbox.this, Outbox.this, autoRefresh);
                        invokeBackgroundTasks(fetchDbMessagesTask);
                    }
                });
            }
        }, 0, AUTO_REFRESH_INTERVAL);

        ((MessageApplication) getApplicationContext()).checkForUpdates(this, false);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops further scheduled refreshes while the activity is in the background.
        autoRefresh.cancel();
    }

    @Override
    public void addBackgroundTasks() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fab) {
            startActivity(new Intent(Outbox.this, ComposeMessage.class));
        }
    }

    /**
     * Receives the fetched rows and casts data to List<BaseModel> without a check. For example, if
     * the count goes from 3 rows to 0, the menu is invalidated and the retry item is hidden.
     */
    @Override
    public void onFinished(boolean success, Object data, String calledFROM) {
        // The count is taken before the list is cleared so it can be compared with the new count
        // below.
        int currentMsgCount = mAdapter != null ? mAdapter.getCount() : 0;
        messages.clear();
        messages.addAll((List<BaseModel>) data);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            if (currentMsgCount != mAdapter.getCount()) {
                supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * The retry item is shown only when the adapter has rows, and this runs again whenever
     * supportInvalidateOptionsMenu is called.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if (mAdapter == null || mAdapter.isEmpty()) {
            menu.findItem(R.id.retry_msgs).setVisible(Boolean.FALSE);
        } else {
            menu.findItem(R.id.retry_msgs).setVisible(Boolean.TRUE);
        }
        return Boolean.TRUE;
    }

    /**
     * Resets every outbox message in the database and then refreshes at once instead of waiting
     * for the next timer tick, before starting OutboxService to send them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.retry_msgs) {
            DBAdapter dbAdapter = DBAdapter.getInstance(getApplicationContext());
            dbAdapter.retryAllOutBoxMessages();
            fetchDbMessagesTask = new FetchDbMessagesTask(Outbox.this, Outbox.this, autoRefresh);
            invokeBackgroundTasks(fetchDbMessagesTask);
            Intent messageIntent = new Intent();
            messageIntent.setClass(this, OutboxService.class);
            startService(messageIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the row's status and either returns early or shows a dialog offering preview, retry
     * with an optional wait-for-wifi setting, and delete.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View selectedView, final int position, long id) {

        clickedPosition = position;
        final PendingMessage selectedMessage = (PendingMessage) messages.get(position);
        clickedMessage = selectedMessage;
        final AlertDialog.Builder builder;
        DBAdapter dbAdapter = DBAdapter.getInstance(getApplicationContext());
        // The status is read from the database rather than the list, because the list can be up to
        // one refresh interval old.
        int status = dbAdapter.getOutBoxMessageStatus(((PendingMessage) messages.get(position)).getData().getMessageID(), ((PendingMessage) messages.get(position)).getData().getLocalId());

        // No dialog opens for a status whose ordinal comes after WAITING_WIFI, up to and including
        // SENT, so this test depends on the enum's declaration order.
        if (status <= PendingMessage.PendingMessageStatus.SENT.ordinal() && status > PendingMessage.PendingMessageStatus.WAITING_WIFI.ordinal()) {
            return;
        }

        builder = new AlertDialog.Builder(this);
        LinearLayout layout = new LinearLayout(this);
        TextView humanizedStatusTV = new TextView(this);
        final CheckBox wifiCheck = new CheckBox(this);

        layout.setOrientation(LinearLayout.VERTICAL);
        // The status text uses the status cached in the list, not the database status read above.
        humanizedStatusTV.setText("\t" + PendingMessage.getObHumanizedStatus().get(PendingMessage.PendingMessageStatus.get(((PendingMessage) messages.get(position)).getStatus())) + "\n");

        wifiCheck.setText(R.string.label_wait_wifi);
        // The checkbox shows the global wait-for-wifi preference and writes it back as soon as it
        // is toggled, which decides the status a later retry sets.
        wifiCheck.setChecked(Utility.getInstance().isWaitForWifi());
        wifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Utility.getInstance().setWaitForWifi(wifiCheck.isChecked());
            }
        });

        layout.setBackgroundColor(Color.WHITE);
        layout.addView(humanizedStatusTV);
        layout.addView(wifiCheck);

        builder.setView(layout);
        builder.setCancelable(true);


        // Preview and retry both go to this activity's onClick(DialogInterface, int), which acts
        // on clickedMessage.
        builder.setPositiveButton(getString(R.string.label_preview), this);
        builder.setNegativeButton(getString(R.string.label_retry_sending), this);
        // Delete uses the captured message, not clickedPosition.
        builder.setNeutralButton(R.string.label_delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (messages == null || messages.isEmpty()) {
                    return;
                }
                DBAdapter dbAdapter = DBAdapter.getInstance(getApplicationContext());
                // The database is opened explicitly for the delete and closed afterwards.
                dbAdapter.open();
                dbAdapter.deleteOutBoxMessage(selectedMessage.getData().getMessageID(), selectedMessage.getData().getLocalId());
                dbAdapter.closeReadableDatabase();
                // The row is removed from the local list so it disappears now, before the next
                // refresh.
                messages.remove(selectedMessage);

                mAdapter.notifyDataSetChanged();
                supportInvalidateOptionsMenu();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setTitle(getString(R.string.label_error_info_dialog));
        alertDialog.show();
    }


    /**
     * Handles only the positive and negative buttons, because delete has its own listener.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                this.onPositiveBtnClicked(clickedPosition);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                onNegativeBtnClicked(clickedPosition);
                break;
        }
    }

    /**
     * Acts on clickedMessage, not on the position passed in. The retry status is WAITING_WIFI when
     * the wait-for-wifi preference is on and QUEUED otherwise.
     */
    private void onNegativeBtnClicked(int position) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        DBAdapter dbAdapter = DBAdapter.getInstance(getApplicationContext());
        if (Utility.getInstance().isWaitForWifi()) {
            dbAdapter.retryOutBoxMessage(clickedMessage.getData().getMessageID(), clickedMessage.getData().getLocalId(), PendingMessage.PendingMessageStatus.WAITING_WIFI.ordinal());
        } else {
            dbAdapter.retryOutBoxMessage(clickedMessage.getData().getMessageID(), clickedMessage.getData().getLocalId(), PendingMessage.PendingMessageStatus.QUEUED.ordinal());
        }
        // Refreshes at once so the new status shows without waiting for the timer.
        fetchDbMessagesTask = new FetchDbMessagesTask(Outbox.this, Outbox.this, autoRefresh);

        invokeBackgroundTasks(fetchDbMessagesTask);

        Intent intent = new Intent();
        intent.setClass(this, OutboxService.class);
        startService(intent);
    }

    /**
     * Builds the recipient text for OutboxDetail from recipients, groups and custom groups,
     * dropping separators around empty parts.
     */
    private void onPositiveBtnClicked(int position) {
        if (this.messages == null || this.messages.isEmpty()) {
            return;
        }
        String recpListCSV;

        PendingMessage pendingMessage = clickedMessage;
        // Example: recp "a", groups "" and custom "c" give "a,,c"; the empty groups remove the
        // first comma, leaving "a,c". With recp "a", groups "b" and custom "" the text is "a,b,",
        // and the last character is cut to give "a,b".
        recpListCSV = pendingMessage.getRecp() + "," + pendingMessage.getGroups() + "," + pendingMessage.getCustomGroups();

        if ("".equals(pendingMessage.getRecp())) {
            recpListCSV = recpListCSV.replaceFirst(",", "");
        }
        if ("".equals(pendingMessage.getGroups())) {
            recpListCSV = recpListCSV.replaceFirst(",", "");
        }

        // The empty check avoids calling substring with -1 when every part was empty and both
        // commas are already gone.
        if ("".equals(pendingMessage.getCustomGroups()) && !"".equals(recpListCSV)) {
            recpListCSV = recpListCSV.substring(0, recpListCSV.length() - 1);
        }
        // These extra keys are the ones OutboxDetail reads.
        Bundle extras = new Bundle();
        extras.putString("to", recpListCSV);
        extras.putString("subject", pendingMessage.getData().getSubject());
        extras.putInt("attachmentCount", pendingMessage.getData().getMessageAttachments().size());
        extras.putString("body", pendingMessage.getData().getBody());
        Intent intent = new Intent(Outbox.this, OutboxDetail.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
