package com.bridalio.services

import android.app.Notification
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.example.livestream.R
import com.bridalio.database.LSDatabaseHelper
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.database.LiveStreamStatus
import com.bridalio.utilities.AWSUtility
import com.bridalio.utilities.LSFileUtility
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSNotificationUtility
import com.bridalio.utilities.NotificationUtils
import java.io.File

/**
 * Foreground service class to upload thumbnails of the recorded stream.
 * This service will upload all the left out thumbnails that are pending from the last time.
 */
class LSUploadService : Service(), TransferListener {


    //region variables declaration

    //to determine if this is the first time after the service was started
    //in this session
    private var isFirstTime: Boolean = false

    //current stream whose thumbnail is to be uploaded
    private var streamToUpload: LiveStreamStatus? = null

    private var transferUtility: TransferUtility? = null

    //File object for the current stream's thumbnail
    private var fileToUpload: File? = null

    //AWS s3 related variables
    private var bucketName: String? = null
    private var transferObserver: TransferObserver? = null

    //Notification related variables
    private var uploadProgressNotification: Notification? = null
    private var uploadProgressNotificationBuilder: NotificationCompat.Builder? = null

    //endregion

    override fun onCreate() {
        super.onCreate()

        //Get the transfer utility object from AWS class. Used to initiate background uploads.
        transferUtility = AWSUtility.getTransferUtility(this)

        //Get the thumbnail bucket name from the library configurations.
        bucketName = LiveStreamConfigurations.getInstance(this).thumbnailBucket

        //Initialise the firebase client for reading and writing operations for the current
        //user.
        LSFirebaseUtility.initFirebaseClientWithAuth(this)

        // Reset on every creation, including a restart after START_STICKY, so each new instance
        // starts the upload chain once.
        isFirstTime = true

        //Starting foreground service with an initial notification
        startForeground(
            NotificationUtils.SERVICE_NOTIFICATION_ID,
            NotificationUtils.getNotification(context = this),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
        )
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        //Executing only when service is started for the first time
        if (isFirstTime) {
            startContinueOrEndUpload()

            isFirstTime = false
        }

        // Set on every start request, not only the first, so repeated starts keep isRunning()
        // true.
        setRunning(true)

        // If the process is killed, the system recreates the service and onCreate restarts the
        // chain from the pending database entries.
        return (Service.START_STICKY)
    }

    /**
     * Starts to upload the next thumbnail in the the database.
     * If there is no next file to process in the database, calls [stopSelf()]
     */
    private fun startContinueOrEndUpload() {

        //Getting the first thumbnail entry from the database that is pending and upload the file
        //on another thread.
        streamToUpload = LSDatabaseHelper.getLiveStreamsThumbnailToUpload()

        //If there is a file to upload, initiate AWS file transfer in another thread. If there is no file
        //to upload, stopSelf is called.
        if (streamToUpload != null) {

            //Getting the file object for the current thumbnail needed to be uploaded.
            fileToUpload = File(streamToUpload!!.localFilePath)

            if(fileToUpload!!.exists()) {
                // Each upload is set up on a new thread; Looper.prepare gives that thread a Looper
                // for code that needs one on the calling thread.
                Thread(
                    Runnable {
                        try {

                            Looper.prepare()

                            transferObserver = transferUtility
                                ?.upload(bucketName, getThumbnailKey(), fileToUpload)

                            transferObserver?.setTransferListener(this@LSUploadService)

                            //Show the progress notification at the start of the upload.
                            buildUploadNotification()
                            showNotificationWithProgress(0)

                            //Cancels the previous upload notification.
                            LSNotificationUtility.cancelNotification(
                                this@LSUploadService,
                                1556798948
                            )

                        } catch (e: Exception) {
                            e.printStackTrace()
                            LSNotificationUtility.createAndShowUploadRetryNotification(this@LSUploadService)
                            stopSelf()
                        }
                    }
                ).start()
            } else {
                LSFileUtility.deleteFileFromStorage(streamToUpload!!.localFilePath!!)
                LSDatabaseHelper.deleteUploadedThumbnailsStatusFromDB(streamToUpload!!.streamID!!)
                startContinueOrEndUpload()
            }

        } else
            this.stopSelf()
    }


    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {

        Log.i("Upload", "Progress")
        // Example: 512 of 2048 bytes gives 0.25 × 100 = 25 percent.
        showNotificationWithProgress(((bytesCurrent.toDouble() / bytesTotal.toDouble()) * 100).toInt())
    }

    override fun onStateChanged(id: Int, state: TransferState?) {

        // Only COMPLETED advances the chain, and transfer errors arrive in onError.
        // getThumbnailKey reads only the File's name, so deleting the file first does not change
        // the key written to Firebase.
        if (state == TransferState.COMPLETED) {
            LSFileUtility.deleteFileFromStorage(streamToUpload!!.localFilePath!!)
            LSDatabaseHelper.deleteUploadedThumbnailsStatusFromDB(streamToUpload!!.streamID!!)
            updateStreamDataOnFirebase()

            // Uses the same ID as the progress notification, so the finished upload's progress bar
            // is removed before the next upload starts.
            LSNotificationUtility.cancelNotification(
                this,
                1556783361
            )

            // Moves on to the next pending entry; when none remain, the service stops itself.
            startContinueOrEndUpload()
        }
    }

    override fun onError(id: Int, ex: Exception?) {
        Log.i("Upload", "Error")
        // Drops the progress bar and offers a retry instead. The failed entry stays in the
        // database, so a later start picks it up again.
        LSNotificationUtility.cancelNotification(
            this,
            1556783361
        )
        LSNotificationUtility.createAndShowUploadRetryNotification(this)
        stopSelf()
    }

    //region notification related methods

    /**
     * Builds the notification needed for the upload progress.
     */
    private fun buildUploadNotification() {

        // On Android 8 and above, a notification is shown only if a channel with this ID already
        // exists.
        val channelID = "1556776885"

        uploadProgressNotificationBuilder = NotificationCompat.Builder(this, channelID)

        uploadProgressNotificationBuilder!!.run {

            setContentTitle(getString(R.string.uploadingThumbnailTitle))
            setContentText(getString(R.string.uploadingThumbnailText))
            setSmallIcon(R.drawable.icn_notify)

            // Ongoing, so the user cannot swipe it away while the upload runs.
            setOngoing(true)
            priority = NotificationCompat.PRIORITY_LOW
        }


    }

    /**
     * Issues the progress notification with the current upload progress value.
     */
    private fun showNotificationWithProgress(uploadProgress: Int) {

        val notificationManager = NotificationManagerCompat.from(this)

        // The maximum of 100 matches the percent scale from onProgressChanged; false makes the bar
        // determinate.
        uploadProgressNotificationBuilder?.setProgress(100, uploadProgress, false)
        uploadProgressNotification = uploadProgressNotificationBuilder?.build()

        // Reusing one ID replaces the previous progress notification instead of stacking new ones.
        notificationManager.notify(
            1556783361,
            uploadProgressNotification!!
        )
    }

    //endregion

    /**
     * Updates the [LiveStreamDTO] object for the current stream with the thumbnail key
     * to indicate that the thumbnail is uploaded successfully.
     */
    private fun updateStreamDataOnFirebase() {

        LSFirebaseUtility.updateDataOnLiveStreamsNode(streamToUpload!!.memberID!!, streamToUpload!!.streamID!!,
            "thumbnail_key", getThumbnailKey())
    }

    /**
     * Returns the thumbnail key for the current thumbnail file.
     */
    private fun getThumbnailKey(): String {
        // A null member ID or file appears as the text "null" in the key.
        return "${streamToUpload?.memberID}/${fileToUpload?.name}"
    }

    override fun onDestroy() {
        setRunning(false)
        super.onDestroy()
    }

    companion object {

        /**
         * Lives in the companion, so it is process-wide and resets to false when the process
         * restarts.
         */
        private var isRunning: Boolean = false

        fun isRunning(): Boolean {
            return isRunning
        }

        fun setRunning(isRunning: Boolean) {
            this.isRunning = isRunning
        }

    }


}
