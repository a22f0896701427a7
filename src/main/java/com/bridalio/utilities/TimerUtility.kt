package com.bridalio.utilities

import com.instacart.library.truetime.TrueTime
import com.bridalio.model.upstream.LiveUserDTO

import java.util.Timer
import java.util.TimerTask

class TimerUtility(private val host: LiveUserDTO?) {

    // User to monitor
    private lateinit var liveUser: LiveUserDTO

    // Timer to continuously monitor status
    private val scheduledTimer: Timer by lazy { Timer("Live status checker", false) }

    // Timer to check after certain point of time
    private
    val singleTimer: Timer by lazy { Timer("Live status checker", false) }

    // Quick check if a stream is live
    fun isUserLive(): Boolean {
        if (liveUser.isStatusLive && liveUser.updatedAt != null && isUpdating(liveUser.updatedAt!!) && (host?.streamID != null && host.streamID == liveUser.streamID)) {
            return true
        } else {
            return false
        }
    }

    // Update user to monitor
    fun setLiveUser(liveUser: LiveUserDTO) {
        this.liveUser = liveUser
    }

    // Thread to check, if a stream is stopped
    fun startUpdateChecker(onStreamEnd: () -> Unit, isNetWorkAvailable: () -> Boolean) {
        scheduledTimer.scheduleAtFixedRate(object :
            TimerTask() {
            override fun run() {
                if (!isUserLive() && isNetWorkAvailable()) {
                    onStreamEnd()
                }
            }
        }, STARTING_THRESHOLD, UPDATE_INTERVAL)
    }

    fun startUpdater(onUpdate: () -> Unit) {
        scheduledTimer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                onUpdate()
            }
        }, STARTING_THRESHOLD, UPDATE_INTERVAL)
    }

    // Thread to check after certain time period, if stream is still running
    fun scheduleSingleTask(timerTask: TimerTask) {
        singleTimer.schedule(timerTask, UPDATE_INTERVAL)
    }

    // Stop the scheduled timer
    fun stopScheduledTimer() = scheduledTimer.stop()

    // Check if live user is updating
    private fun isUpdating(updatedTime: Long): Boolean {

        try {
            // When Network time available
            val netWorkTime = TrueTime.now().time

            // If updatedTime < 20 seconds, return true
            return netWorkTime - updatedTime < LIVE_TIMEOUT
        } catch (e: IllegalStateException) {
            // When Network time not available
            val currentTime = System.currentTimeMillis()

            // If updatedTime < 20 seconds, return true
            return currentTime - updatedTime < LIVE_TIMEOUT
        }
    }

    companion object {
        private const val UPDATE_INTERVAL: Long = 15000
        private const val LIVE_TIMEOUT = 20000L
        private const val STARTING_THRESHOLD = 3000L
    }
}
