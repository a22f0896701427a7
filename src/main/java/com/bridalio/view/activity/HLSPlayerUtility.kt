/*
 * Wraps one ExoPlayer bound to a StyledPlayerView; the player is built in the constructor with
 * custom buffering, auto-play and the caller's listener. setHlsUrl chooses a media source from the
 * URL's last path segment and prepares it, and pause and resume toggle playWhenReady.
 * releasePlayer frees the player and clears the field, after which every method does nothing and
 * getPlayedDuration returns null.
 */
package com.bridalio.view.activity

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

class HLSPlayerUtility(
    private val playerView: StyledPlayerView,
    private val listener: Player.Listener
) {

    private var exoPlayer: ExoPlayer? = null

    init {
        // Buffers at least 10 s and at most 60 s ahead, and starts playback, or resumes it after
        // rebuffering, once 1 s is buffered.
        val loadControl =
            DefaultLoadControl.Builder().setBufferDurationsMs(
                10000,
                60000,
                1000,
                1000
            ).build()

        val context: Context = playerView.context
        exoPlayer = ExoPlayer.Builder(
            context,
            DefaultRenderersFactory(context)
        )
            .setTrackSelector(DefaultTrackSelector(context))
            .setLoadControl(loadControl)
            .build()
            .apply {
                // Playback begins as soon as setHlsUrl prepares a source, with no separate play
                // call.
                playWhenReady = true
                addListener(listener)
            }
        playerView.player = exoPlayer
    }

    fun pausePlayer() {
        exoPlayer?.playWhenReady = false
    }

    fun resumePlayer() {
        exoPlayer?.playWhenReady = true
    }

    fun setHlsUrl(url: String) {
        exoPlayer?.apply {
            val uri = Uri.parse(url)
            // With resetPosition false, the new source starts from the player's current position
            // rather than its default position.
            setMediaSource(buildMediaSource(uri), false)
            prepare()
        }

    }

    fun releasePlayer() {
        exoPlayer?.apply {
            stop()
            clearMediaItems()
            removeListener(listener)
            playWhenReady = false
            seekTo(0)
            release()
            // After this, later calls on this wrapper do nothing; playing again needs a new
            // HLSPlayerUtility.
            exoPlayer = null
        }


    }

    /**
     * Reports the total media duration from the player, which is C.TIME_UNSET until known, and
     * null once released.
     */
    fun getPlayedDuration(): Long? = exoPlayer?.duration

    private fun buildMediaSource(uri: Uri): BaseMediaSource {
        val mediaItem = MediaItem.fromUri(uri)
        // Substring match on the last path segment: "clip.mp4" goes progressive, "index.m3u8" goes
        // HLS, and anything else, such as "manifest.mpd", goes DASH; a URL with no path segment
        // makes the !! throw.
        return if (uri.lastPathSegment!!.contains("mp3") || uri.lastPathSegment!!.contains("mp4")) {
            ProgressiveMediaSource.Factory(
                DefaultDataSource.Factory(
                    playerView.context
                ),
                DefaultExtractorsFactory()
            ).createMediaSource(mediaItem)
        } else if (uri.lastPathSegment!!.contains("m3u8")) {
            HlsMediaSource.Factory(
                DefaultHttpDataSource.Factory()
            ).createMediaSource(mediaItem)
        } else {
            DashMediaSource.Factory(
                DefaultDashChunkSource.Factory(
                    DefaultHttpDataSource.Factory()
                ),
                DefaultHttpDataSource.Factory()
            ).createMediaSource(mediaItem)
        }
    }
}
