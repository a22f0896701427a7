/*
 * Passes the RENAME_OBJECT ordinal and the folder to setFolderOperation on the Folders screen. The
 * rename itself is left to the screen, and the command holds nothing beyond these two references.
 */
package com.ixrino.cloudmessage.commands;

import com.ixrino.cloudmessage.activity.Folders;
import com.ixrino.cloudmessage.model.FolderInfo;
import com.ixrino.cloudmessage.utils.Constants;

/**
 * Opens the rename dialog of the Folders screen for one folder.
 */
public class FolderRenameCommand implements ICommand {

    private final Folders folders;
    private final FolderInfo folder;

    public FolderRenameCommand(Folders folders, FolderInfo folder) {
        this.folders = folders;
        this.folder = folder;
    }

    @Override
    public void executeCommand() {
        folders.setFolderOperation(Constants.ObjectOperations.RENAME_OBJECT.ordinal(), folder);
    }
}
