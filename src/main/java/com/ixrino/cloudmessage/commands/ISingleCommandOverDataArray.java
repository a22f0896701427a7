package com.ixrino.cloudmessage.commands;

/**
 * An action that receives the index of the option picked from a list dialog.
 */
public interface ISingleCommandOverDataArray {

    void executeCommand(int which);
}
