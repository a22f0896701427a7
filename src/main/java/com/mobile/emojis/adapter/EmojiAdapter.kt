/*
 * RecyclerView adapter that shows each Emoji as a fixed-height ImageView loaded by Glide; a tap
 * reports that emoji to the given listener.
 */
package com.mobile.emojis.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mobile.emojis.listener.OnEmojiClickListener
import com.mobile.emojis.model.Emoji

internal class EmojiAdapter(private val context: Context, private val emojis: List<Emoji>, private val listener: OnEmojiClickListener) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    class EmojiViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        /**
         * Cell height in px from 48 dp. At density 2.0 that is 96 px, with 12 px of padding on
         * each side.
         */
        val size = (context.resources.displayMetrics.density * CELL_DP).toInt()
        val imageView = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(size / 8, size / 8, size / 8, size / 8)
        }
        return EmojiViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val emoji = emojis[position]
        holder.imageView.contentDescription = emoji.code
        // The locally cached file is used when set; otherwise the image comes from the remote url.
        Glide.with(context).load(emoji.localCachedPath ?: emoji.url).into(holder.imageView)
        // The listener is rebound on every bind, so a recycled view reports its current emoji.
        holder.imageView.setOnClickListener { listener.onEmojiClicked(emoji) }
    }

    override fun getItemCount(): Int = emojis.size

    private companion object {
        const val CELL_DP = 48
    }
}
