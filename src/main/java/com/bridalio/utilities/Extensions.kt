/*
 * Extension helpers that fill request maps with group fields, convert numeric flags to and from
 * booleans, stop timers, and react to comments being switched off.
 */
package com.bridalio.utilities

import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.example.livestream.R
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.upstream.UserGroup
import com.bridalio.view.activity.CommentInputProvider
import java.util.Timer

/**
 * With no group, the map gets id 0, an empty name and stream type "following"; any non-null group
 * gives stream type "custom".
 */
internal fun HashMap<String, Any>.addGroupData(group: UserGroup?) {
    val groupId: Int
    val groupName: String
    val streamType: String
    if (group != null) {
        groupId = group.groupId
        groupName = group.groupName
        streamType = "custom"
    } else {
        groupId = 0
        groupName = ""
        streamType = "following"
    }
    this["group_id"] = groupId
    this["group_name"] = groupName
    this["stream_type"] = streamType
}

internal fun Long.toBoolean() = this != 0L
internal fun Boolean.toInt() = if (this) 1 else 0
/**
 * cancel() stops future tasks, then purge() returns how many cancelled tasks it removed from the
 * queue.
 */
internal fun Timer.stop() : Int {
    this.cancel()
    return this.purge()
}

internal fun LiveStreamDTO.toggleComments(context: Context, disabler: CommentInputProvider, currentState: Boolean) {
    // Acts only when comments are now off and currentState is true: it shows a toast, then hides
    // the keyboard from the comment input's window.
    if (commentsEnabled != currentState && !commentsEnabled) {
        AlertDialogAndToastUtility.showShortToast(context, context.getString(R.string.comments_are_disabled))
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(disabler.commentInput().windowToken, 0)
    }
}
