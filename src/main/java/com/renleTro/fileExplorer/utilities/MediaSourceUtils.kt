/*
 * Reads a media file's length by preparing it with MediaPlayer and formats the milliseconds as an
 * HH:mm:ss string. An empty or null source, or a negative reported duration, yields "N/A". Errors
 * from opening or preparing the source propagate to the caller.
 */
package com.renleTro.fileExplorer.utilities

import android.media.MediaPlayer
import android.text.TextUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object MediaSourceUtils {


    @Throws(IOException::class)
    fun getDuration(sourceFile: String?): String {
        return if (sourceFile.isNullOrEmpty()) "N/A"
        else getDurationViaMediaPlayer(sourceFile)
    }

    @Throws(IllegalArgumentException::class, SecurityException::class, IllegalStateException::class, IOException::class)
    private fun getDurationViaMediaPlayer(sourceFile: String): String {
        val mediaPlayer = MediaPlayer()
        val formattedDuration: String
        try {
            mediaPlayer.setDataSource(sourceFile)
            mediaPlayer.prepare()
            val duration: Int = mediaPlayer.duration
            formattedDuration = validateIntDurationValue(duration)
        } finally {
            // Released in finally so the player is freed even when setDataSource or prepare
            // throws.
            mediaPlayer.release()
        }

        return formattedDuration
    }

    private fun validateIntDurationValue(duration: Int): String {
        // MediaPlayer reports -1 when no duration is available.
        return if(duration < 0) "N/A"
        else duration.toString().getValueInSeconds()
    }

    private fun String.getValueInSeconds(): String {
        return if (TextUtils.isDigitsOnly(this)) {
            val dateResult = Date(this.toLong())
            val simpleDateFormat = SimpleDateFormat("HH:mm:ss")
            simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT")
            // The milliseconds are treated as a time since the epoch and formatted in GMT, so the
            // clock fields equal the elapsed time; for example, 3725000 ms gives "01:02:05".
            simpleDateFormat.format(dateResult)
        } else "N/A"
    }

}
