/*
 * Binds one live comment row: user name, comment text, a profile image loaded by user ID through a
 * signed S3 URL, and a delete button shown only when canDeleteComment is true. The delete button
 * carries the comment in its tag, so the shared listener knows which comment to act on.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.model.comments.CommentDTO
import com.bridalio.utilities.LSImageUtility

class LiveCommentVH(view: View,
                    private val context: Context,
                    private var listener: View.OnClickListener?) :
        RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.comment_user_name)
    private val comment: TextView = view.findViewById(R.id.comment_text)
    private val thumbnail: CircleImageView = view.findViewById(R.id.comment_thumb)
    private val deleteComment: ImageButton = view.findViewById(R.id.comment_delete_btn)

    fun populateComment(dto: CommentDTO, canDeleteComment: Boolean) {
        if (canDeleteComment) {
            deleteComment.visibility = View.VISIBLE
            deleteComment.tag = dto
            // A null listener attaches no click handler.
            deleteComment.setOnClickListener(listener)
        } else {
            // When hidden, the button keeps any tag and listener from an earlier bind, but it
            // cannot be tapped while gone.
            deleteComment.visibility = View.GONE
        }

        name.text = dto.userName
        comment.text = dto.text
        thumbnail.visibility = View.VISIBLE

        // R.drawable.thumbnail is given as the placeholder, and only the user ID is passed to
        // build the image location.
        LSImageUtility.loadSignedUrlProfileImageFromS3(context,
                thumbnail,
                R.drawable.thumbnail,
                dto.userID)
    }
}
