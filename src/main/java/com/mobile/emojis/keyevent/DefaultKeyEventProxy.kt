/*
 * Handles key presses on editable text in two stages. Arrow keys go first to a DpadKeyEvent. Then
 * a backspace with a collapsed cursor right at the end of an ErasableSpan deletes that span's
 * whole text at once.
 */
package com.mobile.emojis.keyevent

import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import com.mobile.emojis.model.ErasableSpan

internal class DefaultKeyEventProxy internal constructor() : KeyEventProxy {

    private val dpadKeyEvent: DpadKeyEvent = DpadKeyEvent()

    override fun onKeyEvent(keyEvent: KeyEvent, text: Editable?): Boolean {
        if (text != null) {
            if (dpadKeyEvent.onKeyEvent(keyEvent, text)) {
                return true
            }
            if (keyEvent.keyCode == KeyEvent.KEYCODE_DEL && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val selectionStart = Selection.getSelectionStart(text)
                val selectionEnd = Selection.getSelectionEnd(text)
                // Returning false leaves a selected range to whatever handles the key next.
                if (selectionEnd != selectionStart) {
                    return false
                }

                val spans = text.getSpans(selectionStart, selectionEnd, ErasableSpan::class.java)

                if (spans != null) {
                    var last: ErasableSpan? = null
                    for (span in spans) {
                        val end = text.getSpanEnd(span)
                        // Only a span ending exactly at the cursor counts. For example, with a
                        // span over 3..7 and the cursor at 7, the text 3..7 is removed; with the
                        // cursor at 5, inside that span, nothing is removed.
                        if (end == selectionStart) {
                            last = span
                            break
                        }
                    }
                    if (last != null) {
                        text.replace(text.getSpanStart(last), text.getSpanEnd(last), "")
                        return true
                    }
                }
            }
        }
        return false
    }
}
