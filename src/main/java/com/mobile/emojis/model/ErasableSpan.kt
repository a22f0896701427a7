package com.mobile.emojis.model

/**
 * Marker for spans that are removed as a whole on backspace
 */
interface ErasableSpan
