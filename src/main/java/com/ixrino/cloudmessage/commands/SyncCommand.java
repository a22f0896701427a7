/*
 * Starts a message sync task with the given screen visibility, either on AsyncTask's default
 * executor or on its thread pool.
 */
package com.ixrino.cloudmessage.commands;

import android.content.Context;
import android.os.AsyncTask;

import com.ixrino.cloudmessage.async.SyncMessagesTask;
import com.ixrino.cloudmessage.utils.Constants;

public class SyncCommand implements ICommand {

    private Context mContext;
    private Constants.ScreenVisibility mScreenVisibility;

    public SyncCommand(Context context, Constants.ScreenVisibility visibility) {
        this.mContext = context;
        this.mScreenVisibility = visibility;
    }

    @Override
    public void executeCommand() {
        new SyncMessagesTask(mContext, mScreenVisibility).execute();
    }


    /**
     * The thread pool lets this sync run alongside other AsyncTasks instead of queuing behind them
     * on the default serial executor.
     */
    public void executeCommandOnExecutor(){
        new SyncMessagesTask(mContext ,mScreenVisibility)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



}
