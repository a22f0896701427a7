/*
 * Shows one follow suggestion with name and thumbnail and hands clicks on its follow button to the
 * listener passed to the constructor. The button's tag carries the SuggestionDTO, so that listener
 * can read which suggestion was tapped.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.utilities.LSImageUtility

class SuggestionVH(view: View, private val clickListener: View.OnClickListener, private val context: Context) : RecyclerView.ViewHolder(view) {

    internal var name: TextView
    internal var userId: TextView
    internal var thumbnail: CircleImageView
    private val followBtn: Button

    init {
        name = view.findViewById<View>(R.id.suggestion_list_item_name_tv) as TextView
        userId = view.findViewById<View>(R.id.suggestion_list_item_id_tv) as TextView
        thumbnail = view.findViewById<View>(R.id.suggestion_list_item_thumb) as CircleImageView
        followBtn = view.findViewById<View>(R.id.suggestions_follow_btn) as Button
    }

    fun populateDate(dto: SuggestionDTO) {
        name.text = dto.fullName
        userId.text = dto.userId

        //hiding user id
        userId.visibility = View.GONE

        // The tag is replaced on every bind, so a recycled row reports its current suggestion.
        followBtn.tag = dto
        followBtn.setOnClickListener { v -> clickListener.onClick(v) }
        // Loads thumbnailURL directly, with the user placeholder shown until it loads.
        LSImageUtility.loadImageFromUrl(context, thumbnail, R.drawable.ic_user_thumb_place_holder, dto.thumbnailURL)
    }


}
