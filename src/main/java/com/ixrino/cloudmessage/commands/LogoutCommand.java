/*
 * Logs the member out in two steps. executeCommand posts to the main thread and, when online,
 * starts the push unsubscribe through PushUtils, passing this command, which exposes onLogout.
 * onLogout does the local cleanup. Offline, only a toast is shown and the session stays.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.UserSession;
import com.ixrino.cloudmessage.services.DraftService;
import com.ixrino.cloudmessage.services.OfflineOperations;
import com.ixrino.cloudmessage.services.OutboxService;
import com.ixrino.cloudmessage.utils.PushUtils;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * Unsubscribes the device from push, then clears the session and data and opens the login screen.
 */
public class LogoutCommand implements ICommand {

    private final Context context;
    private final boolean showDialog;

    public LogoutCommand(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    @Override
    public void executeCommand() {
        // Posting to the main looper lets the command be run from any thread, because the toast
        // and the PushUtils call then run on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (Utility.getInstance().isNetworkAvailable(context)) {
                new PushUtils(this, context, showDialog).unSubscribeTopics();
            } else {
                Utility.getInstance().showToast(context, context.getString(R.string.error_network_unavailable));
            }
        });
    }

    public void onLogout() {
        // The application context keeps the cleanup independent of the calling screen, which the
        // task-clearing start below closes.
        Context appContext = context.getApplicationContext();
        // The upload, draft and offline-replay services are stopped before the session is cleared.
        appContext.stopService(new Intent(appContext, OutboxService.class));
        appContext.stopService(new Intent(appContext, DraftService.class));
        appContext.stopService(new Intent(appContext, OfflineOperations.class));
        Utility.getInstance().logoutUser(appContext);
        Utility.clearQCDraft();
        Utility.clearQCAnchorTime();
        // Resets the stored unread count and the badge to zero for the next user.
        Utility.getInstance().updateUnreadCountAndBadge(0);
        Intent intent = new Intent(appContext, UserSession.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // removes the old screens so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        appContext.startActivity(intent);
    }
}
