/*
 * Builds an inline image span for an emoji code from the emoji's locally cached image file, scaled
 * to a size-by-size square.
 */
package com.mobile.emojis.span

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

import com.mobile.emojis.model.ErasableSpan
import com.mobile.emojis.util.Utils

class EmojiSpan private constructor(private val drawable: Drawable) : DynamicDrawableSpan(), ErasableSpan {

    override fun getDrawable() = drawable

    companion object {
        fun create(code: String, context: Context, size: Int): EmojiSpan? {
            // An unknown code throws instead of returning null; null comes back only when the
            // cached file cannot be decoded into a Drawable.
            if (!Utils.doesEmojiExist(context, code)) {
                throw IllegalStateException("Emoji does not exist!")
            }
            val emoji = Utils.getEmojisMap(context)[code]!!
            val drawable = Drawable.createFromPath(emoji.localCachedPath)
            drawable?.setBounds(0, 0, size, size)
            return drawable?.let(::EmojiSpan)
        }
    }
}
