/*
 * Stream-callback handler that accepts every callback and does nothing with it.
 */
package com.bridalio.view.activity

import com.bridalio.model.upstream.StreamCallback

internal object NoOpStreamCallback : (StreamCallback) -> Unit {

    override fun invoke(callback: StreamCallback) = Unit
}
