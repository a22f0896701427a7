/*
 * Lists live groups, keeping the full list next to a filtered view of it and binding the filtered
 * entry at each position through LiveGroupViewHolder. search narrows the stored list by a
 * case-insensitive match on iboName or groupName, while setList replaces the stored list and
 * applies the query to it in one step. Tapping a row or its thumbnail opens
 * FollowingStreamActivity for the group's live user, and tapping the live view reports the
 * position to the caller.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.example.livestream.databinding.LiveGroupItemBinding
import com.bridalio.model.followings.LiveGroup
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.view.activity.FollowingStreamActivity
import com.bridalio.view.viewholder.LiveGroupViewHolder

class LiveGroupAdapter(
    private var liveGroups: List<LiveGroup>,
    private val liveClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<LiveGroupViewHolder>() {

    /**
     * Starts as the same list object, so with no query every group is shown.
     */
    private var filtered = liveGroups
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LiveGroupViewHolder {
        return LiveGroupViewHolder(DataBindingUtil.inflate<LiveGroupItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.live_group_item,
            parent,
            false
        ))
    }

    override fun onBindViewHolder(
        holder: LiveGroupViewHolder,
        position: Int
    ) {
        // Positions index the filtered list, not liveGroups.
        val group = filtered[position]
        holder.bind(group)
        holder.itemView.setOnClickListener { it: View ->
            openStreamsActivity(it.context, group.liveUser)
        }
        with(holder.binding) {
            thumbnail.setOnClickListener {
                openStreamsActivity(root.context, group.liveUser)
            }
            live.setOnClickListener {
                // The position is captured at bind time; the caller can resolve it with getGroup,
                // which reads the same filtered list.
                liveClickListener(position)
            }
            // Groups that are not live get a red stroke of width 5, while live ones get a
            // zero-width white stroke, so no ring shows.
            if (!group.isLive) {
                thumbnail.strokeColor = Color.RED
                thumbnail.strokeWidth = 5f
            } else {
                thumbnail.strokeColor = Color.WHITE
                thumbnail.strokeWidth = 0f
            }
        }
    }

    override fun getItemCount() = filtered.size

    fun search(query: String?) {
        // Null, empty or whitespace-only queries restore the full list; otherwise "ann" matches a
        // groupName of "Anna's Bridal" regardless of case.
        filtered = if (query.isNullOrBlank()) {
            liveGroups
        } else {
            liveGroups.filter {
                it.iboName.contains(query, true)
                        || it.groupName.contains(query, true)
            }
        }
        notifyDataSetChanged()
    }

    fun setList(query: String?, liveGroups: List<LiveGroup>) {
        // Filters the incoming list rather than the old one, so an earlier query stays applied
        // after the data is refreshed.
        filtered = if (query.isNullOrBlank()) {
            liveGroups
        } else {
            liveGroups.filter {
                it.iboName.contains(query, true)
                        || it.groupName.contains(query, true)
            }
        }
        this.liveGroups = liveGroups
        notifyDataSetChanged()
    }

    fun getGroup(position: Int): LiveGroup {
        return filtered[position]
    }

    private fun openStreamsActivity(context: Context, user: LiveUserDTO) {
        context.startActivity(Intent(context, FollowingStreamActivity::class.java).apply {
            putExtra("user_name", user.username)
            this.putExtra("user_id", user.userID)
            // Every launch from this adapter sends "custom" as the stream type along with the
            // user's name and ID.
            this.putExtra("stream_type", "custom")
        })
    }
}
