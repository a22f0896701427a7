/*
 * Fetches an FCM registration token through a named FirebaseApp and creates that app from stored
 * preference values the first time it is needed. generateDeviceToken looks up the app by its
 * stored name and initialises it through the public initializeFirebaseApp when the lookup fails.
 * It then saves the token under the TOKEN key and calls the listener on a new thread, passing null
 * on failure.
 */
package cloud.fenvomex.client.utils

import android.content.Context

import cloud.fenvomex.client.config.Attributes
import cloud.fenvomex.client.config.Keys
import cloud.fenvomex.client.listener.CompletionListener
import cloud.fenvomex.client.prefs.ClientPreference

import com.amazonaws.AmazonClientException
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging

import java.io.IOException

/**
 * Performs FCM related network operations
 */
internal object FCMUtility {

    /**
     * Generates an FCM device token and passes it to [listener]
     * @param context Application Context
     */
    @JvmStatic
    @Throws(IOException::class, AmazonClientException::class)
    fun generateDeviceToken(context: Context?, listener: CompletionListener) {
        val fcmAppName = ClientPreference.getInstance().getString(context, Keys.FCM_APP_NAME.key)

        var instance: FirebaseApp
        try {
            // FirebaseApp.getInstance throws IllegalStateException when no app has that name,
            // which leads to initialisation from the stored FCM settings and a second lookup.
            instance = FirebaseApp.getInstance(fcmAppName)!!
        } catch (e: IllegalStateException) {
            initializeFirebaseApp(context)
            instance = FirebaseApp.getInstance(fcmAppName)!!
        }
        instance.get(FirebaseMessaging::class.java).token
                .addOnCompleteListener { task ->
                    Thread {
                        if (task.isSuccessful && task.result != null) {
                            val deviceToken = task.result
                            // The token is saved before the listener runs, so a TOKEN value is
                            // stored even if endpoint creation later fails.
                            ClientPreference.getInstance().putString(context, Attributes.TOKEN.key, deviceToken)
                            listener.onCompleted(deviceToken)
                        } else listener.onCompleted(null)
                    }.start()
                }
    }

    private fun initializeFirebaseApp(context: Context?, fcmAppName: String, apiKey: String, applicationId: String, projectId: String, senderId: String) {
        val options = FirebaseOptions.Builder()
                .setApiKey(apiKey)
                .setApplicationId(applicationId)
                .setProjectId(projectId)
                .setGcmSenderId(senderId)
                .build()

        try {
            // initializeApp throws IllegalStateException when the name is already taken, so a
            // repeated call leaves the existing app and its options unchanged.
            FirebaseApp.initializeApp(context!!, options, fcmAppName)
        } catch (e: IllegalStateException) {
            //Do Nothing..App name already exists
        }
    }

    /**
     * Initializes FirebaseApp if it is not initialized yet.
     * @param context
     */
    @JvmStatic
    fun initializeFirebaseApp(context: Context?) {
        val fcmAppName = ClientPreference.getInstance().getString(context, Keys.FCM_APP_NAME.key)
        val apiKey = ClientPreference.getInstance().getString(context, Keys.FCM_API_KEY.key)
        val fcmApplicationId = ClientPreference.getInstance().getString(context, Keys.FCM_APPLICATION_ID.key)
        val fcmProjectId = ClientPreference.getInstance().getString(context, Keys.FCM_PROJECT_ID.key)
        val senderId = ClientPreference.getInstance().getString(context, Keys.SENDER_ID.key)
        initializeFirebaseApp(context, fcmAppName, apiKey, fcmApplicationId, fcmProjectId, senderId)
    }

}
