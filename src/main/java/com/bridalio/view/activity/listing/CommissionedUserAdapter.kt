/*
 * Shows commissioned users in a searchable checkbox list and keeps at most two of them selected.
 * setList replaces the full list and clears any search, search narrows the shown rows by member
 * id, and onBindViewHolder draws each row from the shown list. The selection is held apart from
 * both lists, so ticks survive a new search or a rebind. selected() returns that same selection
 * list, and hasSelected reports whether it holds anything.
 */
package com.bridalio.view.activity.listing

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.example.livestream.databinding.CommissionedUserItemBinding
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.utilities.AlertDialogAndToastUtility

/**
 * [RecyclerView.Adapter] to be used with commissioned user RecyclerView
 *
 */
class CommissionedUserAdapter : RecyclerView.Adapter<CommissionedUserAdapter.ViewHolder>(),
    Listing.AdapterOperations<CommissionedUser> {

    private var users: List<CommissionedUser> = emptyList()

    /**
     * Filled and emptied only by the checkbox listener in onBindViewHolder, and capped at
     * MAX_COHOST_COUNT.
     */
    private val selected: MutableList<CommissionedUser> = mutableListOf()

    /**
     * These are the rows actually shown, equal to users until search narrows them; getItemCount
     * and onBindViewHolder positions index this list.
     */
    private var filtered: List<CommissionedUser> = users

    companion object {

        private const val MAX_COHOST_COUNT = 2
    }

    override fun hasSelected() = selected.isNotEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.commissioned_user_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val user = filtered[position]
        val binding: CommissionedUserItemBinding = holder.binding
        // The listener is detached first, because setting isChecked on a recycled row would
        // otherwise fire the previous row's listener and add or remove the wrong user.
        binding.userChecked.setOnCheckedChangeListener(null)
        binding.userChecked.isChecked = selected.contains(user)
        // Tapping anywhere on the row flips the box, which then runs the listener set below.
        binding.root.setOnClickListener {
            binding.userChecked.isChecked = !binding.userChecked.isChecked
        }

        binding.userChecked.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // With two users already selected, a third tick shows a toast and reverts the box.
                // The revert re-enters this listener with isChecked false, and remove then leaves
                // the list unchanged because that user was never added.
                if (selected.size == MAX_COHOST_COUNT) {
                    AlertDialogAndToastUtility.showShortToast(
                        binding.root.context,
                        binding.root.context.getString(R.string.error_maximum_cohosts)
                    )
                    binding.userChecked.isChecked = false
                } else {
                    selected.add(user)
                }
            } else {
                selected.remove(user)
            }
        }

        holder.bind(user)
    }

    override fun getItemCount() = filtered.size

    override fun setList(items: List<CommissionedUser>) {
        users = items
        filtered = users
        notifyDataSetChanged()
    }

    override fun search(query: CharSequence?) {
        filtered = if (query.isNullOrBlank()) {
            users
        } else {
            users.filter {
                // The match ignores case, so the query "ab" matches the member id "XAB1".
                it.memberId.contains(query, true)
            }
        }
        notifyDataSetChanged()
    }

    override fun selected(): List<CommissionedUser> = selected

    override fun isEmpty() = users.isEmpty()

    class ViewHolder(val binding: CommissionedUserItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: CommissionedUser) {
            binding.user = item
            binding.executePendingBindings()
        }
    }
}
