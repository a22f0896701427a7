/*
 * Emoji and mention helpers. They build and parse mention tokens, size the emoji grid, and parse
 * the stored emoji JSON into groups plus a map keyed by code, reparsing only when the stored
 * string changes. invalidateRichText uses that map to rebuild emoji spans over a Spannable, and it
 * always rebuilds mention spans.
 */
package com.mobile.emojis.util

import android.content.Context
import android.text.Spannable
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mobile.emojis.config.Keys
import com.mobile.emojis.model.AutoCompleteItem
import com.mobile.emojis.model.Data
import com.mobile.emojis.model.Emoji
import com.mobile.emojis.pref.ClientPreference
import com.mobile.emojis.span.EmojiSpan
import com.mobile.emojis.span.MentionSpan
import kotlin.math.max

object Utils {

    private const val MENTION_START = "<@"
    private const val MENTION_END = ">"
    private const val COLUMN_WIDTH_DP = 48

    private var cachedJson: String? = null
    private var cachedData: List<Data> = emptyList()
    private var cachedMap: Map<String, Emoji> = emptyMap()

    fun getMentionExpression(id: String): String = "$MENTION_START$id$MENTION_END"

    fun idFromMention(mention: String): String = mention.removePrefix(MENTION_START).removeSuffix(MENTION_END)

    fun calculateNoOfColumns(context: Context): Int {
        val metrics = context.resources.displayMetrics
        // Columns of 48 dp, with at least one. A width of 1080 px at density 2.75 is about 392 dp,
        // which gives 8 columns.
        return max(1, (metrics.widthPixels / metrics.density / COLUMN_WIDTH_DP).toInt())
    }

    @Synchronized
    fun getEmojisData(context: Context): List<Data> {
        val json = ClientPreference.instance!!.getString(context, Keys.EMOJI_MAP.key)
        // The strings are compared by content, so parsing runs only when the stored JSON changes.
        // A missing value yields empty data and an empty map.
        if (json != cachedJson) {
            cachedData = if (json == null) emptyList()
            else Gson().fromJson(json, object : TypeToken<List<Data>>() {}.type)
            // If two icons share a code, associateBy keeps the later one.
            cachedMap = cachedData.flatMap { it.icons }.associateBy { it.code }
            cachedJson = json
        }
        return cachedData
    }

    fun getEmojisMap(context: Context): Map<String, Emoji> {
        // Called for its effect of refreshing the cache before the map is read.
        getEmojisData(context)
        return cachedMap
    }

    fun doesEmojiExist(context: Context, code: String): Boolean = getEmojisMap(context).containsKey(code)

    fun invalidateRichText(view: TextView, text: Spannable, size: Int, showEmojis: Boolean, items: List<AutoCompleteItem>) {
        // Old spans are removed first, so repeated calls do not stack spans over the same text.
        text.getSpans(0, text.length, EmojiSpan::class.java).forEach { text.removeSpan(it) }
        text.getSpans(0, text.length, MentionSpan::class.java).forEach { text.removeSpan(it) }
        val string = text.toString()
        if (showEmojis) {
            val emojis = EmojiRegexFinder(string)
            while (emojis.hasExpression()) {
                var code = emojis.expression
                var end = emojis.expressionEndIndex
                // A code that is not in the map and is directly followed by a colon is retried
                // with that colon included, which widens the span by one character.
                if (!doesEmojiExist(view.context, code) && string.startsWith(":", end)) {
                    code += ":"
                    end++
                }
                if (doesEmojiExist(view.context, code)) {
                    EmojiSpan.create(code, view.context, size)?.let {
                        text.setSpan(it, emojis.expressionStartIndex, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
        // Mentions get spans whether or not emojis are shown.
        val mentions = MentionRegexFinder(string)
        while (mentions.hasExpression()) {
            text.setSpan(MentionSpan.fromMention(mentions.expression, items, view),
                    mentions.expressionStartIndex, mentions.expressionEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
