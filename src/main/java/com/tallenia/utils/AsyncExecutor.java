/*
 * Static entry point that starts a BaseAsyncTask through its executeOnExecutor method; never
 * instantiated.
 */
package com.tallenia.utils;

import com.tallenia.async.BaseAsyncTask;

public class AsyncExecutor {
    private AsyncExecutor() {
        throw new IllegalStateException(QCConstants.UTILITY_CLASS);
    }
    public static void executeAsyncTask(BaseAsyncTask baseAsyncTask)
    {
        baseAsyncTask.executeOnExecutor();
    }
}
