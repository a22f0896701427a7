/*
 * Callback notified when network connectivity is gained or lost.
 */
package com.bridalio.listener

interface LSNetworkStateListener {
    fun onNetworkConnected()
    fun onNetworkDisconnected()
}
