/*
 * Makes left and right arrow presses jump over image spans in editable text. Each direction reads
 * the current selection and looks up image spans at the selection end. It then moves only that end
 * to the far side of a matching span, passing the selection start through unchanged. A press that
 * matches no span returns false, meaning the key was not consumed.
 */
package com.mobile.emojis.keyevent

import android.text.Editable
import android.text.Selection
import android.text.style.ImageSpan
import android.view.KeyEvent

internal class DpadKeyEvent : KeyEventProxy {

    override fun onKeyEvent(keyEvent: KeyEvent, text: Editable?): Boolean {
        if (text != null) {
            if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val selectionStart = Selection.getSelectionStart(text)
                val selectionEnd = Selection.getSelectionEnd(text)

                val spans = text.getSpans(selectionEnd, selectionEnd, ImageSpan::class.java)

                if (spans != null) {
                    if (spans.isNotEmpty()) {
                        // Move the selection end to the start of an image span that ends at it.
                        for (span in spans) {
                            val end = text.getSpanEnd(span)
                            // For example, with an image span over 4..5 and the selection end at
                            // 5, the end moves to 4. A span that merely covers the end without
                            // ending there is skipped.
                            if (end == selectionEnd) {
                                Selection.setSelection(
                                        text,
                                        selectionStart,
                                        text.getSpanStart(span)
                                )
                                return true
                            }
                        }
                    }
                }
            }

            if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.action == KeyEvent.ACTION_DOWN) {
                val selectionStart = Selection.getSelectionStart(text)
                val selectionEnd = Selection.getSelectionEnd(text)

                val spans = text.getSpans(selectionEnd, selectionEnd, ImageSpan::class.java)

                if (spans != null) {
                    if (spans.isNotEmpty()) {
                        // Move the selection end to the end of an image span that starts at it.
                        for (span in spans) {
                            val start = text.getSpanStart(span)
                            val end = text.getSpanEnd(span)
                            // This mirrors the left case: a span over 5..6 with the selection end
                            // at 5 moves the end to 6. A span that only covers the end is skipped.
                            if (start == selectionEnd) {
                                Selection.setSelection(text, selectionStart, end)
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }
}
