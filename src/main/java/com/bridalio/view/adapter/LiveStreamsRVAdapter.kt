/*
 * Shows the user's streams as my_stream_list_item rows and supports text search through Android's
 * Filter. setLiveStreamList sorts a new list newest first and makes it both the full and the
 * filtered list. getFilter builds a title-matching subset of the full list, which publishResults
 * then swaps in as filteredStreamsList. Counting and binding read only the filtered list, so the
 * full list serves purely as the source for filtering.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.view.viewholder.LiveStreamVH

class LiveStreamsRVAdapter(
    private val context: Context,
    private var liveStreamsList: ArrayList<LiveStreamDTO>?,
    private val clickListener: View.OnClickListener,
    val canDeleteStream : Boolean
) : RecyclerView.Adapter<LiveStreamVH>(), Filterable {

    /**
     * Shares the constructor's list until a filter result or setLiveStreamList replaces it; a null
     * list yields a count of zero.
     */
    private var filteredStreamsList: List<LiveStreamDTO>? = liveStreamsList
    private var layoutInflater: LayoutInflater? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LiveStreamVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return LiveStreamVH(
            layoutInflater!!
                .inflate(
                    R.layout.my_stream_list_item,
                    parent,
                    false
                ), context, clickListener, canDeleteStream
        )
    }

    override fun getItemCount() = if (filteredStreamsList != null) filteredStreamsList!!.size else 0

    override fun onBindViewHolder(
        holder: LiveStreamVH,
        position: Int
    ) {
        val liveStream: LiveStreamDTO = filteredStreamsList!![position]
        holder.populateStream(liveStream)
    }

    fun setLiveStreamList(list: ArrayList<LiveStreamDTO>) {
        sortByAddedTime(list)
        liveStreamsList = list
        filteredStreamsList = list
        notifyDataSetChanged()
    }


    // Newest streams first
    private fun sortByAddedTime(list: ArrayList<LiveStreamDTO>?) {
        // o2 is compared with o1, so createdAt 300 sorts ahead of 200.
        list?.sortWith { o1, o2 -> o2.createdAt.compareTo(o1.createdAt) }
    }

    override fun getFilter(): Filter {
        return object : Filter() {


            override fun publishResults(
                constraint: CharSequence,
                results: Filter.FilterResults
            ) {
                // Called on the UI thread after performFiltering, so the displayed list is swapped
                // only here.
                filteredStreamsList = results.values as List<LiveStreamDTO>?
                notifyDataSetChanged()
            }

            /**
             * Runs on a worker thread; an empty constraint returns the full list unchanged instead
             * of scanning it.
             */
            override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
                val filtered: List<LiveStreamDTO>?
                if (constraint.isEmpty()) {
                    filtered = liveStreamsList
                } else {
                    filtered = getFilteredResults(constraint.toString().lowercase())
                }
                val results: Filter.FilterResults = Filter.FilterResults()
                results.values = filtered
                return results
            }
        }
    }

    /**
     * Matches anywhere in the title, ignoring case, so "bridal" finds "Summer Bridal Show";
     * results keep the full list's newest-first order.
     */
    protected fun getFilteredResults(constraint: String): List<LiveStreamDTO> {
        val results: MutableList<LiveStreamDTO> = java.util.ArrayList()
        for (item in liveStreamsList!!) {
            if (item.streamTitle!!.lowercase().contains(constraint.lowercase())) {
                results.add(item)
            }
        }
        return results
    }
}
