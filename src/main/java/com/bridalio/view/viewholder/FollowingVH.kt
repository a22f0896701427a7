/*
 * Binds one followed user to a list row: name, a thumbnail with a red ring for recent streamers,
 * an unfollow button, a view-stream button shown only while the user is live, and a mute toggle
 * shown only while they are not. Each bind stores the item in the tags of the clickable views, so
 * the shared clickListener can tell which user was tapped. Liveness comes from isUserLive, which
 * needs a live flag of 1 and an update under 20 seconds old. Mute clicks go to
 * muteUnMuteClickListener, whose response callback flips the item's notificationStatus and icon.
 */
package com.bridalio.view.viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.github.abdularis.civ.CircleImageView
import com.instacart.library.truetime.TrueTime
import com.bridalio.listener.MuteUnMuteClickListener
import com.bridalio.listener.MuteUnMuteResponseListener
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.utilities.LSImageUtility
import com.bridalio.utilities.LSServiceUtility

class FollowingVH(val view: View,
                  private val clickListener: View.OnClickListener,
                  private val muteUnMuteClickListener: MuteUnMuteClickListener,
                  private val context: Context) :
        RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.following_list_item_name_tv)
    private val userId: TextView = view.findViewById(R.id.following_list_item_id_tv)
    private val thumbnail: CircleImageView = view.findViewById(R.id.following_list_item_thumb)
    private val unfollowBtn: Button = view.findViewById(R.id.following_toggle_btn)
    private val viewStreamBtn: Button = view.findViewById(R.id.view_stream_btn)
    /**
     * Declared internal so other code in the same module can reach it.
     */
    internal val muteUnmuteUserBtn: Button = view.findViewById(R.id.mute_unmute_stream_btn)

    fun populateDate(dto: FollowingDTO) {
        name.text = dto.fullName
        userId.text = dto.userId
        userId.visibility = View.GONE

        unfollowBtn.tag = dto
        unfollowBtn.setOnClickListener {
            clickListener.onClick(it)
        }

        // Listeners are reassigned on every bind, because a recycled holder would otherwise act on
        // the item it showed before.
        updateViewStreamButtonState(dto)
        updateMuteUnMuteButtonState(dto)
        setListenerForListItem(dto)

        LSImageUtility.loadImageFromUrl(context,
                thumbnail,
                R.drawable.ic_user_thumb_place_holder,
                dto.thumbnailURL)

        // Both branches set colour and width, so a recycled row does not keep the ring of an
        // earlier item.
        if (dto.isRecentlyStreamed) {
            thumbnail.setStrokeColor(Color.RED)
            thumbnail.setStrokeWidth((5.0).toFloat())
        } else {
            thumbnail.setStrokeColor(Color.WHITE)
            thumbnail.setStrokeWidth((0.0).toFloat())
        }
    }

    private fun updateViewStreamButtonState(dto: FollowingDTO) {
        if (isUserLive(dto)) {
            viewStreamBtn.visibility = View.VISIBLE
            viewStreamBtn.tag = dto
            viewStreamBtn.setOnClickListener {
                // Start S3 fetching process
                LSServiceUtility.startS3FetchingService(context)

                // The fetching service is started before the click is forwarded to the shared
                // listener.
                clickListener.onClick(it)
            }
        } else {
            viewStreamBtn.visibility = View.GONE
        }
    }

    // True if the given timestamp is less than 20 seconds old; falls back to the device clock when TrueTime is not initialized
    private fun isUpdating(updatedTime: Long): Boolean {
        try {
            val currentTime = TrueTime.now().time
            val timeDifference = currentTime - updatedTime
            // Example: updatedTime 100000 with now at 115000 gives 15000, under 20000, so true; at
            // 125000 the difference of 25000 gives false. A timestamp ahead of the clock gives a
            // negative difference and also counts as updating.
            if (timeDifference < 20000L) {
                return true
            }
        } catch (ex: IllegalStateException) {
            val currentTime = System.currentTimeMillis()
            val timeDifference = currentTime - updatedTime
            if (timeDifference < 20000L) {
                return true
            }
        }

        return false
    }

    private fun updateMuteUnMuteButtonState(dto: FollowingDTO) {
        if (isUserLive(dto)) {
            muteUnmuteUserBtn.visibility = View.GONE
        } else {
            muteUnmuteUserBtn.visibility = View.VISIBLE

            // true shows the mute icon and false the unmute icon; the response callbacks below
            // keep this pairing after each successful operation.
            if (dto.notificationStatus) {
                muteUnmuteUserBtn.setBackgroundResource(R.drawable.ic_mute_user)
            } else {
                muteUnmuteUserBtn.setBackgroundResource(R.drawable.ic_unmute_user)
            }
        }

        muteUnmuteUserBtn.setOnClickListener {
            // The tag is set at click time from the item captured by this bind, so the listener
            // gets the row's current user.
            muteUnmuteUserBtn.tag = dto
            muteUnMuteClickListener.onMuteUnMuteButtonClick(muteUnmuteUserBtn,
                    object : MuteUnMuteResponseListener {
                        override fun onMuteOperationSuccess() {
                            // The item object itself is changed, so a later rebind of the same
                            // item shows the new state.
                            dto.notificationStatus = false
                            muteUnmuteUserBtn.setBackgroundResource(R.drawable.ic_unmute_user)
                        }

                        override fun onUnMuteOperationSuccess() {
                            dto.notificationStatus = true
                            muteUnmuteUserBtn.setBackgroundResource(R.drawable.ic_mute_user)
                        }
                    })
        }
    }

    private fun setListenerForListItem(dto: FollowingDTO) {
        thumbnail.tag = dto
        view.tag = dto
        thumbnail.setOnClickListener(clickListener)
        // The thumbnail, the whole row and the buttons all send their tagged item to the same
        // clickListener, which has to tell them apart by view.
        view.setOnClickListener(clickListener)
    }

    private fun isUserLive(dto: FollowingDTO): Boolean {
        val liveUserDTO = dto.liveUser
        // All four checks must pass: a live-user record, isFollowingStream, a live flag equal to
        // 1, and a non-null update time; otherwise the user counts as not live.
        if (liveUserDTO != null && dto.isFollowingStream()) {
            val isLive = liveUserDTO.isLive
            val updatedAt = liveUserDTO.updatedAt

            if (isLive != null && isLive.toInt() == 1 && updatedAt != null) {
                return isUpdating(updatedAt)
            }
        }

        return false
    }
}
