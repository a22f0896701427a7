/*
 * Shows viewers in a RecyclerView by binding each ViewersDTO to a ViewersVH inflated from
 * viewers_list_item. setViewersList swaps in a new list and redraws every row.
 */
package com.bridalio.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.view.viewholder.ViewersVH

class ViewersRVAdapter(
    private val context: Context,
    private var viewersList: List<ViewersDTO>?
) :
    RecyclerView.Adapter<ViewersVH>() {

    private var layoutInflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewersVH {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return ViewersVH(layoutInflater?.inflate(R.layout.viewers_list_item, parent, false) as View, context)
    }

    /**
     * The list must be non-null whenever the RecyclerView asks for a count, because casting null
     * to Int throws.
     */
    override fun getItemCount(): Int = viewersList?.size as Int

    override fun onBindViewHolder(holder: ViewersVH, position: Int) {
        val viewersDTO = viewersList?.get(position) as ViewersDTO
        holder.populateViewer(viewersDTO)
    }

    fun setViewersList(viewersList: List<ViewersDTO>) {
        // No diff is computed here, so every row is rebound.
        this.viewersList = viewersList
        notifyDataSetChanged()
    }

}
