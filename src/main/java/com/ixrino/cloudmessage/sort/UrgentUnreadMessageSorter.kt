/*
 * Puts unread urgent messages ahead of all others; when both or neither qualify,
 * DateWiseMessageSorter decides.
 */
package com.ixrino.cloudmessage.sort

import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.SavedMessage

import java.util.Comparator

class UrgentUnreadMessageSorter: Comparator<SavedMessage> {

    override fun compare(msg1: SavedMessage, msg2: SavedMessage)  = when {

        // Negative only when msg1 is unread and urgent and msg2 is read or not urgent.
        !msg1.isRead && msg1.isUrgent && (msg2.isRead || !msg2.isUrgent) -> -1
        !msg2.isRead && msg2.isUrgent && (msg1.isRead || !msg1.isUrgent) -> 1
        else -> DateWiseMessageSorter().compare(msg1 as BaseModel, msg2 as BaseModel)
    }
}
