/*
 * Creates a new Timer on each call. Its thread is not a daemon, so pending tasks keep it running.
 */
package com.bridalio.view.activity

import java.util.Timer

internal object ThumbnailSavingTimerFactory : () -> Timer {

    override fun invoke() = Timer("Saving thumbnail", false)
}
