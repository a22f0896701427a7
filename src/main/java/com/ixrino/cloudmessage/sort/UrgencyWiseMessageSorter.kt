/*
 * Sorts urgent messages first; comparing o2 to o1 reverses Boolean order, where false precedes
 * true.
 */
package com.ixrino.cloudmessage.sort

import com.ixrino.cloudmessage.model.SavedMessage

import java.util.Comparator

class UrgencyWiseMessageSorter : Comparator<SavedMessage> {
    override fun compare(o1: SavedMessage, o2: SavedMessage)  = o2.isUrgent.compareTo(o1.isUrgent)
}
