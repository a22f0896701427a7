/*
 * Supplies mention suggestions for a chat input by adapting DownlineUser entries into rows drawn
 * by ChatMemberViewHolder. The filter builds a sorted subset of users and publishes it into
 * filteredUsers, which backs getCount and getItem. Assigning users alone changes nothing on screen
 * until a filter runs. The first rendered row also reports its height through itemHeight.
 */
package com.tallenia.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

import androidx.lifecycle.MutableLiveData

import com.tallenia.R
import com.tallenia.model.member.DownlineUser
import com.tallenia.viewholder.ChatMemberViewHolder

class ChatMentionAdapter(context: Context, private val itemHeight: MutableLiveData<Int>) :
    ArrayAdapter<DownlineUser>(context, R.layout.layout_chat_member_row), Filterable {

    private var isPosted = false
    var users: List<DownlineUser> = emptyList()
    /**
     * This is computed once at construction, while users is still empty, so the adapter shows no
     * rows until filtering publishes a list.
     */
    private var filteredUsers: List<DownlineUser> = users.sortedBy { it.fullName }

    override fun getCount(): Int = filteredUsers.size

    override fun getItem(position: Int): DownlineUser = filteredUsers[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.layout_chat_member_row, parent, false
        )

        ChatMemberViewHolder(view.context, view, null, null, "").updateView(
            position, getItem(position)
        )
        // Report the row height once, measured from the first inflated row
        if (!isPosted) {
            isPosted = true
            // A zero spec means MeasureSpec.UNSPECIFIED, so the row measures to its natural height
            // without a parent limit. postValue then delivers that height to observers from any
            // thread.
            view.measure(0, 0)
            itemHeight.postValue(view.measuredHeight)
        }
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val result = FilterResults()
                // A null constraint keeps every user. Otherwise fullName must contain the text
                // ignoring case, so "an" matches both "Ann" and "Dana". Both paths then sort by
                // name without regard to case.
                val filteredList: List<DownlineUser> = if (constraint == null) {
                    users.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                } else {
                    users.filter { it.fullName.contains(constraint, true) }
                        .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                }
                result.values = filteredList
                return result
            }

            override fun publishResults(
                constraint: CharSequence?, results: FilterResults?
            ) {
                if (results?.values != null) {
                    filteredUsers = results.values as List<DownlineUser>
                    notifyDataSetChanged()
                }
            }

        }
    }
}
