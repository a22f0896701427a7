/*
 * Scans a string for successive matches of a regex, keeping a cursor in startIndex. expression and
 * the index getters read the most recent successful match.
 */
package com.mobile.emojis.util

import java.util.regex.Pattern

abstract class RegexFinder(
        private val regex: String,
        private val string: String
) {

    private var startIndex: Int = 0
    private var previousStartIndex: Int = startIndex
    private var _expressionStartIndex: Int? = null
    /**
     * Throws if read before any hasExpression call has returned true.
     */
    val expressionStartIndex get() = _expressionStartIndex!!
    private var _expressionEndIndex: Int? = null
    val expressionEndIndex get() = _expressionEndIndex!!

    // Each call continues searching after the end of the previous match.
    fun hasExpression(): Boolean {
        val subString = string.substring(startIndex)
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(subString)
        return if (matcher.find()) {
            // Matcher offsets are relative to the substring, so startIndex is added back, e.g.
            // startIndex 4 and a match at 2..6 give indices 6..10.
            _expressionStartIndex = startIndex + matcher.start()
            _expressionEndIndex = startIndex + matcher.end()
            previousStartIndex = startIndex
            startIndex += matcher.end()
            true
        } else {
            false
        }
    }

    val expression: String
        get() = string.substring(expressionStartIndex, expressionEndIndex)
}
