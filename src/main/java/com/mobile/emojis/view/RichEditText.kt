/*
 * Multi-autocomplete text field for rich messages; a watcher and a tokenizer are installed at
 * construction. Mentions are filtered from the text between the last auto-complete token and the
 * caret, and a chosen item replaces that range with a MentionSpan string. An optional control bar
 * gets an emoji button, which toggles a bottom popup pager of the stored emoji groups, and two
 * buttons that step the text size in dp. Every setter of the emoji flag, the size flag or the bar
 * visibility recomputes which controls show through updateControlBar.
 */
package com.mobile.emojis.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Filterable
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.viewpager.widget.ViewPager
import com.mobile.emojis.adapter.SlidePagerAdapter
import com.mobile.emojis.const_.Constants
import com.mobile.emojis.keyevent.DefaultKeyEventProxy
import com.mobile.emojis.listener.FontSizeChangedListener
import com.mobile.emojis.listener.OnEmojiClickListener
import com.mobile.emojis.model.AutoCompleteItem
import com.mobile.emojis.model.Emoji
import com.mobile.emojis.span.MentionSpan
import com.mobile.emojis.util.AutoCompleteHelper
import com.mobile.emojis.util.Utils

class RichEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatMultiAutoCompleteTextView(context, attrs) {

    private val watcher = RichTextWatcher(this)
    private val keyEventProxy = DefaultKeyEventProxy()
    private val emojiClickListener = object : OnEmojiClickListener {
        override fun onEmojiClicked(emoji: Emoji) {
            // Replaces the current selection with the code plus a space, or inserts that text at
            // the caret when the selection is collapsed. Example: selection 4..9 becomes the code
            // and a space. A selection of -1 is clamped to 0.
            val editable = text ?: return
            val start = maxOf(0, minOf(selectionStart, selectionEnd))
            editable.replace(start, maxOf(start, selectionStart, selectionEnd), emoji.code + " ")
        }
    }
    private var controlBar: View? = null
    private var emojiButton: View? = null
    private var sizeButtons: List<View> = emptyList()
    private var controlBarVisible = true
    private var emojisEnabled = false
    private var sizeChangeable = false
    private var fontSizeChangedListener: FontSizeChangedListener? = null
    private var emojisWindow: PopupWindow? = null
    private var autoCompleteEnabled = false

    var maxItemsToShow = 0
    var itemHeight = 0

    /**
     * Text size in dp: 42 px at density 3.0 reads as 14.
     */
    val currentTextSize: Float
        get() = textSize / resources.displayMetrics.density

    init {
        setTokenizer(SpaceTokenizer())
        addTextChangedListener(watcher)
    }

    fun setCurrentTextSize(size: Float) = setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)

    fun setChangedTextSize(@DimenRes size: Int) = setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(size))

    fun customEmojiEnabled(enabled: Boolean) {
        emojisEnabled = enabled
        updateControlBar()
    }

    fun textSizeChangeable(changeable: Boolean, listener: FontSizeChangedListener?) {
        sizeChangeable = changeable
        fontSizeChangedListener = listener
        updateControlBar()
    }

    fun setControlBarVisibility(visible: Boolean) {
        controlBarVisible = visible
        updateControlBar()
    }

    fun setControlBar(bar: View?) {
        // Buttons are added only for a ViewGroup that differs from the current bar, so passing the
        // same bar again adds no duplicate buttons.
        if (bar is ViewGroup && bar !== controlBar) {
            emojiButton = addControl(bar, EMOJI_LABEL) { requestFocus(); showEmojisWindow(0) }
            sizeButtons = listOf(addControl(bar, SMALLER_LABEL) { changeTextSize(-TEXT_SIZE_STEP) },
                addControl(bar, LARGER_LABEL) { changeTextSize(TEXT_SIZE_STEP) })
        }
        controlBar = bar
        updateControlBar()
    }

    fun isAutoCompleteEnabled(enabled: Boolean) {
        autoCompleteEnabled = enabled
        watcher.isAutoCompleteEnabled(enabled)
    }

    fun setAutoCompleteList(list: List<AutoCompleteItem>) = watcher.setMentionList(list)

    fun filterMentions(query: String) {
        (adapter as? Filterable)?.filter?.filter(query) { count ->
            if (count > 0 && windowToken != null) {
                // Filtering results arrive later, so the window token is checked in case the view
                // has left its window. Height cap example: with maxItemsToShow 4 and itemHeight
                // 120, 6 matches give 480 px, while 3 matches wrap their content.
                if (maxItemsToShow > 0 && itemHeight > 0) {
                    dropDownHeight = if (count > maxItemsToShow) itemHeight * maxItemsToShow else ViewGroup.LayoutParams.WRAP_CONTENT
                }
                showDropDown()
            }
        }
    }

    fun showEmojisWindow(delay: Int) {
        // A call while a window exists acts as a toggle. The window is forgotten and, if it is
        // showing, dismissed without a new one opening.
        emojisWindow?.let {
            emojisWindow = null
            if (it.isShowing) {
                it.dismiss()
                return
            }
        }
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
        // The keyboard is hidden first and the popup opens after the delay. The window token is
        // checked again because the view may have detached during the wait.
        postDelayed({
            if (windowToken != null) {
                val pager = ViewPager(context)
                pager.adapter = SlidePagerAdapter(context, Utils.getEmojisData(context), emojiClickListener)
                // The popup height is a third of the screen height, for example 800 px on a 2400
                // px display.
                val window = PopupWindow(pager, ViewGroup.LayoutParams.MATCH_PARENT, resources.displayMetrics.heightPixels / 3)
                window.isOutsideTouchable = true
                window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
                emojisWindow = window
            }
        }, delay.toLong())
    }

    /**
     * Filtering starts only when mentionQuery finds a query, not after a character threshold.
     */
    override fun enoughToFilter(): Boolean = mentionQuery() != null

    override fun performFiltering(text: CharSequence?, keyCode: Int) {
        mentionQuery()?.let { filterMentions(it) }
    }

    private fun mentionQuery(): String? {
        val end = selectionEnd
        if (!autoCompleteEnabled || end < 0) return null
        // Only the text before the caret is examined, so text after the caret never affects the
        // query.
        val helper = AutoCompleteHelper(text.subSequence(0, end).toString(), Constants.AUTO_COMPLETE_TOKEN)
        return if (helper.shouldShowAutoComplete) helper.query(end) else null
    }

    override fun convertSelectionToString(selectedItem: Any?): CharSequence =
        if (selectedItem is AutoCompleteItem) MentionSpan(this, selectedItem).spannableString
        else super.convertSelectionToString(selectedItem)

    override fun replaceText(replacement: CharSequence) {
        val editable = text
        val end = selectionEnd
        // The replaced range runs from the last AUTO_COMPLETE_TOKEN before the caret up to the
        // caret. Without such a token, the base class decides the range.
        val start = editable.subSequence(0, end).lastIndexOf(Constants.AUTO_COMPLETE_TOKEN)
        if (start < 0) {
            super.replaceText(replacement)
        } else {
            // Composing text is cleared first, so the keyboard's pending composition does not
            // survive the replacement.
            clearComposingText()
            editable.replace(start, end, replacement)
        }
    }

    /**
     * The proxy sees each key first; only keys it does not consume reach the base class.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean =
        keyEventProxy.onKeyEvent(event, text) || super.dispatchKeyEvent(event)

    override fun onDetachedFromWindow() {
        // Dismissed here so the popup does not stay on screen after its anchor view leaves the
        // window.
        emojisWindow?.dismiss()
        emojisWindow = null
        super.onDetachedFromWindow()
    }

    private fun addControl(bar: ViewGroup, label: String, action: () -> Unit): View {
        // At density 2.0, the 12 dp padding is 24 px on the sides and 12 px at top and bottom.
        val padding = (resources.displayMetrics.density * CONTROL_PADDING_DP).toInt()
        val control = TextView(context)
        control.text = label
        control.textSize = CONTROL_TEXT_SIZE
        control.setPadding(padding, padding / 2, padding, padding / 2)
        control.setOnClickListener { action() }
        bar.addView(control)
        return control
    }

    private fun changeTextSize(step: Float) {
        // Each step is 2 dp, kept within 10 to 40. For example, 39 + 2 gives 40, and 11 − 2 gives
        // 10.
        setCurrentTextSize((currentTextSize + step).coerceIn(MIN_TEXT_SIZE, MAX_TEXT_SIZE))
        fontSizeChangedListener?.onFontSizeChanged()
    }

    private fun updateControlBar() {
        emojiButton?.visibility = if (emojisEnabled) View.VISIBLE else View.GONE
        sizeButtons.forEach { it.visibility = if (sizeChangeable) View.VISIBLE else View.GONE }
        // The bar shows only when it is allowed and at least one of emojis or size change is
        // enabled.
        controlBar?.visibility = if (controlBarVisible && (emojisEnabled || sizeChangeable)) View.VISIBLE else View.GONE
    }

    private companion object {
        const val EMOJI_LABEL = "\u263A"
        const val SMALLER_LABEL = "A-"
        const val LARGER_LABEL = "A+"
        const val TEXT_SIZE_STEP = 2f
        const val MIN_TEXT_SIZE = 10f
        const val MAX_TEXT_SIZE = 40f
        const val CONTROL_PADDING_DP = 12
        const val CONTROL_TEXT_SIZE = 18f
    }
}
