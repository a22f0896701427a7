/*
 * Text view that shows elapsed time as HH:MM:SS, measured from SystemClock.elapsedRealtime. A
 * runnable that reposts itself recomputes whole seconds on each tick. Detaching only removes the
 * pending tick, so time keeps counting and the next attach resumes the display.
 */
package com.bridalio.customviews

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

class TimerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var startTime = 0L
    private var running = false

    var timerDuration: Long = 0L
        private set

    private val ticker = object : Runnable {
        override fun run() {
            timerDuration = (SystemClock.elapsedRealtime() - startTime) / 1000
            showDuration()
            // Waits until the next whole second since start. At 2300 ms elapsed it waits 700 ms,
            // so ticks do not drift.
            if (running) postDelayed(this, 1000L - (SystemClock.elapsedRealtime() - startTime) % 1000L)
        }
    }

    init {
        showDuration()
    }

    fun startTimer() {
        if (running) return
        running = true
        startTime = SystemClock.elapsedRealtime()
        timerDuration = 0L
        post(ticker)
    }

    fun stopTimer() {
        if (!running) return
        running = false
        removeCallbacks(ticker)
        // With running already false, this last tick shows the final duration and does not repost.
        ticker.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(ticker)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) post(ticker)
    }

    private fun showDuration() {
        // 3725 seconds shows as 01:02:05. %02d only sets a minimum width, so 100 hours shows as
        // 100:00:00.
        text = String.format(Locale.US, "%02d:%02d:%02d", timerDuration / 3600, timerDuration / 60 % 60, timerDuration % 60)
    }
}
