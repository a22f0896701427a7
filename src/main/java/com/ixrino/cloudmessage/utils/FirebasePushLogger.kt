/*
 * Writes push-related diagnostics for the current member to a Firebase database when
 * IS_PUSH_LOGGING_NEEDED is on. getInstance keeps one logger on the application context and calls
 * initializeFireBaseClient on every call, rebuilding the client and, if no token is stored yet,
 * signing in anonymously to save an ID token. Each log method returns early for a null or empty
 * member id and otherwise writes under Android/<memberId>/<category>/<date>_<millis>, so every
 * call creates a new key.
 */
package com.ixrino.cloudmessage.utils

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.base.AppPreference
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.renleTro.common.CrashLogHelper

import firebase.mobile.client.FirebaseClient

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale

/*
This Class logs push related data of the user to a firebase data storage

Singleton Pattern is implemented
 */
class FirebasePushLogger (val context: Context)  {

    private var firebaseClient: FirebaseClient? = null
    /**
     * Read once per instance, so with the shared instance the flag is fixed for its lifetime.
     */
    private val isPushLoggingEnabled = FunctionalityReader.getInstance()
        .getConstantBooleanValue("IS_PUSH_LOGGING_NEEDED")

    private fun getDate(): String {
        // Second resolution in the device's default time zone; a new formatter per call avoids
        // sharing the non-thread-safe SimpleDateFormat.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        return simpleDateFormat.format(Date(System.currentTimeMillis()))
    }

    private fun getMemberId() = Utility.getInstance().memberId

    private fun initializeClientObject(){

        val client = FirebaseClient(
            context,
            BuildConfigurations.instance.loggingAppName
        )
            .withApiKey(BuildConfigurations.instance.loggingApiKey)
            .withProjectId(BuildConfigurations.instance.loggingProjectId)
            .withApplicationId(BuildConfigurations.instance.loggingApplicationId)
            .withDatabaseUrl(BuildConfigurations.instance.loggingDBUrl)
        // Registered under loggingAppName, the same name used below to find the FirebaseApp for
        // sign-in.
        client.initialize(BuildConfigurations.instance.loggingAppName)
        firebaseClient = client
    }

    fun initializeFireBaseClient(){
        if (isPushLoggingEnabled){
            initializeClientObject()
            if (AppPreference.getInstance().getString(context, TOKEN_PREF_NAME)==null) {
                // This try covers the synchronous setup; a failed sign-in or token fetch reaches
                // the failure listener.
                try {
                    FirebaseAuth.getInstance(
                        FirebaseApp.getInstance(BuildConfigurations.instance.loggingAppName ?: "")
                    )
                        .signInAnonymously()
                        .continueWithTask {
                            // Forces a fresh ID token instead of a cached one.
                            it.result!!.user!!.getIdToken(true)
                        }.addOnSuccessListener {
                            AppPreference.getInstance().putString(context, TOKEN_PREF_NAME, it.token)
                        }.addOnFailureListener { CrashLogHelper.trackException(it) }
                } catch (e: Exception) {
                    CrashLogHelper.trackException(e)
                }
            }
        }
    }

    fun logNotificationPermissionStatusOfUser() {
        if (isPushLoggingEnabled) {
            if (getMemberId().isNullOrEmpty()) {
                return
            }
            // A single entry holding "true" or "false" as text.
            val map: MutableMap<String, String> = LinkedHashMap()
            map["isPermissionGranted"] =
                NotificationManagerCompat.from(context).areNotificationsEnabled()
                    .toString()
            // firebaseClient is set whenever the flag is on, because getInstance runs
            // initializeFireBaseClient before returning.
            firebaseClient!!.writeData(
                "Android/" + getMemberId() + "/NotificationPermissionStatus/" + getDate() + "_" +
                        System.currentTimeMillis(),
                map
            )
        }
    }

    fun logTokenStatusOfUser(data: Any) {
        if (isPushLoggingEnabled) {
            if (getMemberId().isNullOrEmpty()) {
                return
            }
            firebaseClient!!.writeData(
                "Android/" + getMemberId() + "/TokenStatus/" + getDate() + "_" +
                        System.currentTimeMillis(),
                data
            )
        }
    }

    fun logArnStatusOfUser(data: Any) {
        if (isPushLoggingEnabled) {
            if (getMemberId().isNullOrEmpty()) {
                return
            }
            firebaseClient!!.writeData(
                "Android/" + getMemberId() + "/ARNStatus/" + getDate() + "_" +
                        System.currentTimeMillis(),
                data
            )
        }
    }

    companion object{

        private const val TOKEN_PREF_NAME = "pushLoggingAuthToken"

        private lateinit var instance : FirebasePushLogger

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebasePushLogger {
            // Synchronized, so concurrent first calls create only one instance.
            if (!::instance.isInitialized) {
                instance =
                    FirebasePushLogger(MessageApplication.getMessageApplicationContext())
            }
            // Runs on every call, so each lookup rebuilds the client.
            instance.initializeFireBaseClient()
            return instance
        }
    }
}
