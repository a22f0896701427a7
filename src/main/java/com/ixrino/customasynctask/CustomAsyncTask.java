/*
 * AsyncTask base whose executeOnExecutor() runs on the shared THREAD_POOL_EXECUTOR, so tasks run
 * in parallel instead of one after another as with execute().
 */
package com.ixrino.customasynctask;

import android.os.AsyncTask;

public abstract class CustomAsyncTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

    public final AsyncTask<P, Pr, R> executeOnExecutor() {
        return executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public final boolean getCancelled() {
        return isCancelled();
    }
}
