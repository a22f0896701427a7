/*
 * Runs one blocking, signed request for application settings and copies whatever keys the response
 * contains into the shared BuildConfigurations instance and the video-resolution preferences.
 * onCreate puts the service in the foreground before onHandleIntent runs on the IntentService
 * worker thread. onHandleIntent builds the call through createSettingsResponseCallObject and
 * executes it synchronously. On success it passes the settings to saveKeysToPreference and then
 * sets the "application_settings" flag. Any value the response does not report leaves the existing
 * BuildConfigurations field unchanged.
 */
package com.ixrino.cloudmessage.services

import android.app.IntentService
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.base.AppPreference
import com.ixrino.cloudmessage.dto.ApplicationSettingsData
import com.ixrino.cloudmessage.model.SettingsResponse
import com.ixrino.cloudmessage.utils.BuildConfigurations
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.NotificationUtils
import com.ixrino.cloudmessage.utils.Utility
import com.bridalio.utilities.UtilityEncodingDecoding
import com.tallenia.utils.QCAppPreference
import com.tallenia.utils.QCConstants
import retrofit2.Call
import java.io.IOException

class SettingsFetchingService : IntentService(INTENT_TAG) {

    override fun onCreate() {
        super.onCreate()
        // Goes to the foreground with the data-sync type as soon as the service is created, so
        // this happens before any intent is handled.
        startForeground(111, NotificationUtils.getNotification(this), FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    override fun onHandleIntent(intent: Intent?) {
        try {
            // execute() blocks, which works here because IntentService calls onHandleIntent on its
            // worker thread and not on the main thread.
            createSettingsResponseCallObject().execute().let { settingsResponse ->
                if (settingsResponse.isSuccessful) {
                    // A null body, data or settings skips both the save and the flag, so
                    // "application_settings" becomes true only after the keys were copied.
                    settingsResponse.body()?.data?.settings?.let { applicationSettings ->
                        saveKeysToPreference(applicationSettings)
                        Utility.getInstance().saveKeyValuePair("application_settings", true)
                    }
                }
            }
        } catch (ex: IOException) {
            // Only IOException is caught. After one, the service ends without setting the flag.
            DebugHelper.printException(ex)
        }
    }

    private fun createSettingsResponseCallObject(): Call<ApplicationSettingsData> {
        // The same timestamp string is both sent and hashed, so the receiver can recompute the
        // signature from the request.
        val timeStamp = System.currentTimeMillis().toString()
        // The signature is the MD5 hex of memberId followed by the timestamp. For example, member
        // "42" at time "1000" hashes the string "421000".
        val newSignature =
            UtilityEncodingDecoding.convertStringToMd5HashString(
                Utility.getInstance().memberId + timeStamp
            )
        // Uses the application's authenticated Retrofit client, and the cast requires the
        // application object to be a MessageApplication.
        return (this.applicationContext as MessageApplication)
            .getRetrofitAuthenticatedMessagingClient().messagingService
            .getApplicationSettings(
                Utility.getInstance().memberId,
                timeStamp,
                newSignature,
                Utility.getInstance().memberId
            )
    }

    private fun saveKeysToPreference(settingsResponse: SettingsResponse) {
        // Each field is overwritten only when the matching has-check passes, so values from
        // earlier runs survive a partial response.
        if (settingsResponse.hasAwsAccessKey()) BuildConfigurations.instance.awsAccessKey = settingsResponse.getAwsAccessKey()
        if (settingsResponse.hasAwsSecretKey()) BuildConfigurations.instance.awsSecretKey = settingsResponse.getAwsSecretKey()
        if (settingsResponse.hasNewCmlmXApiKey()) BuildConfigurations.instance.newCmlmServerXApiKey = settingsResponse.getCmlmNextGenXApiKey()
        // hasFolderLimit() guards the nullable getter before the !! unwrap.
        if (settingsResponse.hasFolderLimit()) BuildConfigurations.instance.maxFolderCount = settingsResponse.getMaxFolderLimit()!!

        // Beta builds read the beta livestream key and other builds read the regular one, but both
        // write the same livestreamAPIKey field.
        if (Utility.isBetaEnvironment()) {
            if (settingsResponse.hasBetaLivestreamAPIKey()) {
                BuildConfigurations.instance.livestreamAPIKey = settingsResponse.getBetaLivestreamAPIKey()!!
            }
        } else {
            if (settingsResponse.hasLivestreamAPIKey()) {
                BuildConfigurations.instance.livestreamAPIKey = settingsResponse.getLivestreamAPIKey()!!
            }
        }

        // The same beta/non-beta split applies to the Voxeet key and secret.
        if (Utility.isBetaEnvironment()) {
            if (settingsResponse.hasBetaVoxeetApiKey()) BuildConfigurations.instance.voxeetApiKey = settingsResponse.getBetaVoxeetApiKey()
            if (settingsResponse.hasBetaVoxeetSecretKey()) BuildConfigurations.instance.voxeetSecretKey = settingsResponse.getBetaVoxeetSecretKey()
        } else {
            if (settingsResponse.hasVoxeetApiKey()) BuildConfigurations.instance.voxeetApiKey = settingsResponse.getVoxeetApiKey()
            if (settingsResponse.hasVoxeetSecretKey()) BuildConfigurations.instance.voxeetSecretKey = settingsResponse.getVoxeetSecretKey()
        }


        // Looks up the resolution option that matches the response's long edge. A null option or a
        // null position writes nothing.
        val videoAttributesConfig =
            QCConstants.VideoResolutionOption.getVideoAttributesConfigByLongEdge(settingsResponse.videoLongEdge)
        videoAttributesConfig?.position?.let {
            // The position is stored under the same key in both AppPreference and QCAppPreference,
            // so readers of either store see the same resolution.
            AppPreference.getInstance().putInt(
                MessageApplication.getMessageApplicationContext(),
                "video_resolution", it)
            QCAppPreference.getInstance().putInt(
                MessageApplication.getMessageApplicationContext(),
                "video_resolution", it)
        }

    }

    companion object {
        private const val INTENT_TAG = "SettingFetchingService"
    }

}
