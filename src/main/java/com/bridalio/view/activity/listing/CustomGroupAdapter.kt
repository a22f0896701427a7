/*
 * Shows user groups with one radio button per row and tracks at most one chosen group in selected.
 * setList stores all groups and clears any search, and search filters them by group name. Each
 * bind wires row clicks and radio changes that reject broken or empty groups with a toast and
 * otherwise set or clear selected. Every row is then redrawn, so only the chosen group's radio
 * stays checked. selected() wraps the choice in a one-item list and throws if there is none, so
 * callers check hasSelected first.
 */
package com.bridalio.view.activity.listing

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.example.livestream.databinding.CustomGroupItemBinding
import com.bridalio.model.upstream.UserGroup
import com.bridalio.utilities.AlertDialogAndToastUtility
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [RecyclerView.Adapter] to be used with custom group RecyclerView
 *
 */
class CustomGroupAdapter : RecyclerView.Adapter<CustomGroupAdapter.ViewHolder>(),
    Listing.AdapterOperations<UserGroup> {

    private var groups: List<UserGroup> = emptyList()

    /**
     * This holds the chosen group, or null when there is none; outside code can change it only
     * through setSelected.
     */
    var selected: UserGroup? = null
        private set

    private var filtered: List<UserGroup> = groups

    override fun getItemCount() = filtered.size

    private fun showEmptyGroupErrorMessage(context: Context) {
        AlertDialogAndToastUtility.showShortToast(context,
            context.getString(R.string.error_empty_group_ls))
    }

    /**
     * The position indexes groups, the unfiltered list, and every row is redrawn so the radios
     * reflect the new choice.
     */
    fun setSelected(position: Int) {
        selected = groups[position]
        notifyDataSetChanged()
    }

    override fun hasSelected() = selected != null

    /**
     * The match ignores case, and a null or blank query shows all groups again.
     */
    override fun search(query: CharSequence?) {
        filtered = if (query.isNullOrBlank()) {
            groups
        } else {
            groups.filter {
                it.groupName.contains(query, true)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.custom_group_item, parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val group = filtered[position]

        // Toggle the radio when the row is clicked
        val binding = holder.binding
        // A click on a broken or empty group only shows a toast. Otherwise the click flips the
        // radio, which runs the radio listener.
        binding.root.setOnClickListener {

            // Show appropriate error and return when a broken group or empty custom group is clicked
            if (group.isBroken) {
                AlertDialogAndToastUtility.showShortToast(binding.root.context,
                    binding.root.context.getString(R.string.error_broken_group))
                return@setOnClickListener
            }

            // Show error and return for empty group
            if (group.groupSize == 0) {
                showEmptyGroupErrorMessage(binding.root.context)
                return@setOnClickListener
            }

            binding.groupSelectionRadio.isChecked = !binding.groupSelectionRadio.isChecked
        }

        // Remove the previous listener before updating the radio state
        binding.groupSelectionRadio.setOnCheckedChangeListener(null)

        // Set radio state
        if (selected != null) {
            // Only the row equal to selected is checked; with no selection, the radio state is not
            // set here.
            binding.groupSelectionRadio.isChecked = group == selected
        }

        // Set listener to radio clicks
        binding.groupSelectionRadio.setOnCheckedChangeListener { _, isChecked ->
            selected = when {
                group.groupSize == 0 -> {
                    showEmptyGroupErrorMessage(binding.groupSelectionRadio.context)
                    null
                }
                isChecked -> {
                    group
                }
                else -> null
            }
            CoroutineScope(Dispatchers.Main).launch {
                notifyDataSetChanged()
            }
        }

        // Listener that also unchecks the radio when the group is empty
        binding.groupSelectionRadio.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            // The listener is an object rather than a lambda so it can reattach itself through
            // this after reverting the radio.
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                selected = when {
                    // When a broken group is checked, the code shows a toast and then unchecks the
                    // radio with the listener detached, so the revert does not re-enter this
                    // method, before reattaching it.
                    isChecked && group.isBroken -> {
                        AlertDialogAndToastUtility.showShortToast(binding.groupSelectionRadio.context,
                            binding.groupSelectionRadio.context.getString(R.string.error_broken_group))
                        binding.groupSelectionRadio.setOnCheckedChangeListener(null)
                        binding.groupSelectionRadio.isChecked = false
                        binding.groupSelectionRadio.setOnCheckedChangeListener(this)
                        null
                    }
                    // An empty group (groupSize 0) clears selected whether the radio went on or
                    // off, using the same detach, uncheck and reattach step.
                    group.groupSize == 0 -> {
                        showEmptyGroupErrorMessage(binding.groupSelectionRadio.context)
                        binding.groupSelectionRadio.setOnCheckedChangeListener(null)
                        binding.groupSelectionRadio.isChecked = false
                        binding.groupSelectionRadio.setOnCheckedChangeListener(this)
                        null
                    }
                    // Otherwise a check selects this group, and an uncheck (for example a row
                    // click on a checked row) clears selected.
                    isChecked -> {
                        group
                    }
                    else -> null
                }
                // The full redraw is posted so this callback finishes first; the rebind then sets
                // each radio from the new selected while its listener is detached.
                CoroutineScope(Dispatchers.Main).launch {
                    notifyDataSetChanged()
                }
            }
        })

        holder.bind(group)
    }

    override fun setList(items: List<UserGroup>) {
        groups = items
        filtered = groups
        notifyDataSetChanged()
    }

    /**
     * This returns a one-item list, or throws IllegalStateException when nothing is selected.
     */
    override fun selected() = listOf(selected ?: throw
    IllegalStateException("Please check hasSelected before calling this method"))

    /**
     * This checks the full list, so a search with no matches still counts as non-empty.
     */
    override fun isEmpty() = groups.isEmpty()

    class ViewHolder(val binding: CustomGroupItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: UserGroup) {
            binding.customGroup = item
            binding.executePendingBindings()
        }
    }
}
