/*
 * Binds a list of UserGroup rows to a ListView and keeps at most one selected group. The count,
 * items and ids come from filtered, a case-insensitive name match over the full groups list.
 * selected changes only through a row's radio listener or setSelected. Each change calls
 * notifyDataSetChanged so every row is redrawn and the radio buttons match selected. Broken groups
 * show an icon instead of a radio button. Groups with groupSize 0 cannot stay selected.
 */
package com.bridalio.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.example.livestream.R
import com.bridalio.model.upstream.UserGroup
import com.bridalio.utilities.AlertDialogAndToastUtility

class CustomGroupAdapter(private val groups: List<UserGroup>) : BaseAdapter() {

    private var filtered: List<UserGroup> = groups

    var selected: UserGroup? = null
        private set

    override fun getCount(): Int {
        return filtered.size
    }

    override fun getItem(position: Int): UserGroup {
        return filtered[position]
    }

    override fun getItemId(position: Int): Long {
        return filtered[position].groupId.toLong()
    }

    /**
     * Inflates a new row on every call, so each row gets its own click and check listeners bound
     * to its item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.custom_group_item, parent, false)
        val item = filtered[position]

        if (item.isBroken) {
            view.findViewById<ImageView>(R.id.icn_broken).apply { visibility = View.VISIBLE }
        } else {
            view.findViewById<RadioButton>(R.id.group_selection_radio).apply { visibility = View.VISIBLE }
        }

        // A row click toggles the radio button for usable groups, and that toggle reaches the
        // check listener below. Broken or empty groups only show a toast.
        view.setOnClickListener {
            if (item.isBroken) {
                AlertDialogAndToastUtility.showShortToast(parent.context, parent.context.getString(R.string.error_broken_group))
            } else if (item.groupSize == 0) {
                showEmptyGroupErrorMessage(parent)
            } else {
                view.findViewById<RadioButton>(R.id.group_selection_radio).apply {
                    isChecked = !view.findViewById<RadioButton>(R.id.group_selection_radio).isChecked
                }
            }
        }

        val radioButton = view.findViewById<RadioButton>(R.id.group_selection_radio)
        // When nothing is selected, the radio button keeps the layout's default state.
        if (selected != null) {
            radioButton.isChecked = item == selected
        }
        // The listener is attached after isChecked is restored above, so restoring the state never
        // fires it.
        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
            selected = if (item.groupSize == 0) {
                showEmptyGroupErrorMessage(parent)
                null
            } else {
                if (isChecked) item else null
            }
            notifyDataSetChanged()
        }

        view.findViewById<TextView>(R.id.group_name).apply {
            text = item.groupName
        }
        return view
    }

    private fun showEmptyGroupErrorMessage(parent: ViewGroup) {
        AlertDialogAndToastUtility.showShortToast(parent.context, parent.context.getString(R.string.error_empty_group))
    }

    /**
     * The position indexes the full groups list, not filtered, so it can differ from a visible row
     * position while a filter is active.
     */
    fun setSelected(position: Int) {
        selected = groups[position]
        notifyDataSetChanged()
    }

    fun hasSelected() = selected != null

    /**
     * Null or blank text restores the full list. The selection is kept even when the filter hides
     * its row.
     */
    fun filter(searchText: CharSequence?) {
        filtered = if (searchText.isNullOrBlank()) groups
        else groups.filter { (it.groupName.contains(searchText, true)) }
        notifyDataSetChanged()
    }
}
