/*
 * Shows one reaction row: the reacting user's name and a circular profile picture looked up by the
 * member id.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.utilities.LSImageUtility

class ReactionVH(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById<View>(R.id.tv_reaction_username) as TextView
    private val thumbnail: CircleImageView = view.findViewById<View>(R.id.iv_reaction_item_thumb) as CircleImageView


    fun populateReaction(dto: ReactionDTO) {
        name.text = dto.userName
        // The image is fetched through a signed profile-image URL keyed by memberID, with the
        // thumbnail drawable shown as the placeholder.
        LSImageUtility.loadSignedUrlProfileImageFromS3(context, thumbnail, R.drawable.thumbnail, dto.memberID)
    }
}
