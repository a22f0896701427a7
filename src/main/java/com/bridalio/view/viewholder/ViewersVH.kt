/*
 * Shows one viewer row: the viewer's name and a circular profile picture fetched by user id.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.utilities.LSImageUtility

class ViewersVH(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById<View>(R.id.tv_viewers_username) as TextView
    private val thumbnail: CircleImageView = view.findViewById<View>(R.id.iv_viewers_item_thumb) as CircleImageView


    fun populateViewer(dto: ViewersDTO) {
        name.text = dto.userName
        // userID must be non-null; a null id throws before any image request is made.
        LSImageUtility.loadSignedUrlProfileImageFromS3(context, thumbnail, R.drawable.thumbnail, dto.userID!!)
    }

}
