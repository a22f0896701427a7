/*
 * Collects BaseAsyncTask instances so that all of them can be cancelled in one call, and carries
 * an active flag that callers set and read; nothing in the class itself reads that flag.
 */
package com.tallenia.async;

import com.renleTro.common.CrashLogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Class {@code AsyncPool}
 * added for saving asyncs
 */

public class AsyncPool {

    private List<BaseAsyncTask> poolList;
    private boolean isActive;

    public AsyncPool() {
        this.poolList = new ArrayList<>();
        this.isActive = true;
    }

    public void addToPool(BaseAsyncTask asyncTask) {
        try {
            poolList.add(asyncTask);
        } catch (ArrayIndexOutOfBoundsException e) {
            CrashLogHelper.INSTANCE.printData(e.toString());
        }
    }

    public void removeAllFromPool() {
        if (poolList != null) {
            for (int i = 0, c = poolList.size(); i < c; i++) {
                // Passing true lets a task that is already running be interrupted; the list is
                // cleared only after every task has been cancelled.
                poolList.get(i).cancel(true);
            }

            poolList.clear();
        }
    }

    public boolean isEmpty() {
        return poolList != null && poolList.isEmpty();
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }
}
