/*
 * Shows reactions as reaction_list_item rows, passing each ReactionDTO to
 * ReactionVH.populateReaction. setReactionsList swaps in a new list and redraws every row without
 * diffing. The list must be non-null whenever RecyclerView counts or binds, because both paths use
 * !!.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.view.viewholder.ReactionVH

class ReactionsRVAdapter(
    private val context: Context,
    private var reactionsList: List<ReactionDTO>?
) : RecyclerView.Adapter<ReactionVH>() {
    /**
     * Built from the first parent's context and reused for all later rows.
     */
    private var layoutInflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReactionVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return ReactionVH(
            layoutInflater!!.inflate(R.layout.reaction_list_item, parent, false), context
        )
    }

    override fun getItemCount(): Int {
        return reactionsList!!.size
    }

    override fun onBindViewHolder(holder: ReactionVH, position: Int) {
        val reaction: ReactionDTO = reactionsList!![position]
        holder.populateReaction(reaction)
    }

    fun setReactionsList(reactionsList: List<ReactionDTO>) {
        this.reactionsList = reactionsList
        notifyDataSetChanged()
    }
}
