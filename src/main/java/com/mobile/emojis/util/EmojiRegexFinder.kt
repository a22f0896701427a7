/*
 * Finds emoji codes: a colon followed by word characters, as in ":smile".
 */
package com.mobile.emojis.util

class EmojiRegexFinder(string: String) : RegexFinder(":\\w*", string)
