package com.mobile.emojis.view

import android.widget.MultiAutoCompleteTextView

/**
 * Both whitespace and '@' count as separators.
 */
class SpaceTokenizer : MultiAutoCompleteTextView.Tokenizer {

  // first separator index (or -1), but never before the cursor
  override fun findTokenStart(text: CharSequence, cursor: Int): Int {
    val len = text.length
    // Scans from the start of the text, not from the cursor. For "hi @bob" with the cursor at 7,
    // the space at 2 is found, and since 2 < 7 the result is 7.
    var i = 0
    while (i < len) {
      if (Character.isWhitespace(text[i]) || text[i] == '@') {
        break
      }
      i++
    }
    if (i == len) {
      i = -1
    }
    return if (i > cursor) i else cursor
  }

  // last separator index (or -1), but never before the cursor
  override fun findTokenEnd(text: CharSequence, cursor: Int): Int {
    var i = text.length - 1
    while (i >= 0) {
      if (Character.isWhitespace(text[i]) || text[i] == '@') {
        break
      }
      i--
    }
    return if (i > cursor) i else cursor
  }

  override fun terminateToken(text: CharSequence): CharSequence {
    // A chosen completion is inserted with nothing added after it.
    return ""
  }
}
