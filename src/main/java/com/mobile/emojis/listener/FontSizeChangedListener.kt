/*
 * A single no-argument callback for signalling that a font size changed.
 */
package com.mobile.emojis.listener

interface FontSizeChangedListener {
    fun onFontSizeChanged()
}
