/*
 * Saves a draft message through DraftsHandler and can trigger its upload. The upload path first
 * marks the draft service as allowed through ServiceUtils. It starts DraftService in the
 * foreground only when a network is available, so offline the draft just stays stored locally. The
 * context is then finished whenever it is an Activity, even when the draft was null and nothing
 * was saved.
 */
package com.ixrino.cloudmessage.commands;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrino.cloudmessage.handlers.DraftsHandler;
import com.ixrino.cloudmessage.model.SavedMessage;
import com.ixrino.cloudmessage.services.DraftService;
import com.ixrino.cloudmessage.utils.ServiceUtils;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * Stores the message as a local draft; DraftService uploads it, at once when viaService is set.
 * A calling screen is closed.
 */
public class AddDraftCommand implements ICommand {

    private final Context context;
    private final SavedMessage draftMessage;
    private final boolean viaService;

    public AddDraftCommand(Context context, SavedMessage draftMessage, boolean viaService) {
        this.context = context;
        this.draftMessage = draftMessage;
        this.viaService = viaService;
    }

    @Override
    public void executeCommand() {
        if (draftMessage != null) {
            DraftsHandler.addDraftMessage(draftMessage);
            if (viaService) {
                ServiceUtils.INSTANCE.setDraftServiceAllowed(true);
                if (Utility.getInstance().isNetworkAvailable(context)) {
                    // Android requires a service started this way to promote itself with
                    // startForeground shortly after it starts.
                    context.startForegroundService(new Intent(context, DraftService.class));
                }
            }
        }
        // A non-Activity context, such as an application context, is left alone.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
