/*
 * Shows the accounts the user follows, with live users first, and handles search, unfollow,
 * watching a live stream, opening a user's streams and mute/unmute. setFollowings first splits the
 * incoming list by whether liveUser.isLive equals 1. It then sorts each group by last name, joins
 * the two groups, diffs the result against the previous list and replaces both the complete and
 * the shown lists. Filtering works on completeList by full name or user id. The adapter passes
 * itself to each FollowingVH and identifies the clicked row by reading a FollowingDTO from the
 * view's tag.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.bridalio.listener.FollowStateListener
import com.bridalio.listener.MuteUnMuteClickListener
import com.bridalio.listener.MuteUnMuteListener
import com.bridalio.listener.MuteUnMuteResponseListener
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.view.activity.DownstreamActivity
import com.bridalio.view.activity.FollowingStreamActivity
import com.bridalio.view.viewholder.FollowingVH

import java.io.Serializable
import java.util.ArrayList

class FollowingsRVAdapter(
    private val context: Context,
    private var filteredFollowersList: List<FollowingDTO>?,
    private val followStateListener: FollowStateListener,
    private val muteUnMuteListener: MuteUnMuteListener
) : RecyclerView.Adapter<FollowingVH>(), Filterable, View.OnClickListener,
    MuteUnMuteClickListener {
  private var layoutInflater: LayoutInflater? = null
  /**
   * These lateinit lists are assigned only in separateLiveUsers, so they must not be read before
   * the first setFollowings call.
   */
  private lateinit var usersLive: MutableList<FollowingDTO>
  private lateinit var usersNotLive: MutableList<FollowingDTO>
  /**
   * The shown rows come from the constructor, but this list starts empty. A search before the
   * first setFollowings call therefore finds nothing, and an empty query shows an empty list.
   */
  private var completeList: List<FollowingDTO> = ArrayList()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowingVH {
    if (layoutInflater == null) {
      layoutInflater = LayoutInflater.from(parent.context)
    }
    val view = layoutInflater!!.inflate(R.layout.following_list_item, parent, false)
    // The adapter is passed for both listener parameters, since it implements View.OnClickListener
    // and MuteUnMuteClickListener.
    return FollowingVH(view, this, this, context)
  }

  override fun onBindViewHolder(holder: FollowingVH, position: Int) {
    holder.populateDate(filteredFollowersList!![position])
  }

  override fun getItemCount(): Int {
    return filteredFollowersList!!.size
  }

  fun setFollowings(followingsList: MutableList<FollowingDTO>) {
    separateLiveUsers(followingsList)
    sortByName(usersLive)
    sortByName(usersNotLive)
    // Live users come first, each group sorted by last name
    val sortedFollowingsList: MutableList<FollowingDTO> = ArrayList()
    sortedFollowingsList.addAll(usersLive)
    sortedFollowingsList.addAll(usersNotLive)
    // Items are matched by userId and count as unchanged while fullName stays equal. A user who
    // moves from not live to live keeps the same userId, so the diff reports a move rather than a
    // removal and an insert.
    val diffCallback = object : DiffUtil.Callback() {
      override fun getOldListSize(): Int {
        return completeList.size
      }

      override fun getNewListSize(): Int {
        return sortedFollowingsList.size
      }

      override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return completeList[oldItemPosition].userId == sortedFollowingsList[newItemPosition].userId
      }

      override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return completeList[oldItemPosition].fullName == sortedFollowingsList[newItemPosition].fullName
      }
    }

    val diffResult = DiffUtil.calculateDiff(diffCallback)
    // The diff callback reads completeList as the old list. That is why the swap comes only after
    // calculateDiff, because swapping earlier would compare the new list with itself.
    completeList = sortedFollowingsList
    filteredFollowersList = completeList
    diffResult.dispatchUpdatesTo(this)
    notifyDataSetChanged()
  }

  override fun getFilter(): Filter {
    return object : Filter() {
      override fun publishResults(constraint: CharSequence, results: FilterResults) {
        filteredFollowersList = results.values as List<FollowingDTO>
        notifyDataSetChanged()
      }

      override fun performFiltering(constraint: CharSequence): FilterResults {
        // Results keep the live-first sorted order, because getFilteredResults walks completeList
        // in order.
        val filtered: List<FollowingDTO> = if (constraint.isEmpty())
          completeList
        else
          getFilteredResults(constraint.toString().lowercase())
        val filterResults = FilterResults()
        filterResults.values = filtered
        return filterResults
      }
    }
  }

  protected fun getFilteredResults(constraint: String): List<FollowingDTO> {
    val results: MutableList<FollowingDTO> = java.util.ArrayList()
    for (item in completeList) {
      if (item.fullName.lowercase().contains(constraint.lowercase()) ||
          item.userId.lowercase().contains(constraint.lowercase())
      )
        results.add(item)
    }
    return results
  }

  override fun onClick(view: View) {
    // The clicked view's id chooses the action. Any id other than the two buttons opens the user's
    // streams screen.
    when (view.id) {
      R.id.following_toggle_btn -> {
        val followingDTO = view.tag as FollowingDTO
        followStateListener.onUnfollow(followingDTO)
      }

      R.id.view_stream_btn -> {
        // Only the liveUser object is sent, under "host_ibo". The cast to Serializable throws if
        // that object is non-null and not Serializable.
        val liveUserDTO = (view.tag as FollowingDTO).liveUser
        val intent = Intent(context, DownstreamActivity::class.java)
        intent.putExtra("host_ibo", liveUserDTO as Serializable?)
        context.startActivity(intent)
      }

      else -> {
        openStreamsActivity(view.tag as FollowingDTO)
      }
    }
  }

  override fun onMuteUnMuteButtonClick(view: View, responseListener: MuteUnMuteResponseListener) {
    val followingDto = view.tag as FollowingDTO
    // A true notificationStatus calls muteFollowingUser, and false calls unMuteFollowingUser. In
    // both cases the response listener is passed along unchanged.
    if (followingDto.notificationStatus)
      muteUnMuteListener.muteFollowingUser(followingDto, responseListener)
    else
      muteUnMuteListener.unMuteFollowingUser(followingDto, responseListener)
  }

  private fun openStreamsActivity(user: FollowingDTO) {
    val intent = Intent(context, FollowingStreamActivity::class.java)
    intent.putExtra("user_name", user.fullName)
    intent.putExtra("user_id", user.userId)
    // The stream type is always "following" for launches from this adapter.
    intent.putExtra(
      "stream_type",
      "following"
    )
    context.startActivity(intent)
  }

  private fun separateLiveUsers(followingsList: MutableList<FollowingDTO>) {
    usersNotLive = ArrayList()
    usersLive = ArrayList()

    for (aFollowing in followingsList) {
      // Only an isLive value of exactly 1 counts as live. A null liveUser or any other value, such
      // as 0, puts the user in the not-live group.
      if (aFollowing.liveUser?.isLive == 1L)
        usersLive.add(aFollowing)
      else
        usersNotLive.add(aFollowing)
    }
  }

  private fun sortByName(baseDatabaseList: MutableList<FollowingDTO>) {
    // sortWith is stable, so users whose last names are equal ignoring case keep the order they
    // had in the incoming list.
    baseDatabaseList.sortWith { o1: FollowingDTO, o2: FollowingDTO ->
      o1.lastName.compareTo(o2.lastName, true)
    }
  }
}
