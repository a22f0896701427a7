/*
 * Exposes the activity's network-availability check as a function object that returns a Boolean.
 */
package com.bridalio.view.activity

internal class IsNetworkAvailableAction(private val activity: UpstreamActivity) : () -> Boolean {

    override fun invoke() = activity.isNetworkAvailable()
}
