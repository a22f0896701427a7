/*
 * Extends VideoView so one registered listener hears every start and pause call.
 */
package com.bridalio.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class LSVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VideoView(context, attrs, defStyleAttr) {

    private var playerListener: PlayerActionListener? = null

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    fun setPlayPauseListener(listener: PlayerActionListener) {
        playerListener = listener
    }

    /**
     * The listener hears of each call before VideoView acts, even if video is already playing.
     */
    override fun start() {
        playerListener?.onPlay()
        super.start()
    }

    override fun pause() {
        playerListener?.onPause()
        super.pause()
    }

    interface PlayerActionListener {
        fun onPlay()
        fun onPause()
    }
}
