/*
 * Callback confirming that a mute or unmute request succeeded; it declares no failure callback.
 */
package com.bridalio.listener

interface MuteUnMuteResponseListener {
    fun onMuteOperationSuccess()
    fun onUnMuteOperationSuccess()
}
