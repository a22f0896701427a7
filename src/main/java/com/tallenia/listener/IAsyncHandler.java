/*
 * Contract for starting, resuming, pooling and stopping background BaseAsyncTask work.
 */
package com.tallenia.listener;

import com.tallenia.async.BaseAsyncTask;

public interface IAsyncHandler {
    void invokeBackgroundTasks(BaseAsyncTask... threads);

    void resumeTasks();

    void initializePool();

    void killAllTasks();
}
