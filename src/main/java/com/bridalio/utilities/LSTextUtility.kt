/*
 * Turns an HTML string into styled Spanned text using legacy mode.
 */
package com.bridalio.utilities

import android.text.Html
import android.text.Spanned

internal object LSTextUtility {

    fun formatTextFromHTML(text: String): Spanned {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
    }
}
