/*
 * Receives the tapped Emoji; SlidePagerAdapter hands one instance to every page's EmojiAdapter.
 */
package com.mobile.emojis.listener

import com.mobile.emojis.model.Emoji

interface OnEmojiClickListener {
    fun onEmojiClicked(emoji: Emoji)
}
