package com.ixrino.cloudmessage.commands;

/**
 * An action run by a dialog button or menu choice.
 */
public interface ICommand {

    void executeCommand();
}
