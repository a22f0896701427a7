package com.ixrino.cloudmessage.commands;

/**
 * No-op command for the "no" choice of confirmation dialogs, so every button has a command to run.
 */
public class NullCommand implements ICommand {

    @Override
    public void executeCommand() {
        //Leave it empty, do nothing
    }
}
