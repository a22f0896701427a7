/*
 * Fills a RecyclerView with suggested users and lets a text query narrow them down. completeList
 * holds every suggestion from the last setSuggestions call. filteredSuggestionsList holds what is
 * on screen, and item count and binding read only that list. setSuggestions sorts and diffs the
 * new list and clears any filter, while item clicks reach the FollowStateListener through onClick.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.listener.FollowStateListener
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.view.viewholder.SuggestionVH
import java.util.Collections

class SuggestionsRVAdapter(
    private val context: Context,
    private var completeList: List<SuggestionDTO>?,
    private val followStateListener: FollowStateListener
) : RecyclerView.Adapter<SuggestionVH>(), Filterable, View.OnClickListener {

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private var layoutInflater: LayoutInflater? = null
    private var filteredSuggestionsList: List<SuggestionDTO>? = completeList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val view = layoutInflater!!.inflate(R.layout.suggestions_list_item, parent, false)
        // The adapter is passed to each holder as its click listener, so item clicks arrive in
        // onClick.
        return SuggestionVH(view, this, context)
    }

    override fun getItemCount(): Int = filteredSuggestionsList!!.size

    override fun onBindViewHolder(holder: SuggestionVH, position: Int) {
        holder.populateDate(filteredSuggestionsList!![position])
    }

    fun setSuggestions(suggestionsList: List<SuggestionDTO>) {
        // The caller's list is sorted in place before the diff, so diff positions match the
        // displayed order.
        sortByName(suggestionsList)
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = completeList!!.size

            override fun getNewListSize(): Int = suggestionsList.size

            // Rows with the same userId count as the same item, so a changed fullName is reported
            // as a change rather than a remove and insert.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return completeList!![oldItemPosition].userId == suggestionsList[newItemPosition].userId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return completeList!![oldItemPosition].fullName == suggestionsList[newItemPosition].fullName
            }
        })
        // The old list is replaced only after calculateDiff has read it, and dispatch comes last
        // so the counts it triggers see the new list.
        completeList = suggestionsList
        filteredSuggestionsList = suggestionsList
        result.dispatchUpdatesTo(this)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // Runs on the main thread with the list that performFiltering built on a worker
                // thread.
                filteredSuggestionsList = results.values as List<SuggestionDTO>
                notifyDataSetChanged()
            }

            override fun performFiltering(constraint: CharSequence): FilterResults {
                val filtered: List<SuggestionDTO>?
                if (constraint.isEmpty()) {
                    filtered = completeList
                } else {
                    filtered =
                        getFilteredResults(constraint.toString().lowercase())
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

        }
    }

    // Matches on either the full name or the user id, case-insensitively
    private fun getFilteredResults(constraint: String): List<SuggestionDTO> {
        // For example, the query "ann" keeps fullName "Joanne Lee" or userId "Anna_1", in their
        // existing order.
        return completeList!!.filter {
            it.fullName.lowercase().contains(constraint.lowercase()) ||
                    (it.userId.lowercase().contains(constraint.lowercase()))
        }
    }

    override fun onClick(v: View) {
        // The clicked view's tag must hold a SuggestionDTO, or the cast throws.
        val suggestionDTO = v.tag as SuggestionDTO
        followStateListener.onStartFollowing(suggestionDTO)
    }

    private fun sortByName(list: List<SuggestionDTO>) {
        // Ignoring case, "smith" sorts before "Taylor".
        Collections.sort(list) { suggestionDTO: SuggestionDTO, t1: SuggestionDTO ->
            suggestionDTO.lastName.compareTo(
                t1.lastName,
                ignoreCase = true
            )
        }
    }
}
