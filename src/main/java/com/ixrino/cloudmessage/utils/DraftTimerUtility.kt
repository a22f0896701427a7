/*
 * Runs two independent repeating callbacks on background Timer threads, not the main thread. The
 * database callback starts after 3 s and repeats every 10 s; the draft server callback starts
 * after 5 s and repeats at the stored AUTO_DRAFT_INTERVAL. Each start first stops its own previous
 * timer, so repeated starts leave one schedule per kind.
 */
package com.ixrino.cloudmessage.utils

import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.base.AppPreference

import java.util.Timer
import java.util.TimerTask

class DraftTimerUtility {
    private var dbUpdateTimer: Timer? = null

    private var dbUpdateTimerTask: TimerTask? = null

    private var serverCallTimer: Timer? = null
    private var serverCallTimerTask: TimerTask? = null

    /**
     * Read once when the object is built; if it is zero or negative, Timer.schedule throws
     * IllegalArgumentException when the server timer starts.
     */
    private val autoDraftInterval: Long = AppPreference.getInstance()
        .getLong(
            MessageApplication.getMessageApplicationContext(),
            "AUTO_DRAFT_INTERVAL"
        )

    fun startDbUpdateTimer(callback: () -> Unit) {
        stopDbUpdateTimer()
        // A cancelled Timer accepts no new tasks, so every start builds a fresh one.
        dbUpdateTimer = Timer()
        dbUpdateTimerTask = object : TimerTask() {
            override fun run() {
                callback()
            }
        }
        // Fixed-delay scheduling: each run is timed from when the previous run actually began, so
        // late runs shift later ones.
        dbUpdateTimer?.schedule(
            dbUpdateTimerTask,
            INITIAL_DELAY_FOR_DB_CALLS,
            DB_UPDATE_INTERVAL
        )
    }

    fun stopDbUpdateTimer() {
        dbUpdateTimerTask?.cancel()
        dbUpdateTimer?.cancel()
        // Clearing the fields lets stop be called again, or before any start, with no effect.
        dbUpdateTimerTask = null
        dbUpdateTimer = null
    }


    fun startDraftServerCallTimer(callback: () -> Unit) {
        stopDraftServerCallTimer()
        serverCallTimer = Timer()
        serverCallTimerTask = object : TimerTask() {
            override fun run() {
                callback()
            }
        }
        serverCallTimer?.schedule(
            serverCallTimerTask,
            INITIAL_DELAY_FOR_SERVER_CALLS,
            autoDraftInterval
        )
    }

    fun stopDraftServerCallTimer() {
        serverCallTimerTask?.cancel()
        serverCallTimer?.cancel()
        serverCallTimerTask = null
        serverCallTimer = null
    }

    companion object {
        private const val DB_UPDATE_INTERVAL = 10000L
        private const val INITIAL_DELAY_FOR_DB_CALLS = 3000L

        private const val INITIAL_DELAY_FOR_SERVER_CALLS = 5000L
    }
}
