/*
 * When run, marks the live stream as stopped and shows a network-unavailable alert whose positive
 * button finishes the activity.
 */
package com.bridalio.view.activity

import android.content.DialogInterface
import com.example.livestream.R
import com.bridalio.utilities.AlertDialogAndToastUtility

internal class NetworkDisconnectedRunnable(private val activity: UpstreamActivity) : Runnable {

    override fun run() {
        // The flag is set at once, before the user has responded to the alert.
        activity.hasLiveStreamStopped = true

        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
            activity,
            activity.getString(R.string.error_network_unavailable_ls),
            object : DialogInterface.OnClickListener {

                override fun onClick(dialog: DialogInterface?, which: Int) = activity.finish()
            }
        )
    }
}
