/*
 * Uploads files to S3 on a cached thread pool and posts every progress, completion and error
 * callback to the main looper. One instance per process holds the application context. Its S3
 * client is built lazily on the first upload, so credentials and region are read once, at that
 * point.
 */
package cloud.fenvomex.client

import android.content.Context
import android.os.Handler
import android.os.Looper

import cloud.fenvomex.client.listener.S3TransferListener
import cloud.fenvomex.client.utils.AWSUtility

import com.amazonaws.event.ProgressEvent
import com.amazonaws.event.ProgressListener
import com.amazonaws.services.s3.model.PutObjectRequest

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.Executors

class S3TransferClient private constructor(private val context: Context) {

    private val s3Client by lazy { AWSUtility.getS3Client(context) }
    private val handler = Handler(Looper.getMainLooper())

    fun uploadFile(bucket: String?, key: String?, file: File?, listener: S3TransferListener) {
        executor.execute {
            try {
                // A null file or a path that is not a regular file fails here with
                // FileNotFoundException, which is delivered through onError.
                if (file == null || !file.isFile) throw FileNotFoundException(file?.path ?: key)
                val total = file.length()
                var current = 0L
                val request = PutObjectRequest(bucket, key, file)
                request.generalProgressListener = ProgressListener { event ->
                    current = if (event.eventCode == ProgressEvent.RESET_EVENT_CODE) 0 else current + event.bytesTransferred
                    // Copies the count so the posted callback reports this event's value, not a
                    // later one.
                    val bytes = current
                    if (event.bytesTransferred > 0) handler.post { listener.onProgressChanged(bytes, total) }
                }
                s3Client.putObject(request)
                handler.post { listener.onComplete() }
            } catch (e: Exception) {
                handler.post { listener.onError(e) }
            }
        }
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private var instance: S3TransferClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): S3TransferClient =
                instance ?: S3TransferClient(context.applicationContext).also { instance = it }
    }
}
