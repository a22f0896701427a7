/*
 * Shows a pager-like list of picked media, where each item has a preview, a caption field, a send
 * button and navigation arrows. Typing writes each caption straight back into imagesList. Send
 * then passes that same list, with null captions replaced by empty strings, to
 * onClick.onClickSendButton. Each bound holder is remembered by position in hashMap, so callers
 * can show or hide one item's arrows later through showArrows(position) and hideArrows. Arrow taps
 * and sends are reported through onClick; video items open VideoPlayerActivity directly.
 */
package com.tallenia.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.velsarix.activity.VideoPlayerActivity
import com.velsarix.utils.IntentLabels
import com.renleTro.fileExplorer.enums.MessageType
import com.renleTro.fileExplorer.models.Media
import com.mobile.emojis.view.RichEditText
import com.tallenia.R
import com.tallenia.listener.onClickCaption
import com.tallenia.utils.QCUtility
import com.tallenia.utils.QuickChatConfigurations

class MediaAdapter(
    val context: Context, private val imagesList: ArrayList<Media>, val onClick: onClickCaption
) : RecyclerView.Adapter<MediaAdapter.ImageViewHolder>() {

    /**
     * This maps an adapter position to the holder last bound there, and a rebind of the same
     * position replaces the entry. It lets the public arrow methods reach a view without going
     * through RecyclerView.
     */
    var hashMap = HashMap<Int, ImageViewHolder>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {

        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.media_view_item, parent, false)
        return ImageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val data = imagesList[position]
       holder.caption.imeOptions = EditorInfo.IME_ACTION_DONE
        hashMap[position] = holder
        // Images and videos load the same mediaUri into the preview the same way; only the play
        // button's visibility differs.
        when (data.type) {
            MessageType.VIDEO -> {
                holder.playButton.visibility = View.VISIBLE
                Glide.with(context).load(data.mediaUri).into(holder.image)
            }
            else -> {
                holder.playButton.visibility = View.GONE
                Glide.with(context).load(data.mediaUri).into(holder.image)
            }
        }
        holder.playButton.setOnClickListener {

            val videoUri: String = data.mediaUri
            playVideo(videoUri)

        }
        showArrows(position, holder)
        setListeners(holder, position, holder.caption.editableText.toString())
        // The send button turns a null caption into an empty string on every item in the list, not
        // just this one, before handing the whole list over.
        holder.send.setOnClickListener {
            for (media in imagesList) {
                if (media.caption == null) {
                    media.caption = ""
                }
            }
            QCUtility.hideKeyboard(holder.caption.context as Context, holder.caption as View)
            onClick.onClickSendButton(imagesList)

        }

        // The watcher is already attached when this runs, so setText fires onTextChanged and
        // stores the same caption back into this item.
        if (!data.caption.isNullOrEmpty()) {
            holder.caption.setText(data.caption)
        }


        holder.forwardArrow.setOnClickListener {
            // The tapped arrow view is passed along so the listener can tell forward from backward
            // for this position.
            onClick.onArrowNavigation(holder.forwardArrow, position)

        }
        holder.backwardArrow.setOnClickListener {
            onClick.onArrowNavigation(holder.backwardArrow, position)
        }
        holder.image.setOnClickListener {
            QCUtility.hideKeyboard(holder.caption.context as Context, holder.caption as View)
        }

    }


    override fun getItemCount(): Int {
        return imagesList.size
    }

    private fun playVideo(mediaUri: String) {

        val intent = Intent(context, VideoPlayerActivity::class.java)
        intent.putExtra(IntentLabels.MEDIA_FILE_PATH.key, Uri.parse(mediaUri))
        intent.setDataAndType(Uri.parse(mediaUri), "video/*")
        intent.putExtra(IntentLabels.HIDE_FWD_REWIND.key, false)
        intent.putExtra(IntentLabels.HIDE_JUMPS.key, false)
        intent.putExtra(
            IntentLabels.IS_PLAY_BACK_SPEED_ALLOWED.key,
            QuickChatConfigurations.isPlaybackSpeedAllowed(context)
        )
        context.startActivity(intent)
    }


    /**
     * Every keystroke overwrites the caption of the item at adapterPosition, which is fixed when
     * the watcher is added. A null CharSequence stores a null caption.
     */
    private fun setListeners(holder: ImageViewHolder, adapterPosition: Int, caption: String) {
        holder.caption.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(str: CharSequence?, p1: Int, p2: Int, p3: Int) {
                imagesList[adapterPosition].caption = str?.toString()
            }

            override fun afterTextChanged(p0: Editable?) {}
        })
    }


    /**
     * The first item hides the backward arrow and the last hides the forward arrow. With 3 items,
     * position 0 shows only forward, 1 shows both, and 2 shows only backward. A single item shows
     * neither.
     */
    private fun showArrows(position: Int, holder: ImageViewHolder) {
        holder.backwardArrow.visibility = if (position == 0) {
            View.GONE

        } else {
            View.VISIBLE
        }
        holder.forwardArrow.visibility = if (position == imagesList.size - 1) {

            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The position must have been bound already; otherwise the !! on the missing map entry throws.
     */
    fun showArrows(position: Int) {
        showArrows(position, hashMap[position]!!)
    }

    /**
     * Positions with no bound holder are left as they are.
     */
    fun hideArrows(position: Int) {
        hashMap[position]?.forwardArrow?.visibility = View.GONE
        hashMap[position]?.backwardArrow?.visibility = View.GONE
    }


    /**
     * It holds the views of one media item. Turning off recycling stops RecyclerView from reusing
     * a holder for another position, so each holder keeps the caption watcher added for its own
     * position.
     */
    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            setIsRecyclable(false)
        }

        val image: ImageView = itemView.findViewById(R.id.imgView)
        val send: ImageView = itemView.findViewById(R.id.send)
        val caption: RichEditText = itemView.findViewById(R.id.message)
        val playButton: ImageView = itemView.findViewById(R.id.playButton)
        val forwardArrow: ImageView = itemView.findViewById(R.id.forward_arrow)
        val backwardArrow: ImageView = itemView.findViewById(R.id.backward_arrow)
    }


}
