/*
 * Starts foreground services. The S3 fetch returns null and starts nothing when no configuration
 * intent is set. The thumbnail upload always targets LSUploadService.
 */
package com.bridalio.utilities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.services.LSUploadService

internal object LSServiceUtility {

    fun startS3FetchingService(context: Context): ComponentName? {
        val intent = LiveStreamConfigurations.getInstance(context).s3ConfigIntent ?: return null
        return context.startForegroundService(intent)
    }

    fun startThumbnailUploadService(context: Context): ComponentName {
        return context.startForegroundService(Intent(context, LSUploadService::class.java))!!
    }
}
