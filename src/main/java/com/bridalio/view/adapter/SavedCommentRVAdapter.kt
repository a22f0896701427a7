/*
 * Shows saved comments in comments_activity_list_item rows through
 * SavedCommentVH.populateCommentRow. setComments sorts the incoming list oldest first in place,
 * diffs it against the current list, adopts it and redraws, so the caller's ArrayList becomes the
 * adapter's data. The current list must be non-null before counting, binding or diffing, since
 * each path dereferences it with !!.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.comments.CommentDTO
import com.bridalio.view.viewholder.SavedCommentVH

class SavedCommentRVAdapter(
    private val context: Context,
    private var commentsList: List<CommentDTO>?
) : RecyclerView.Adapter<SavedCommentVH>() {
    private var layoutInflater: LayoutInflater? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedCommentVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return SavedCommentVH(
            layoutInflater!!
                .inflate(R.layout.comments_activity_list_item, parent, false), context
        )
    }

    override fun getItemCount(): Int {
        return commentsList!!.size
    }

    override fun onBindViewHolder(holder: SavedCommentVH, position: Int) {
        val comment: CommentDTO = commentsList!![position]
        holder.populateCommentRow(comment)
    }

    fun setComments(commentsList: ArrayList<CommentDTO>) {

        sortByAddedTime(commentsList)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return this@SavedCommentRVAdapter.commentsList!!.size
            }

            override fun getNewListSize(): Int {
                return commentsList.size
            }

            // Identity is commentID; a comment that keeps its ID across refreshes counts as the
            // same row even if it moved.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@SavedCommentRVAdapter.commentsList!![oldItemPosition].commentID == commentsList.get(
                    newItemPosition
                ).commentID
            }

            // Only userID is compared, so an edited comment by the same user is not marked changed
            // by the diff step.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@SavedCommentRVAdapter.commentsList!![oldItemPosition].userID == commentsList.get(
                    newItemPosition
                ).userID
            }


        })
        // Assigned after calculateDiff, which read the old list, and before dispatch, so rebinding
        // reads the new items.
        this.commentsList = commentsList
        diffResult.dispatchUpdatesTo(this)
        notifyDataSetChanged()
    }

    private fun sortByAddedTime(list: ArrayList<CommentDTO>?) {
        // Ascending addedTime: 100, 300, 200 becomes 100, 200, 300, leaving the newest comment
        // last.
        list?.sortWith(java.util.Comparator { o1, o2 -> o1.addedTime.compareTo(o2.addedTime) })
    }
}
