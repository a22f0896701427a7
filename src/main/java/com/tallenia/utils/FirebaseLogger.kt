/*
 * Writes timestamped chat log entries to a separately configured Firebase app, but only when the
 * configured logging keys say logging is needed. initializeFireBaseClient must run first: it
 * builds the client and, if no token is stored, signs in anonymously and saves the fresh id token.
 * startSession sets the thread segment that logChatData puts into each write path, and endSession
 * logs a final entry and then clears it.
 */
package com.tallenia.utils

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.tallenia.enums.IntentKeys
import firebase.mobile.client.FirebaseClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FirebaseLogger(private val context: Context) {

    private val loggingKeys = QuickChatConfigurations.getLoggingKeys(context)
    private val shouldLog = loggingKeys.isNeeded

    /**
     * Recomputed on every read, so entries written after midnight land under the new day.
     */
    private val date: String
        get() {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            return sdf.format(Date(System.currentTimeMillis()))
        }

    /**
     * Read once on first use, so later changes to the stored id are not picked up.
     */
    private val memberId by lazy {
        QCAppPreference.getInstance().getString(context, IntentKeys.MEMBER_ID.value)
    }

    private var threadId: String? = null
    private var firebaseClient: FirebaseClient? = null

    private fun initializeClientObject() {
        firebaseClient = FirebaseClient(context, loggingKeys.appName)
                .withApiKey(loggingKeys.apiKey)
                .withApplicationId(loggingKeys.projectId)
                .withDatabaseUrl(loggingKeys.dbUrl)
        firebaseClient!!.initialize(loggingKeys.appName)
    }

    fun initializeFireBaseClient() {
        if (shouldLog) {
            initializeClientObject()

            // Login anonymously if not already done
            val loggingAuthToken = QCAppPreference.getInstance().getString(context, TOKEN_PREF_NAME)
            // A stored token skips sign-in. If sign-in or the token fetch fails, nothing is saved,
            // so the next call tries again.
            if (loggingAuthToken == null) {
                val mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance(loggingKeys.appName))
                mAuth.signInAnonymously().continueWithTask { task ->
                    task.result!!.user!!.getIdToken(true)
                }.addOnSuccessListener { tokenResult ->
                    QCAppPreference.getInstance().putString(context, TOKEN_PREF_NAME, tokenResult.token)
                }.addOnFailureListener { e ->
                    Log.e("FirebaseLogger", "Anonymous sign-in or token fetch failed", e)
                }
            }
        }
    }

    fun startSession(threadId: String) {
        val sessionId = System.currentTimeMillis()
        // A start at 1700000000000 on thread abc yields 1700000000000_abc, which keeps repeated
        // sessions on one thread apart.
        this.threadId = sessionId.toString() + "_" + threadId
        logChatData("SessionStart", sessionId)
    }

    fun endSession() {
        logChatData("SessionEnd", System.currentTimeMillis())
        threadId = null
    }

    fun logChatData(nodeName: String, data: Any) {
        if (shouldLog) {
            val id = System.currentTimeMillis().toString()
            // Outside a session threadId is null, so the path segment becomes the text null.
            // Without prior initialization, the !! throws a NullPointerException.
            firebaseClient!!.writeData("Android/$date/$memberId/$threadId/$id" + "_" + nodeName, data)
        }
    }

    companion object {

        // Firebase Auth Token constant which contains the token of anonymous user for firebase
        private const val TOKEN_PREF_NAME = "loggingAuthToken"
    }
}
