/*
 * Downloads the cloud config file from the configured URL, spreads its values across
 * AppPreference, QCAppPreference, LSAppPreference, BuildConfigurations and FunctionalityReader,
 * and may then open the version-update screen. onCreate puts the service in the foreground.
 * onHandleIntent clears the "IS_FEATURE_SET_CALL_EXECUTED" flag, fetches the feature-set file,
 * saves it through saveConfigsFetchedFromCloud, and sets the flag back to true only after that
 * save. The update check runs on any successful response, after the save when a body was present,
 * and reads "PLAYSTORE_URL", "ANDROID_EXTERNAL_BETA_URL" and "DOLBY_STREAM_ENABLED", which the
 * save has just written. For a beta update it also fetches a user list and acts only if the
 * current member is in it.
 */
package com.ixrino.cloudmessage.services

import android.app.ActivityManager
import android.app.IntentService
import android.content.Intent
import android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC
import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.R
import com.ixrino.cloudmessage.activity.VersionUpdate
import com.ixrino.cloudmessage.base.AppPreference
import com.ixrino.cloudmessage.model.CloudConfig
import com.ixrino.cloudmessage.operations.RetrofitClient
import com.ixrino.cloudmessage.utils.BuildConfigurations
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.FunctionalityReader
import com.ixrino.cloudmessage.utils.NotificationUtils
import com.ixrino.cloudmessage.utils.Utility
import com.ixrino.cloudmessage.utils.VersionUpdateUtil
import com.bridalio.misc.LSAppPreference
import com.tallenia.enums.ConfigKeys
import com.tallenia.utils.QCAppPreference
import java.io.IOException

/**
 * This class fetches the cloud config from the cloud config url and stores it
 */
class SyncCloudConfig : IntentService(INTENT_TAG) {


    override fun onCreate() {
        super.onCreate()
        startForeground(111, NotificationUtils.getNotification(this), FOREGROUND_SERVICE_TYPE_DATA_SYNC)
    }

    override fun onHandleIntent(intent: Intent?) {
        // The flag is reset first, so a missing URL, a failed request or an empty body all leave
        // it false.
        AppPreference.getInstance().putBoolean(this, "IS_FEATURE_SET_CALL_EXECUTED", false)
        val cloudConfigUrl = BuildConfigurations.instance.cloudConfigUrl
        // A null or empty URL ends the intent with nothing fetched and the flag still false.
        if (cloudConfigUrl.isNullOrEmpty()) return

        try {
            // configUrl is only the Retrofit base, varied by appending the current millis (base
            // "B" becomes "B?1234"). The request itself targets cloudConfigUrl plus the
            // FEATURE_SET_FILE_NAME constant.
            val configUrl = "$cloudConfigUrl?${System.currentTimeMillis()}"
            RetrofitClient(configUrl, false).getMessagingService().fetchCloudConfig(
                cloudConfigUrl + FunctionalityReader.getInstance().getConstantStringValue("FEATURE_SET_FILE_NAME")
            ).execute().let {
                // An unsuccessful HTTP status skips both the save and the update check.
                if (it.isSuccessful) {
                    it.body()?.let { response ->
                        saveConfigsFetchedFromCloud(response)
                        AppPreference.getInstance().putBoolean(this, "IS_FEATURE_SET_CALL_EXECUTED", true)
                    }
                    // The update flow runs only when the stored Dolby stream flag is false and the
                    // STREAMING_SERVICE constant equals "DOLBY".
                    if (!LSAppPreference.getBoolean(this, "DOLBY_STREAM_ENABLED")
                        && FunctionalityReader.getInstance().getConstantStringValue("STREAMING_SERVICE") == "DOLBY") {
                        //version update flow
                        val className = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).appTasks.getOrNull(0)?.taskInfo?.topActivity?.className
                        // Skips the flow when VersionUpdate is already on top, so a second copy is
                        // not launched.
                        if (className != VersionUpdate::class.java.name){
                            // A production update takes priority, and the beta check runs only
                            // when no production update is found.
                            if (VersionUpdateUtil().checkForProdUpdateFromS3(applicationContext)){
                                val url = AppPreference.getInstance().getString(applicationContext, "PLAYSTORE_URL"
                                )
                                setAppUpdatePreferences(url)
                                showVersionUpdateActivity()
                            }else if (VersionUpdateUtil().checkForBetaUpdateFromS3(applicationContext)){
                                // Builds the same time-varied base again, this time to fetch the
                                // BETA_USERS_FILE_NAME file.
                                val configUrl = "$cloudConfigUrl?${System.currentTimeMillis()}"
                                RetrofitClient(configUrl,false).messagingService.fetchExternalBetaUsers(
                                    cloudConfigUrl + FunctionalityReader.getInstance().getConstantStringValue("BETA_USERS_FILE_NAME")
                                ).execute()?.let{ response->
                                    if (response.isSuccessful){
                                        // A null list, or a list without this memberId, ends the
                                        // flow with no update shown.
                                        val externalUserList = response.body()?.usersList
                                        if (externalUserList != null){
                                            if (externalUserList.contains(Utility.getInstance().memberId)){
                                                val url =
                                                    AppPreference.getInstance().getString(applicationContext, "ANDROID_EXTERNAL_BETA_URL")
                                                setAppUpdatePreferences(url)
                                                showVersionUpdateActivity()
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (ex: IOException) {
            // Covers IOException from either request. Any preferences written before the failure
            // stay in place.
            DebugHelper.trackException(ex)
        }
    }

    /**
     * Opens VersionUpdate in a new task.
     */
    private fun showVersionUpdateActivity() {
        val intent = Intent(this@SyncCloudConfig, VersionUpdate::class.java)
        // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no activity task to start
        // into.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Despite the parameter name, callers pass the store URL. It is saved under "AppUpdateUrl"
     * with "AppUpdateType" set to 1.
     */
    private fun setAppUpdatePreferences(androidAppVersion: String) {
        AppPreference.getInstance()
            .putString(MessageApplication.getMessageApplicationContext(), "AppUpdateUrl", androidAppVersion)
        AppPreference.getInstance()
            .putInt(MessageApplication.getMessageApplicationContext(), "AppUpdateType", 1)
    }

    /**
     * Writes every cloud value to its store. Conditional blocks skip null or disabled fields, so
     * those keep their earlier values.
     */
    private fun saveConfigsFetchedFromCloud(result: CloudConfig) {
        val context = MessageApplication.getMessageApplicationContext()

        QCAppPreference.getInstance().putInt(context, ConfigKeys.IMAGE_LONG_EDGE.value, result.getImageLongEdge())
        QCAppPreference.getInstance().putBoolean(context, ConfigKeys.QC_AUDIO_ATTACHMENT.value, result.isAudioAttachmentEnabled)

        // Bucket URLs and prefixes are copied only when this feature constant is on, and each one
        // only when it is non-null.
        if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_SOURCE_DESTINATION_BUCKETS_ENABLED")) {
            result.encodedSourceBucket?.let {
                BuildConfigurations.instance.encodedSourceS3BucketUrl = it
            }
            result.nonEncodedSourceBucket?.let {
                BuildConfigurations.instance.nonEncodedSourceS3BucketUrl = it
            }
            result.destinationBucket?.let {
                BuildConfigurations.instance.destinationS3BucketUrl = it
            }
            result.sourcePrefix?.let { BuildConfigurations.instance.sourcePrefix = it }
            result.destinationPrefix?.let { BuildConfigurations.instance.destinationPrefix = it }
        }

        val appPreference = AppPreference.getInstance()
        // Set true on every successful save, which records that the stored values came from the
        // cloud config.
        appPreference.putBoolean(context, "DYNAMIC_CLOUD_CONFIG", true)
        appPreference.putBoolean(context, "LIVESTREAM_ENABLED", result.isLiveStreamEnabled)
        appPreference.putInt(context, "PUSH_LAMBDA_SYNC_INTERVAL", result.pushLambdaSyncInterval)
        appPreference.putBoolean(context, "SHOULD_ROUTE_MEDIALINK_TO_REACT", result.shouldRouteToReact)
        appPreference.putBoolean(context, "MULTIPLE_MEDIA_LINK_ATTACHMENTS", result.isMultipleMediaLinkAttachmentsEnabled)
        appPreference.putBoolean(context, "IS_URGENT_FEATURE_ENABLED", result.urgentFeatureEnabled)
        appPreference.putString(context, "ANDROID_APPVERSION_PROD",result.androidAppVersionProd)
        appPreference.putString(context, "ANDROID_APPVERSION_BETA",result.androidAppVersionBeta)
        appPreference.putString(context, "PLAYSTORE_URL",result.playStoreURL)
        appPreference.putString(context, "ANDROID_EXTERNAL_BETA_URL",result.androidExternalBetaURL)

        if (FunctionalityReader.getInstance().getConstantBooleanValue("IS_AUTO_DRAFT_ENABLED")) {

            // autoDraftInterval is parsed as seconds and stored as milliseconds. For example, "30"
            // becomes 30000, and an unparsable value such as "abc" falls back to 60, giving 60000.
            var draftTime: Int
            try {
                draftTime = result.autoDraftInterval.toInt()
            } catch (exception: NumberFormatException) {
                draftTime = 60
            }
            appPreference.putLong(context, "AUTO_DRAFT_INTERVAL", draftTime * 1000L)
        } else {
            // With auto-draft disabled, the largest Long is stored as the interval.
            appPreference.putLong(context, "AUTO_DRAFT_INTERVAL", Long.MAX_VALUE)
        }

        LSAppPreference.putString(context, "LIVESTREAM_CONFERENCE_QUALITY" , result.conferenceQuality)
        LSAppPreference.putInt(context, "LIVESTREAM_VIEWER_WEBRTC_LIMIT" , result.webRTCViewerLimit)
        LSAppPreference.putBoolean(context,"IS_AWS_IVS_HLS_ENABLED", result.isAwsIvsHlsEnabled)
        // This value is read back in onHandleIntent's update check right after this method
        // returns.
        LSAppPreference.putBoolean(context,"DOLBY_STREAM_ENABLED",result.isDolbyStreamEnabled)
        //Save config as dynamic cloud config values
        with(FunctionalityReader.getInstance()) {
            // These calls store cloud overrides as dynamic values in FunctionalityReader.
            setDynamicCloudConfig("ENABLE_MEDIA_LINKS", result.isEnableMediaLinks)
            setDynamicCloudConfig("ENABLE_CUSTOM_EMOJI", result.isEnableCustomEmoji)
            setDynamicCloudConfig("ENABLE_CHANGEABLE_TEXT", result.isEnableChangeableText)
            setDynamicCloudConfig("MEMBERS_PAGE_SIZE_LIMIT", result.getMembersPageSizeLimit())
            setDynamicCloudConfig("GROUP_MEMBERS_MAX_LIMIT", result.groupMembersMaxLimit)
            setDynamicCloudConfig("IMAGE_LONG_EDGE", result.getImageLongEdge())
            // A language's non-drillable list is overridden only when present, and its key comes
            // from a string resource.
            if (null != result.englishCloudConfigurations?.nonDrillableGroupsList)
                setDynamicCloudConfig(context.resources.getString(R.string.NON_DRILLABLE_GROUPS_LIST_ENGLISH)
                    ,result.englishCloudConfigurations?.nonDrillableGroupsList)
            if (null != result.spanishCloudConfigurations?.nonDrillableGroupsList)
                setDynamicCloudConfig(context.resources.getString(R.string.NON_DRILLABLE_GROUPS_LIST_SPANISH)
                    ,result.spanishCloudConfigurations?.nonDrillableGroupsList)
            // Checked after the dynamic values above are set. The cast requires the application
            // context to be a MessageApplication.
            if (getConstantBooleanValue("ENABLE_CUSTOM_EMOJI")){
                (context as MessageApplication).initEmojis(true)
            }
        }
    }

    companion object {
        /**
         * The name is passed to the IntentService constructor, which uses it for the worker
         * thread.
         */
        private const val INTENT_TAG = "SyncCloudConfig"
    }
}
