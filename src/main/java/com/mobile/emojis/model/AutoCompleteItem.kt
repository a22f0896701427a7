/*
 * Read-only string id and name that implementing items must expose.
 */
package com.mobile.emojis.model

interface AutoCompleteItem {
    val id: String
    val name: String
}
