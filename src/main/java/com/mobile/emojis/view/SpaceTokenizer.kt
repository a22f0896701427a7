package com.mobile.emojis.view

import android.widget.MultiAutoCompleteTextView

/**
 * Both whitespace and '@' count as separators.
 */
class SpaceTokenizer : MultiAutoCompleteTextView.Tokenizer {

  // index just after the last separator before the cursor (or 0)
  override fun findTokenStart(text: CharSequence, cursor: Int): Int {
    // Scans backward from the cursor. For "hi @bob" with the cursor at 7,
    // the '@' at 3 is found, so the result is 4.
    var i = cursor
    while (i > 0) {
      if (Character.isWhitespace(text[i - 1]) || text[i - 1] == '@') {
        break
      }
      i--
    }
    return i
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
    return text
  }
}
