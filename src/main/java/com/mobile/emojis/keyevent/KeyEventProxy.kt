/*
 * Lets a handler consume a key press on editable text, reporting whether it did.
 */
package com.mobile.emojis.keyevent

import android.text.Editable
import android.view.KeyEvent

internal interface KeyEventProxy {
    fun onKeyEvent(keyEvent: KeyEvent, text: Editable?): Boolean
}
