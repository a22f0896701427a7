/*
 * Binds one follower row: full name, a hidden user ID, and a circular thumbnail loaded from the
 * item's URL with a placeholder image.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.utilities.LSImageUtility

class FollowerVH(view: View, private val context: Context) :
        RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.followers_list_item_name_tv)
    private val userId: TextView = view.findViewById(R.id.followers_list_item_id_tv)
    private val thumbnail: CircleImageView = view.findViewById(R.id.followers_list_item_thumb)

    fun populateDate(dto: FollowerDTO) {
        name.text = dto.fullName
        userId.text = dto.userId
        // The ID text is still set, but it is hidden on every bind, so only the name shows.
        userId.visibility = View.GONE

        // The placeholder drawable is passed along with the URL to LSImageUtility.
        LSImageUtility.loadImageFromUrl(context,
                thumbnail,
                R.drawable.ic_user_thumb_place_holder,
                dto.thumbnailURL)
    }
}
