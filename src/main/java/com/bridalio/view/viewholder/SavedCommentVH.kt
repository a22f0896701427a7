/*
 * Renders a saved comment as a single styled line of bold, primary-colored user name followed by
 * the comment text. It also shows a relative time stamp and the commenter's profile picture
 * fetched by user id.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.marlonlom.utilities.timeago.TimeAgo
import com.bridalio.model.comments.CommentDTO
import com.bridalio.utilities.LSImageUtility
import com.bridalio.utilities.LSTextUtility

class SavedCommentVH(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {

    private val userThumb: ImageView
    private val userNameAndCommentContent: TextView
    private val commentTimeStamp: TextView

    init {
        userThumb = view.findViewById<View>(R.id.iv_comment_item_user_thumb) as ImageView
        userNameAndCommentContent = view.findViewById<View>(R.id.tv_comment_item_user_name_and_content) as TextView
        commentTimeStamp = view.findViewById<View>(R.id.tv_comment_item_time_stamp) as TextView
    }


    fun populateCommentRow(comment: CommentDTO) {
        // Masking with 0xFFFFFF drops the alpha so the color formats as #RRGGBB for the font tag.
        // Name and text are HTML-encoded before insertion, so markup typed by users shows as
        // literal text. A null name or text becomes "null" through toString(). Two non-breaking
        // spaces separate the name from the comment.
        userNameAndCommentContent.text =
            LSTextUtility.formatTextFromHTML("<b><font color='" + String.format("#%06X", 0xFFFFFF and ContextCompat.getColor(context, R.color.ls_color_primary)) + "'>" + TextUtils.htmlEncode(comment.userName.toString()) + " </font></b>&nbsp;&nbsp;" + TextUtils.htmlEncode(comment.text.toString()))
        // Produces a relative phrase from addedTime, such as minutes or hours ago, as a time in
        // milliseconds.
        commentTimeStamp.text = TimeAgo.using(comment.addedTime)
        LSImageUtility.loadSignedUrlProfileImageFromS3(context, userThumb, R.drawable.thumbnail, comment.userID)

    }

}
