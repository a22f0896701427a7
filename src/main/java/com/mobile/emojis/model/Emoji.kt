/*
 * Emoji identified by its code; a set localCachedPath is loaded in place of url.
 */
package com.mobile.emojis.model

class Emoji(val code: String, val url: String, var localCachedPath: String? = null)
