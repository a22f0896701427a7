/*
 * On execution it casts the stored context to ComposeMessage and calls onDiscardDraftMessage, so
 * the context must be that activity or the cast throws.
 */
package com.ixrino.cloudmessage.commands

import android.content.Context

import com.ixrino.cloudmessage.activity.ComposeMessage

// Discards the draft of the ComposeMessage screen.
class DiscardAutoDraftCommand(pContext: Context) : ICommand {
    private val pContext: Context
    override fun executeCommand() {
        val objComposeMessage: ComposeMessage = pContext as ComposeMessage
        objComposeMessage.onDiscardDraftMessage()
    }

    init {
        this.pContext = pContext
    }
}
