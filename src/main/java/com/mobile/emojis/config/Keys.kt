/*
 * Preference keys; the string of EMOJI_MAP names the stored emoji JSON that Utils reads.
 */
package com.mobile.emojis.config

enum class Keys(val key: String) {
    EMOJI_MAP("emojiMap")
}
