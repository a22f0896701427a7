/*
 * Watches a TextView's text and passes it, with the auto-complete items, to
 * Utils.invalidateRichText on every change. When enabled, it also drives an '@' mention popup on
 * RichEditText views. onTextChanged refreshes first, then skips a repeat of the last seen string,
 * then builds an AutoCompleteHelper from the text before the cursor.
 */
package com.mobile.emojis.view

import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.widget.TextView
import com.mobile.emojis.model.AutoCompleteItem
import com.mobile.emojis.util.AutoCompleteHelper
import com.mobile.emojis.util.AutoCompleteList
import com.mobile.emojis.util.Utils

class RichTextWatcher(private val view: TextView) : TextWatcher {

  private val autoCompleteList = AutoCompleteList()

  // check if auto completion is enabled
  private var isAutoCompleteEnabled = false
  /**
   * This is the last text seen by onTextChanged. Empty means nothing is recorded yet, so an empty
   * string is never treated as a repeat.
   */
  private var lastString = ""

  fun setMentionList(list: List<AutoCompleteItem>) {
    // The items go to autoCompleteList, then refreshText passes them with the current text to
    // Utils.invalidateRichText.
    autoCompleteList.addItems(list)
    refreshText()
  }

  fun isAutoCompleteEnabled(enabled: Boolean) {
    isAutoCompleteEnabled = enabled
  }

  override fun afterTextChanged(s: Editable?) {
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(
    s: CharSequence,
    start: Int,
    before: Int,
    count: Int
  ) {
    // This runs before the repeat check, so the text is refreshed even when it equals lastString.
    refreshText()
    if(lastString.isEmpty()){
      lastString = s.toString()
    } else {
      if(lastString == s.toString()){
        return
      }
      lastString = s.toString()
    }
    // auto complete disabled
    if (!isAutoCompleteEnabled) {
      return
    }
    // check cursor and find string
    val cursor = if (view is RichEditText) view.selectionEnd else s.length
    val textsub = view.text.subSequence(0, cursor)
    val helper = AutoCompleteHelper(textsub.toString(), '@')

    // remove popup
    if (view is RichEditText) {
      view.dismissDropDown()
    }

    if (helper.shouldShowAutoComplete) {
      val query = helper.query(view.selectionEnd)
      // filter popup
      if (view is RichEditText) {
        view.filterMentions(query)
      }
    }
  }

  private fun refreshText() {
    // An existing Spannable is passed as it is; plain text is wrapped in a new SpannableString.
    val text: Spannable = if (view.text is Spannable) {
      view.text as Spannable
    } else {
      SpannableString(view.text)
    }
    Utils.invalidateRichText(view, text, view.textSize.toInt(), true, autoCompleteList.items)
  }
}
