/*
 * Runs a message sync as a foreground data-sync service and reports whether it is running.
 * onStartCommand sets isRunning, posts true to status, promotes the service to the foreground with
 * notification id 111, then launches a SyncCommand with the screen hidden. onDestroy reverses the
 * flag, posts false and stores the stop time. The companion exposes that state, a starter and a
 * blocking progress dialog built by SyncMessagesUtil.
 */
package com.ixrino.cloudmessage.services

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import com.ixrino.cloudmessage.base.AppPreference
import com.ixrino.cloudmessage.commands.SyncCommand
import com.ixrino.cloudmessage.utils.Constants
import com.ixrino.cloudmessage.utils.NotificationUtils
import com.ixrino.cloudmessage.utils.SyncMessagesUtil
import com.bridalio.utilities.SingleLiveEvent
import com.renleTro.common.CustomProgressDialog

class SyncMessagesService : Service() {

    private val preferences = AppPreference.getInstance()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        isRunning = true
        // postValue hands the value to the main thread later, so isRunning changes at once while
        // status observers see the change afterwards.
        status.postValue(true)
        startForeground(111, NotificationUtils.getNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        SyncCommand(this, Constants.ScreenVisibility.HIDE).executeCommandOnExecutor()
        // Returns Service's default start mode rather than choosing one here.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        isRunning = false
        status.postValue(false)
        // Epoch milliseconds of the latest destruction, stored under LAST_CALL_TIME.
        preferences.putLong(this, LAST_CALL_TIME, System.currentTimeMillis())
    }


    companion object {

        const val LAST_CALL_TIME = "SYNC_SERVICE_LAST_CALL_TIME"

        /**
         * Returns current status of the service
         */
        @JvmStatic
        var isRunning = false
            /**
             * Only the service's own callbacks can change this flag.
             */
            private set
        /**
         * Returns current status of the service
         */
        @JvmStatic
        val status: SingleLiveEvent<Boolean> = SingleLiveEvent()

        @JvmStatic
        fun startService(context: Context): ComponentName? = context.startService(Intent(context, SyncMessagesService::class.java))

        @JvmStatic
        fun showBlockingDialog(context: Context): CustomProgressDialog = SyncMessagesUtil(context).showDialog()
    }

}
