/*
 * Wraps the activity's co-host force-end call as a no-argument function object.
 */
package com.bridalio.view.activity

internal class ForceEndForCoHostAction(private val activity: UpstreamActivity) : () -> Unit {

    override fun invoke() = activity.forceEndForCoHost()
}
