/*
 * Routes folder reorder steps on the Folders screen. Non-finalize operations go to the
 * single-argument setFolderOperation, with no folder. The finalize step sends folderIds in a
 * ReorderFolderTask when a network is available. Offline, modifyFolderAdapter(false) is called
 * before the network toast, and nothing is sent.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.async.ReorderFolderTask;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * FINALIZE_OPERATION sends the new folder order; any other operation is handed to the screen.
 */
public class FolderReorderCommand implements ICommand {

    private final Folders folders;
    private final int operation;
    private final String folderIds;

    public FolderReorderCommand(Folders folders, int operation, String folderIds) {
        this.folders = folders;
        this.operation = operation;
        this.folderIds = folderIds;
    }

    @Override
    public void executeCommand() {
        if (operation != Constants.ObjectOperations.FINALIZE_OPERATION.ordinal()) {
            folders.setFolderOperation(operation);
        } else if (Utility.getInstance().isNetworkAvailable(folders)) {
            folders.executeAsync(new ReorderFolderTask(folders, folderIds));
        } else {
            // Runs only on the offline path; the online path leaves the adapter to the task and
            // the screen.
            folders.modifyFolderAdapter(false);
            Utility.getInstance().showToast(folders, folders.getString(R.string.error_network_unavailable));
        }
    }
}
