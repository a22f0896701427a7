/*
 * Shows comments in a RecyclerView, inflating comment_list_item rows and passing each comment, the
 * delete flag and the click listener to LiveCommentVH. setComments sorts the incoming list oldest
 * first, diffs it against the current list by commentID, adopts it and then redraws every row. The
 * current list must be non-null before RecyclerView counts, binds or diffs, since each of those
 * paths dereferences it with !!.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.comments.CommentDTO
import com.bridalio.view.viewholder.LiveCommentVH

class LiveCommentsRVAdapter(
    private val context: Context, private var commentsList: List<CommentDTO>?, private var
    canDeleteComment: Boolean = false, private var clickListener: View.OnClickListener? = null
) : RecyclerView.Adapter<LiveCommentVH>() {
    /**
     * Built from the first parent's context and reused for every later row.
     */
    private var layoutInflater: LayoutInflater? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveCommentVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return LiveCommentVH(
            layoutInflater!!
                .inflate(R.layout.comment_list_item, parent, false), context, clickListener
        )
    }

    override fun getItemCount(): Int {
        return commentsList!!.size
    }

    override fun onBindViewHolder(holder: LiveCommentVH, position: Int) {
        val comment: CommentDTO = commentsList!![position]
        holder.populateComment(comment, canDeleteComment)
    }

    /**
     * Sorts the passed ArrayList in place, so the caller's own list is reordered and then kept as
     * the adapter's data.
     */
    fun setComments(commentsList: ArrayList<CommentDTO>) {

        sortByAddedTime(commentsList)
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return this@LiveCommentsRVAdapter.commentsList!!.size
            }

            override fun getNewListSize(): Int {
                return commentsList.size
            }

            // Identity is commentID, so a comment that keeps its ID across refreshes is treated as
            // the same row even if it moved.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@LiveCommentsRVAdapter.commentsList!![oldItemPosition].commentID == commentsList.get(
                    newItemPosition
                ).commentID
            }

            // Content equality looks only at userID, so a comment whose other fields changed is
            // not flagged for rebinding by the diff.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return this@LiveCommentsRVAdapter.commentsList!![oldItemPosition].userID == commentsList.get(newItemPosition).userID
            }


        })
        // calculateDiff above needed the old list, so the swap happens only now, and it must
        // precede dispatch so rebinding reads the new items.
        this.commentsList = commentsList
        diffResult.dispatchUpdatesTo(this)
        notifyDataSetChanged()
    }

    private fun sortByAddedTime(list: ArrayList<CommentDTO>?) {
        // Ascending addedTime: 300, 100, 200 becomes 100, 200, 300, leaving the newest comment
        // last.
        list?.sortWith(java.util.Comparator { o1, o2 -> o1.addedTime.compareTo(o2.addedTime) })
    }
}
