/*
 * Routes a folder delete action from the Folders screen. Any operation other than
 * FINALIZE_OPERATION, such as DELETE_OBJECT, goes to setFolderOperation with the folder. The
 * finalize step runs DeleteFolderTask through the screen's executeAsync when a network is
 * available. Otherwise it only shows the network-unavailable toast.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.R;
import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.async.DeleteFolderTask;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.utils.Constants;
import com.ixrino.cloudmessage.utils.Utility;

/**
 * DELETE_OBJECT asks the screen to confirm; FINALIZE_OPERATION deletes the folder on the server.
 */
public class FolderDeleteCommand implements ICommand {

    private final Folders folders;
    private final int operation;
    private final FolderInfo folder;

    public FolderDeleteCommand(Folders folders, int operation, FolderInfo folder) {
        this.folders = folders;
        this.operation = operation;
        this.folder = folder;
    }

    @Override
    public void executeCommand() {
        if (operation != Constants.ObjectOperations.FINALIZE_OPERATION.ordinal()) {
            folders.setFolderOperation(operation, folder);
        } else if (Utility.getInstance().isNetworkAvailable(folders)) {
            folders.executeAsync(new DeleteFolderTask(folders, folder));
        } else {
            Utility.getInstance().showToast(folders, folders.getString(R.string.error_network_unavailable));
        }
    }
}
