/*
 * Executed as a command, it casts the stored context to ComposeMessage and saves the draft there;
 * any other context type throws ClassCastException.
 */
package com.ixrino.cloudmessage.commands

import android.content.Context

import com.ixrino.cloudmessage.activity.ComposeMessage

class AddAutoSaveDraftCommand(pContext: Context) : ICommand {
    private val pContext: Context
    override fun executeCommand() {
        val objComposeMessage: ComposeMessage = pContext as ComposeMessage
        objComposeMessage.onSaveDraftsMessage()
    }

    init {
        this.pContext = pContext
    }
}
