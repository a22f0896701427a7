/*
 * Handles a push notification when it is opened: it routes to the right screen and closes itself.
 * Nothing is started unless a member id is stored. A "thread" extra opens the conversation list
 * with the pushed thread. A "live_stream" extra loads the streaming configuration and opens the
 * viewer if it is already on top, or the dashboard if not. Anything else opens the message list
 * with the inbox selected.
 */
package com.ixrino.cloudmessage.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrino.cloudmessage.db.DBAdapter;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.utils.Utility;
import com.bridalio.model.push.PushReceiverDTO;
import com.bridalio.view.activity.DownstreamActivity;
import com.bridalio.view.activity.LSDashboardActivity;
import com.tallenia.enums.IntentKeys;
import com.tallenia.model.PushData;

import java.util.List;
import java.util.Objects;

public class PushReceiverActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty member id means no one is signed in, so the activity just closes.
        if (Utility.getInstance().getMemberId().length() > 0) {
            Intent intent = new Intent();
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("thread")) {
                PushData pushData = (PushData) getIntent().getExtras().get("thread");
                intent.setClass(this, MyConversationListActivity.class);
                intent.putExtra(IntentKeys.THREAD_ID.value, pushData);
                // finish() only marks the activity to close; the startActivity call below still
                // runs.
                finish();
            } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("live_stream")) {
                Utility.fetchS3Configuration();
                Utility.initLiveStreamingConfiguration(this);
                finish();
                // The live-stream check runs after the configuration calls above. It looks at the
                // app's own tasks, not at this activity.
                if (isViewingStream()) {
                    intent.setClass(this, DownstreamActivity.class);
                } else {
                    intent.setClass(this, LSDashboardActivity.class);
                }
                PushReceiverDTO streamInfo = (PushReceiverDTO) getIntent().getExtras().get("live_stream");
                intent.putExtra("live_stream_push", true);
                // A missing "live_stream" value makes requireNonNull throw here, before any screen
                // is started.
                intent.putExtra("live_user_id", Objects.requireNonNull(streamInfo).getMemberId());
                intent.putExtra("stream_type", Objects.requireNonNull(streamInfo).getStreamType());
                intent.putExtra("live_user_name", Objects.requireNonNull(streamInfo).getMemberName());
            } else {
                intent.setClass(this, MyMessages.class);
                DBAdapter dbAdapter = DBAdapter.getInstance(this);
                // The inbox is set as the current folder before MyMessages starts, using the id
                // stored for the "Inbox" folder; the trailing 0 is passed as given.
                FolderInfo inboxFolder = new FolderInfo(dbAdapter.getFolderId("Inbox"), "Inbox", 0);
                Utility.getInstance().setCurrentFolder(inboxFolder);
                intent.putExtra("isFromPushReceiver", true);
                finish();
            }
            startActivity(intent);
        } else {
            finish();
        }
    }

    private boolean isViewingStream() {
        final String DOWNSTREAMACTIVITY = DownstreamActivity.class.getName();
        return isActivityOnTop(DOWNSTREAMACTIVITY);
    }

    /**
     * Checks the top activity of each task that belongs to this app. It returns true on the first
     * class-name match; tasks with no top activity are skipped.
     */
    private boolean isActivityOnTop(String activityName) {
        ActivityManager am = (ActivityManager)
                getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> running = am.getAppTasks();
        for (ActivityManager.AppTask task : running) {
            ComponentName componentName = task.getTaskInfo().topActivity;
            if (componentName != null) {
                if (componentName.getClassName().equals(activityName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
