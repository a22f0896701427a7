/*
 * Fills one recorded-stream row. populateStream writes the title, a clock-style duration, the
 * counts, the group name, a thumbnail and a posted-date line, then wires the buttons. The like,
 * comment, play and delete buttons all share the one listener passed to the constructor and carry
 * the bound LiveStreamDTO as their tag. That listener tells rows apart by reading the clicked
 * view's tag. The delete button is shown only when the holder was built with canDeleteStream true.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.utilities.AWSUtility
import com.bridalio.utilities.LSImageUtility

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class LiveStreamVH constructor(
    view: View,
    private val context: Context,
    private val listener: View.OnClickListener, canDeleteStream: Boolean
) : RecyclerView.ViewHolder(view) {

    private var streamTitle: TextView? = null
    private var streamPostedTime: TextView? = null
    private var streamViewsCount: TextView? = null
    private var streamDuration: TextView? = null
    private var streamThumb: ImageView? = null
    private var streamLike: Button? = null
    private var streamComment: Button? = null
    private var streamPlay: ImageButton? = null
    private var streamDelete: Button? = null
    private var groupName: TextView? = null
    private var canDeleteStream = false

    /**
     * Each cast throws if the id is missing or the widget has another type, so all ten views are
     * non-null after init, which the later !! uses rely on.
     */
    init {
        streamTitle = view.findViewById<View>(R.id.tv_stream_title) as TextView
        streamPostedTime = view.findViewById<View>(R.id.tv_posted_time) as TextView
        streamViewsCount = view.findViewById<View>(R.id.tv_views_count) as TextView
        streamDuration = view.findViewById<View>(R.id.tv_duration) as TextView
        streamThumb = view.findViewById<View>(R.id.iv_stream_thumb) as ImageView
        streamLike = view.findViewById<View>(R.id.btn_like) as Button
        streamComment = view.findViewById<View>(R.id.btn_comments) as Button
        streamPlay = view.findViewById<View>(R.id.btn_play_stream) as ImageButton
        streamDelete = view.findViewById<View>(R.id.btn_delete_stream) as Button
        groupName = view.findViewById<View>(R.id.tv_group_name) as TextView
        this.canDeleteStream = canDeleteStream
    }


    fun populateStream(data: LiveStreamDTO) {

        streamTitle!!.text = data.streamTitle

        // Splits the total seconds into clock parts; for example 3725 gives 1 hour, 2 minutes and
        // 5 seconds.
        val durationInSeconds = data.totalDuration
        val hours = durationInSeconds / 60 / 60
        val minutes = durationInSeconds / 60 % 60
        val seconds = durationInSeconds % 60

        // Hours appear only when non-zero, so 3725 shows as 01:02:05 and 125 shows as 02:05. Each
        // part comes back with a trailing colon, and only the seconds part has it cut off.
        var displayTime: String = ""
        if (hours > 0) displayTime += formatForDisplay(hours)
        displayTime += formatForDisplay(minutes)
        displayTime += formatForDisplay(seconds).substringBefore(':')
        streamDuration!!.text = displayTime


        // Counts are inserted into string resources with placeholders, so the wording around each
        // number comes from resources.
        streamViewsCount!!.text = context.getString(R.string.views_count, data.viewersCount)
        streamLike!!.text = context.getString(R.string.likes_count, data.reactionsCount)
        streamComment!!.text = context.getString(R.string.comments_count, data.commentsCount)
        groupName!!.text = data.groupName


        val config = LiveStreamConfigurations.getInstance(context)
        val imageBucket = config.thumbnailBucket
        // Overwrites the DTO's bucket with the configured one on every bind; a null configured
        // bucket throws here.
        data.thumbnailBucket = imageBucket!!
        val placeholder: Int = R.drawable.ic_stream_thumbnail_placeholder
        // With a thumbnail key and a conference key, the key is resolved in the bucket through a
        // presigned URL, or the placeholder is shown if the bucket is empty. With no conference
        // key, the thumbnail key itself is loaded as a URL. A null thumbnail key or conference key
        // throws.
        if (data.thumbnailKey!!.isNotEmpty()) {
            if (data.conferenceKey!!.isNotEmpty()) {
                if (data.thumbnailBucket!!.isNotEmpty()) {
                    LSImageUtility.loadImageFromUrl(context, streamThumb!!, placeholder, AWSUtility.generatePreSignedUrl(context, data.thumbnailBucket, data.thumbnailKey).toString())
                } else {
                    streamThumb!!.setImageResource(placeholder)
                }
            } else {
                LSImageUtility.loadImageFromUrl(context, streamThumb!!, placeholder, data.thumbnailKey)
            }
        } else {
            streamThumb!!.setImageResource(placeholder)
        }

        setPostedDate(data)
        setListenerForDeleteStreamButton(data)
        setListenerForStreamLikeButton(data)
        setListenerForStreamCommentsButton(data)
        setListenerForPlayButton(data)
    }

    /**
     * Zero-pads to at least two digits in the device locale and appends a colon, so 5 becomes
     * "05:".
     */
    private fun formatForDisplay(value: Long): String {
        return String.format(
            Locale.getDefault(), "%02d:",
            value
        )
    }


    /**
     * createdAt is read as epoch milliseconds. A stream from today shows only its time, e.g.
     * "03:15 PM", and an older one shows only its date, e.g. "04/09/23".
     */
    private fun setPostedDate(data: LiveStreamDTO) {
        val dateFormat = SimpleDateFormat("MM/dd/yy", Locale.getDefault())
        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
        val calendar = Calendar.getInstance()

        calendar.timeInMillis = data.createdAt
        val displayDate = dateFormat.format(calendar.time)
        val displayTime = timeFormat.format(calendar.time)
        var temp = ""

        temp =
            if (DateUtils.isToday(data.createdAt)) context.getString(R.string.posted_today_at, displayTime) else context.getString(
                R.string.posted_on,
                displayDate
            )
        streamPostedTime!!.text = temp
    }


    /**
     * Visibility is set on both branches, so a recycled row never keeps a state that disagrees
     * with this holder's flag.
     */
    private fun setListenerForDeleteStreamButton(data: LiveStreamDTO) {
        if (canDeleteStream) {
            streamDelete!!.visibility = View.VISIBLE
            streamDelete!!.tag = data
            streamDelete!!.setOnClickListener(listener)
        } else {
            streamDelete!!.visibility = View.GONE
        }
    }


    private fun setListenerForStreamLikeButton(data: LiveStreamDTO) {
        streamLike!!.tag = data
        streamLike!!.setOnClickListener(listener)
    }

    private fun setListenerForStreamCommentsButton(data: LiveStreamDTO) {
        streamComment!!.tag = data
        streamComment!!.setOnClickListener(listener)
    }

    private fun setListenerForPlayButton(data: LiveStreamDTO) {
        streamPlay!!.tag = data
        streamPlay!!.setOnClickListener(listener)
    }
}
