/*
 * Maps a broadcast network-quality level to a signal-bar image on the given ImageView. Each update
 * first stops any blinking. Only a level other than EXCELLENT, GOOD or NORMAL then shows a toast,
 * a red icon and a new blink, so a better reading later leaves a steady icon. The blink animation
 * is built once, on first use, and reused.
 */
package com.bridalio.view.activity

import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.amazonaws.ivs.broadcast.QualityStats
import com.example.livestream.R
import com.bridalio.utilities.AlertDialogAndToastUtility

class NetworkStrengthUtility(private val view: ImageView) {

    // Fades the indicator in and out indefinitely to make it blink
    private val animation : AlphaAnimation by lazy {
        AlphaAnimation(0.0f, 1.0f).apply {
            // Each fade lasts 500 ms and REVERSE plays it back, so one full off-on-off cycle takes
            // about one second, after a 20 ms start delay.
            duration = 500
            startOffset = 20
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
    }

    fun invalidateNetworkStrength(networkQuality: QualityStats.NetworkQuality) {
        // Clearing before the branch means a recovered quality never keeps blinking from an
        // earlier poor reading.
        stopBlinkingNetworkStrengthIndicator()
        when (networkQuality) {
            QualityStats.NetworkQuality.EXCELLENT -> changeNetworkStrengthIndicator(R.drawable.stream_signalbars_green)
            QualityStats.NetworkQuality.GOOD -> changeNetworkStrengthIndicator(R.drawable.stream_signal_bars_white)
            QualityStats.NetworkQuality.NORMAL -> changeNetworkStrengthIndicator(R.drawable.stream_signalbars_yellow)
            else -> {
                // The toast appears on every poor reading, so consecutive poor updates each show
                // it again.
                showNetworkUnstableDisclaimer()
                changeNetworkStrengthIndicator(R.drawable.stream_signalbars_red)
                startBlinkingNetworkStrengthIndicator()
            }
        }
    }

    fun stopBlinkingNetworkStrengthIndicator() {
        // Clears only when an animation is attached to the view.
        if (view.animation != null){
            view.clearAnimation()
        }
    }

    private fun changeNetworkStrengthIndicator(strengthResourceId: Int) {
        view.setImageDrawable(ContextCompat.getDrawable(view.context, strengthResourceId))
    }

    private fun showNetworkUnstableDisclaimer() {
        AlertDialogAndToastUtility.showLongToast(view.context, view.context.getString(R.string.network_unstable))
    }

    private fun startBlinkingNetworkStrengthIndicator() {
        view.startAnimation(animation)
    }
}
