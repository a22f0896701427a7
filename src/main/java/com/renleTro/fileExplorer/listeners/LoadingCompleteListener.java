package com.renleTro.fileExplorer.listeners;

import com.renleTro.fileExplorer.synchronousTasks.AsyncLoader;

/**
 * This is used as the manager to get notify for each loading call backs from the background process
 */
public interface LoadingCompleteListener {

    /**
     * Load from the from the background process
     *
     * @param loader
     */
    void onLoadingComplete(AsyncLoader loader);

}
