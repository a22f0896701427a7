/*
 * Decides whether an autocomplete prompt applies to a text and extracts the query typed after a
 * trigger character. The token must not be whitespace.
 */
package com.mobile.emojis.util

import java.util.regex.Pattern
import kotlin.math.min

class AutoCompleteHelper(
    private val text: CharSequence,
    private val token: Char
) {

    init {
        if (token.isWhitespace()) {
            throw IllegalStateException("Token cannot be white space")
        }
    }

    val shouldShowAutoComplete: Boolean get() {
        return text.contains(token).let { tokenExists ->
            if (tokenExists) {
                val lastIndexOfToken = text.lastIndexOf(token)
                val leadingCharIsWhiteSpace = lastIndexOfToken == 0 ||
                        text[lastIndexOfToken - 1].isWhitespace()
                leadingCharIsWhiteSpace
            } else {
                false
            }
        }
    }

    fun query(cursor: Int): String {
        val text = this.text
        if (text.isEmpty()) {
            return text.toString()
        } else if (cursor > text.length) {
            return ""
        }
        // The character at the cursor is included, e.g. "hi @bob" with cursor 5 takes "hi @bo" and
        // returns "bo", everything after the last token.
        val spannableTextToCursor = text.subSequence(0, min(cursor + 1, text.length)).toString()
        val lastIndexOfToken = spannableTextToCursor.lastIndexOf(token)
        val pattern = Pattern.compile("""$token\w*""")
        val matcher = pattern.matcher(spannableTextToCursor)
        while (matcher.find()) {
            val matchIndex = matcher.start()
            if (matchIndex == lastIndexOfToken) {
                val query = spannableTextToCursor.substring(matchIndex + 1)
                return query
            }
        }
        // Reached when no token comes before the cursor.
        return ""
    }
}
