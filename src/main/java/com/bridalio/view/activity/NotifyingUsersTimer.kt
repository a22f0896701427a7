/*
 * Counts down the given duration in one-second ticks, updates the seconds label on each tick and
 * hides the timer view when finished.
 */
package com.bridalio.view.activity

import android.os.CountDownTimer
import android.view.View
import com.example.livestream.R

internal class NotifyingUsersTimer(private val activity: UpstreamActivity, durationInMillis: Long) : CountDownTimer(durationInMillis, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division rounds down, so 4,999 ms left shows 4.
        val text = activity.getString(R.string.done_in_x_seconds, millisUntilFinished / 1000)
        activity.binding.notifyingUsersSecondsLabel.text = text
    }

    override fun onFinish() {
        activity.binding.notifyingUsersTimer.visibility = View.GONE
    }

}
