/*
 * Shows the follower list in a RecyclerView and narrows it by search text. setFollowers sorts the
 * incoming list by last name, ignoring case, and shows it in full. The Filter from getFilter keeps
 * the followers whose full name or user id contains the lowercased query, and publishResults swaps
 * in those matches and redraws. completeList always holds every follower, while
 * filteredFollowersList holds the rows that are counted and bound.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.view.viewholder.FollowerVH

import java.util.ArrayList
import java.util.Collections

class FollowersRVAdapter(
    private val context: Context,
    private var completeList: List<FollowerDTO>?
) : RecyclerView.Adapter<FollowerVH>(), Filterable {
  private var layoutInflater: LayoutInflater? = null
  /**
   * Starts as the same list as completeList. Row count and binding read this field, so after a
   * search it holds only the matches.
   */
  private var filteredFollowersList: List<FollowerDTO>? = completeList

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerVH {
    // The inflater is made once, from the first parent's context, and reused for every later row.
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.context)
    }
    val view = layoutInflater!!.inflate(R.layout.followers_list_item, parent, false)
    return FollowerVH(view, context)
  }

  override fun onBindViewHolder(holder: FollowerVH, position: Int) {
    holder.populateDate(filteredFollowersList!![position])
  }

  override fun getItemCount(): Int {
    return filteredFollowersList!!.size
  }

  fun setFollowers(followersList: MutableList<FollowerDTO>) {
    // Sorts the caller's list in place, so the passed list itself is reordered. Both fields then
    // point to that same list.
    sortByName(followersList)
    completeList = followersList
    filteredFollowersList = completeList
    notifyDataSetChanged()
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      override fun publishResults(constraint: CharSequence, results: FilterResults) {
        filteredFollowersList = results.values as List<FollowerDTO>
        notifyDataSetChanged()
      }

      /**
       * An empty query brings back the whole list. Any other query is lowercased and matched
       * against each follower.
       */
      override fun performFiltering(constraint: CharSequence): FilterResults {
        val filtered: List<FollowerDTO>?
        if (constraint.isEmpty())
          filtered = completeList
        else
          filtered = getFilteredResults(constraint.toString().lowercase())
        val filterResults = FilterResults()
        filterResults.values = filtered
        return filterResults
      }
    }
  }

  protected fun getFilteredResults(constraint: String): List<FollowerDTO> {
    val results: MutableList<FollowerDTO> = ArrayList()
    for (item in completeList!!) {
      // A match on either field is enough. Both sides are lowercased, so query "jo" keeps a user
      // id "JOdoe".
      if (item.fullName.lowercase().contains(constraint.lowercase()) ||
          item.userId.lowercase().contains(constraint.lowercase())
      )
        results.add(item)
    }
    return results
  }

  private fun sortByName(baseDatabaseList: MutableList<FollowerDTO>) {
    // Only lastName is compared. Collections.sort is stable, so followers whose last names are
    // equal ignoring case keep their incoming order.
    Collections.sort(baseDatabaseList) { o1: FollowerDTO, o2: FollowerDTO ->
      o1.lastName.compareTo(o2.lastName, true)
    }
  }
}
