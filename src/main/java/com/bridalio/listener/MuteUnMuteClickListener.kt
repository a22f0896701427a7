/*
 * Click callback for a mute/unmute button, passing a listener that receives the outcome.
 */
package com.bridalio.listener

import android.view.View

interface MuteUnMuteClickListener {
    fun onMuteUnMuteButtonClick(view : View , responseListener: MuteUnMuteResponseListener)
}
