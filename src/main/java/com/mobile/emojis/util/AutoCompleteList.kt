/*
 * Holds the current autocomplete items. addItems replaces the whole list under a lock, and items
 * returns the backing list itself, not a copy.
 */
package com.mobile.emojis.util

import com.mobile.emojis.model.AutoCompleteItem

class AutoCompleteList {
    private val _list = mutableListOf<AutoCompleteItem>()

    val items: List<AutoCompleteItem> get() = _list

    fun addItems(list: List<AutoCompleteItem>) = synchronized(_list) {
        _list.clear()
        _list.addAll(list)
    }
}
