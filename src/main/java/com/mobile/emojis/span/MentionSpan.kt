/*
 * Shows a user mention as an inline image. An offscreen TextView draws the item's name, prefixed
 * with '@', into a bitmap. The span itself covers the mention expression built from the item's id,
 * so the text holds the expression while the screen shows the name. fromMention parses an
 * expression and looks its id up in a list of items. When no item matches, it falls back to using
 * the raw id as the name.
 */
package com.mobile.emojis.span

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.DynamicDrawableSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.mobile.emojis.model.AutoCompleteItem
import com.mobile.emojis.model.ErasableSpan
import com.mobile.emojis.util.MentionRegexFinder
import com.mobile.emojis.util.Utils

class MentionSpan(private val view: TextView, item: AutoCompleteItem) : DynamicDrawableSpan(), ErasableSpan {

    private val name = item.name
    private val id = item.id

    private val context = view.context
    private val autoCompleteToken = '@'

    private val displayText get() = "$autoCompleteToken$name"

    /**
     * The id-based expression returned here is the text the span covers in spannableString.
     */
    override fun toString() = Utils.getMentionExpression(id)

    val spannableString: Spannable
        get() {
            val spannableString = SpannableString(toString())
            // The span covers the whole expression so it renders as one image; the space appended
            // afterwards lies outside the span.
            spannableString.setSpan(this, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            return SpannableStringBuilder().append(spannableString).append(" ")
        }

    /**
     * A new TextView and bitmap are built on every call. Unspecified measure specs let the view
     * take its natural size, capped by maxWidth, and it is then laid out at exactly that size
     * before drawing.
     */
    override fun getDrawable(): Drawable {
        val textView = createTextView(displayText)
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        textView.measure(spec, spec)
        textView.layout(0, 0, textView.measuredWidth, textView.measuredHeight)

        val bmp = Bitmap.createBitmap(textView.measuredWidth, textView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        // Shifting by the negative scroll offsets draws any scrolled content at the bitmap's
        // origin.
        canvas.translate((-textView.scrollX).toFloat(), (-textView.scrollY).toFloat())
        textView.draw(canvas)
        val drawable = BitmapDrawable(textView.context.resources, bmp.copy(Bitmap.Config.ARGB_8888, true)).apply {
            setBounds(0, 0, textView.measuredWidth, textView.measuredHeight)
        }
        return drawable
    }

    private fun createTextView(text: CharSequence) =
            TextView(context).apply {
                val displayMetrics = Resources.getSystem().displayMetrics
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The width is capped at half the screen width, e.g. 540 px on a 1080 px wide
                // display, so longer names wrap onto more lines.
                maxWidth = displayMetrics.widthPixels / 2
                setText(text)
                // view.textSize is already in pixels, so COMPLEX_UNIT_PX makes the mention match
                // the host view's text size.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, view.textSize)
                setTextColor(Color.BLUE)
            }

    companion object {
        /**
         * Only the first expression in the string is used, and a string without one throws.
         */
        fun fromMention(string: String, items: List<AutoCompleteItem>, view: TextView): MentionSpan {
            val mentionRegexFinder = MentionRegexFinder(string)
            if (mentionRegexFinder.hasExpression()) {
                val mention = mentionRegexFinder.expression
                val mentionId = Utils.idFromMention(mention)
                return items
                        .firstOrNull { it.id == mentionId }
                        ?.let { MentionSpan(view, it) }
                        ?: MentionSpan(view, object : AutoCompleteItem {
                            override val name: String get() = mentionId
                            override val id: String get() = mentionId
                        })
            }
            throw IllegalStateException("String is not a mention string")
        }
    }
}
