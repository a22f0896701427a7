/*
 * Binds a LiveGroup into a data-bound list row through the binding's group variable.
 */
package com.bridalio.view.viewholder

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.databinding.LiveGroupItemBinding
import com.bridalio.model.followings.LiveGroup

class LiveGroupViewHolder(val binding: LiveGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: LiveGroup) {
        binding.group = item
        // Applies the new item immediately rather than on the next frame.
        binding.executePendingBindings()
    }
}
