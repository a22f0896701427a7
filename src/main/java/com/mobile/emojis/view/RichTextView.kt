/*
 * Shows text that may hold Java-style escape sequences: setText removes the TROUBLE_EMOJI literal,
 * unescapes the rest and stores it as a SpannableString. A RichTextWatcher, registered by every
 * constructor, reacts to each text change, and setAutoCompleteList passes items to it.
 */
package com.mobile.emojis.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mobile.emojis.model.AutoCompleteItem
import org.apache.commons.lang3.StringEscapeUtils

class RichTextView : AppCompatTextView {

  private val watcher: RichTextWatcher = RichTextWatcher(this)

  companion object {
    private const val TROUBLE_EMOJI = "\\uIfe0f"
  }

  constructor(context: Context) : super(context) {
    addTextChangedListener(watcher)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(
    context,
    attrs
  ) {
    addTextChangedListener(watcher)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
    context, attrs, defStyle
  ) {
    addTextChangedListener(watcher)
  }

  override fun setText(text: CharSequence?, type: BufferType) {
    // A null text goes straight to the superclass, skipping the escape handling below.
    if (text == null) {
      super.setText(text, type)
      return
    }
    // The TROUBLE_EMOJI literal is removed before unescaping, so that sequence never reaches
    // unescapeJava. For example, a text holding backslash and n as two characters ends up as one
    // newline.
    val unescape = StringEscapeUtils.unescapeJava(
      text.toString()
        .replace(TROUBLE_EMOJI, "")
    )
    super.setText(SpannableString(unescape), type)
  }

  fun setAutoCompleteList(list: List<AutoCompleteItem>) {
    watcher.setMentionList(list)
  }
}
