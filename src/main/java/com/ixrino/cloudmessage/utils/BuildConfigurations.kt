/*
 * Loads the app's configuration once per process from the bundled config.properties asset and
 * exposes each entry as a nullable property. Most values are looked up through Utility first, with
 * the config file value as the fallback, and every property setter writes the value back through
 * Utility.saveKeyValuePair before updating the field. Construction runs in a fixed order. First
 * the asset is read, then the common entries are copied out of it, and finally the sensitive
 * entries are filled from one of two sources chosen by Utility.areLocalConfigurationsAvailable.
 * Callers reach the single object through the companion's instance, and the first access runs this
 * entire sequence.
 */
package com.ixrino.cloudmessage.utils

import com.ixrino.cloudmessage.MessageApplication
import java.io.IOException
import java.io.InputStream
import java.util.Properties

class BuildConfigurations private constructor() {
    /**
     * Holds the parsed asset. It stays null if config.properties cannot be opened, and every
     * config-file lookup in this class then yields null.
     */
    private var properties: Properties? = null
    /**
     * The logging values have private setters that do not persist anything. They are filled only
     * from the config file, through getStringProperty, in initCommonBuildConfigurations.
     */
    var loggingApiKey: String? = null
        private set
    var loggingAppName: String? = null
        private set
    var loggingApplicationId: String? = null
        private set
    var loggingDBUrl: String? = null
        private set
    var loggingProjectId: String? = null
        private set

    /**
     * Each custom setter saves the new value under its key constant before storing it in the
     * backing field. Assigning any of these properties therefore also writes to the store, and
     * that includes the assignments made during construction.
     */
    var livestreamAPIKey: String? = null
        set(value) {
            // The key constant here is the same string used to look the value up in both the store
            // and config.properties. Because of that, a saved value is found again by
            // getStringValue on the next construction.
            Utility.getInstance().saveKeyValuePair(LIVESTREAM_API_KEY, value)
            field = value
        }
    var awsSecretKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(AWS_SECRET_KEY, value)
            field = value
        }
    var awsAccessKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(AWS_ACCESS_KEY, value)
            field = value
        }
    var newCmlmServerXApiKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(NEW_CMLM_SERVER_X_API_KEY, value)
            field = value
        }
    var voxeetSecretKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(VOXEET_SECRET_KEY, value)
            field = value
        }
    var voxeetApiKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(VOXEET_API_KEY, value)
            field = value
        }
    var encodedSourceS3BucketUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(ENCODED_SOURCE_BUCKET_URL, value)
            field = value
        }

    /**
     * The private setter means only this class assigns the value, which happens during
     * initCommonBuildConfigurations. It still saves through Utility like the public setters do.
     */
    var v2ServerUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(V_2_SERVER_URL, value)
            field = value
        }
    var messagingServerUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(MESSAGING_SERVER_URL, value)
            field = value
        }
    var cmlmServerUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(CMLM_SERVER_URL, value)
            field = value
        }

    var newCmlmServerUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(NEW_CMLM_SERVER_URL, value)
            field = value
        }

    var nonEncodedSourceS3BucketUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(NONENCODED_SOURCE_BUCKET_URL, value)
            field = value
        }

    var destinationS3BucketUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(DESTINATION_BUCKET_URL, value)
            field = value
        }

    var sourcePrefix: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(SOURCE_BUCKET_PREFIX, value)
            field = value
        }

    var destinationPrefix: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(DESTINATION_BUCKET_PREFIX, value)
            field = value
        }

    var analyticsKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(ANALYTICS_KEY, value)
            field = value
        }

    var applicationArn: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(APPLICATION_ARN, value)
            field = value
        }

    var eulaKey: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(EULA, value)
            field = value
        }

    var privacyPolicy: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(PRIVACY_POLICY, value)
            field = value
        }
    var termsAndCondition: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(TERMS_AND_CONDITION, value)
            field = value
        }

    var mediaBucketUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(MEDIA_BUCKET_URL, value)
            field = value
        }

    var gcmSenderId: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(GCM_SENDER_ID, value)
            field = value
        }

    var emojiUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(EMOJI_URL, value)
            field = value
        }

    var cloudConfigUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(CLOUD_CONFIG_URL, value)
            field = value
        }

    var quickBucketUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(QUICK_BUCKET_URL, value)
            field = value
        }

    var fbAppName: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FB_APP_NAME, value)
            field = value
        }

    var fbAppId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FB_APP_ID, value)
            field = value
        }

    var fbApiKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FB_API_KEY, value)
            field = value
        }

    var fbDatabaseUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FB_DATABASE_URL, value)
            field = value
        }

    var xApiKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(X_API_KEY, value)
            field = value
        }

    var forgetPasswordUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FORGOT_PW_URL, value)
            field = value
        }

    var fcmApiKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FCM_API_KEY, value)
            field = value
        }

    var fcmWebKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FCM_WEB_KEY, value)
            field = value
        }

    var fcmAppName: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FCM_APP_NAME, value)
            field = value
        }

    var fcmAppId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FCM_APP_ID, value)
            field = value
        }

    var fcmProjectId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FCM_PROJECT_ID, value)
            field = value
        }

    var liveStreamFbApiKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_FB_API_KEY, value)
            field = value
        }

    var liveStreamFbAppId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_FB_APP_ID, value)
            field = value
        }

    var liveStreamFbAppName: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_FB_APP_NAME, value)
            field = value
        }

    var liveStreamFbDatabaseUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_FB_DATABASE_URL, value)
            field = value
        }

    var liveStreamLambdaBaseUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LIVE_STREAM_LAMBDA_BASE_URL, value)
            field = value
        }
    var lsLambdaBaseUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_LAMBDA_BASE_URL, value)
            field = value
        }

    var liveStreamLambdaXApiKey: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LIVE_STREAM_LAMBDA_X_API_KEY, value)
            field = value
        }

    var savedLiveStreamsBucket: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(SAVED_LIVE_STREAM_BUCKET, value)
            field = value
        }

    var fbCloudFunctionUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(FB_CLOUD_FUNCTION_URL, value)
            field = value
        }

    var environment: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(ENVIRONMENT, value)
            field = value
        }

    var marketUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(MARKET_URL, value)
            field = value
        }

    var reportServerUrl: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(REPORT_SERVER_URL, value)
            field = value
        }

    var signupURL: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(SIGNUP_URL, value)
            field = value
        }

    var liveStreamFbProjectId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LS_FB_PROJECT_ID, value)
            field = value
        }

    var liveStreamThumbnailBucket: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(LIVE_STREAM_THUMBNAIL_BUCKET, value)
            field = value
        }

    /**
     * Unlike most of the URL properties below it, this one has a public setter. Outside code can
     * therefore replace it, and the replacement is persisted as well.
     */
    var s3BucketUrl: String? = null
        set(value) {
            Utility.getInstance().saveKeyValuePair(S_3_BUCKET_URL, value)
            field = value
        }

    var snsTopicNamePrefix: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(SNS_TOPIC_NAME_PREFIX, value)
            field = value
        }

    var awsAccountId: String? = null
        private set(value) {
            Utility.getInstance().saveKeyValuePair(AWS_ACCOUNT_ID, value)
            field = value
        }

    /**
     * The order is required. Both init methods read properties, so readConfigFileAssets must run
     * first. initSensitiveConfiguration runs last and overwrites the bucket URLs and prefixes that
     * initCommonBuildConfigurations already set.
     */
    init {
        readConfigFileAssets()
        initCommonBuildConfigurations()
        initSensitiveConfiguration()
    }

    // Declared after init, so the stored limit (or 15) is assigned once the configuration has been read
    var maxFolderCount: Int = folderCount
        set(value) {
            // The setter persists the limit. The declaration's own initializer writes the backing
            // field directly, so it does not save anything; the saving happens in
            // initCommonBuildConfigurations.
            Utility.getInstance().saveKeyValuePair(MAX_FOLDERS_LIMIT, value)
            field = value
        }

    /**
     * This is evaluated once, after the init block, so properties is already loaded. It reads only
     * the config file, is never persisted, and is null if the key or the file is missing.
     */
    val reactUrl: String? = getStringProperty(REACT_APP_URL)

    /**
     * read config properties file from asset folder
     */
    private fun readConfigFileAssets() {
        // The asset manager comes from the application context, so this code needs that context to
        // be available when instance is first accessed.
        val assetManager = MessageApplication.getMessageApplicationContext().resources.assets
        var inputStream: InputStream? = null
        try {
            // A failure to open the asset throws before properties is assigned, so properties
            // stays null and every config-file lookup falls back to null.
            inputStream = assetManager.open("config.properties")
            // Properties is created only after the stream opens. If load then fails, properties is
            // non-null but may be empty or only partly filled.
            properties = Properties()
            this.properties?.load(inputStream)
        } catch (e: IOException) {
            // The exception is tracked, not rethrown, so construction continues with whatever
            // configuration could be read.
            DebugHelper.trackException(e)
        } finally {
            // The stream is closed in finally whether or not loading succeeded. It is null here
            // only when open itself failed.
            inputStream?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    DebugHelper.trackException(e)
                }
            }
        }
    }


    /**
     * method for initialize common configuration
     */
    private fun initCommonBuildConfigurations() {
        // The whole block is skipped when the asset could not be opened. All these properties then
        // stay null, except maxFolderCount, which still receives folderCount through its own
        // initializer.
        properties?.let {
            // getStringValue returns a stored value when one exists and the config file value
            // otherwise. Since the setter then saves the result, a stored value keeps winning over
            // later edits to config.properties for these keys.
            v2ServerUrl = getStringValue(V_2_SERVER_URL)
            messagingServerUrl = getStringValue(MESSAGING_SERVER_URL)
            cmlmServerUrl = getStringValue(CMLM_SERVER_URL)
            newCmlmServerUrl = getStringValue(NEW_CMLM_SERVER_URL)
            s3BucketUrl = getStringValue(S_3_BUCKET_URL)
            encodedSourceS3BucketUrl = getStringValue(ENCODED_SOURCE_BUCKET_URL)
            nonEncodedSourceS3BucketUrl = getStringValue(NONENCODED_SOURCE_BUCKET_URL)
            destinationS3BucketUrl = getStringValue(DESTINATION_BUCKET_URL)
            sourcePrefix = getStringValue(SOURCE_BUCKET_PREFIX)
            destinationPrefix = getStringValue(DESTINATION_BUCKET_PREFIX)
            analyticsKey = getStringValue(ANALYTICS_KEY)
            applicationArn = getStringValue(APPLICATION_ARN)
            eulaKey = getStringValue(EULA)
            // This writes the stored limit, or 15 when none is stored, back through the setter.
            // Afterwards the property initializer assigns the same folderCount to the field again.
            maxFolderCount = folderCount
            privacyPolicy = getStringValue(PRIVACY_POLICY)
            termsAndCondition = getStringValue(TERMS_AND_CONDITION)
            mediaBucketUrl = getStringValue(MEDIA_BUCKET_URL)
            gcmSenderId = getStringValue(GCM_SENDER_ID)
            emojiUrl = getStringValue(EMOJI_URL)
            cloudConfigUrl = getStringValue(CLOUD_CONFIG_URL)
            quickBucketUrl = getStringValue(QUICK_BUCKET_URL)
            fbAppName = getStringValue(FB_APP_NAME)
            fbAppId = getStringValue(FB_APP_ID)
            fbApiKey = getStringValue(FB_API_KEY)
            fbDatabaseUrl = getStringValue(FB_DATABASE_URL)
            xApiKey = getStringValue(X_API_KEY)
            forgetPasswordUrl = getStringValue(FORGOT_PW_URL)
            fcmApiKey = getStringValue(FCM_API_KEY)
            fcmWebKey = getStringValue(FCM_WEB_KEY)
            fcmAppName = getStringValue(FCM_APP_NAME)
            fcmAppId = getStringValue(FCM_APP_ID)
            fcmProjectId = getStringValue(FCM_PROJECT_ID)
            liveStreamFbAppName = getStringValue(LS_FB_APP_NAME)
            liveStreamFbApiKey = getStringValue(LS_FB_API_KEY)
            liveStreamFbAppId = getStringValue(LS_FB_APP_ID)
            liveStreamFbDatabaseUrl = getStringValue(LS_FB_DATABASE_URL)
            // These lines use getStringProperty, so they read only the config file and ignore
            // anything stored. Their setters still save the value, but that saved copy is not read
            // back here.
            liveStreamLambdaBaseUrl = getStringProperty(LIVE_STREAM_LAMBDA_BASE_URL)
            lsLambdaBaseUrl = getStringProperty(LS_LAMBDA_BASE_URL)
            liveStreamLambdaXApiKey = getStringProperty(LIVE_STREAM_LAMBDA_X_API_KEY)
            savedLiveStreamsBucket = getStringProperty(SAVED_LIVE_STREAM_BUCKET)
            fbCloudFunctionUrl = getStringProperty(FB_CLOUD_FUNCTION_URL)
            environment = getStringValue(ENVIRONMENT)
            marketUrl = getStringValue(MARKET_URL)
            reportServerUrl = getStringValue(REPORT_SERVER_URL)
            signupURL = getStringProperty(SIGNUP_URL)
            liveStreamFbProjectId = getStringValue(LS_FB_PROJECT_ID)
            liveStreamThumbnailBucket = getStringProperty(LIVE_STREAM_THUMBNAIL_BUCKET)
            snsTopicNamePrefix = getStringProperty(SNS_TOPIC_NAME_PREFIX)
            awsAccountId = getStringProperty(AWS_ACCOUNT_ID)

            // The logging values are assigned without a custom setter, so they live only in memory
            // for this instance.
            loggingAppName = getStringProperty(LOGGING_APP_NAME)
            loggingApiKey = getStringProperty(LOGGING_API_KEY)
            loggingProjectId = getStringProperty(LOGGING_PROJECT_ID)
            loggingApplicationId = getStringProperty(LOGGING_APPLICATION_ID)
            loggingDBUrl = getStringProperty(LOGGING_DB_URL)
        }
    }

    /**
     * Get Folder count value from sharedPreferences
     * if its available in shared preferences then we return from there
     * Otherwise return the default of 15
     */
    private val folderCount: Int
        get() = Utility.getInstance().getKeyValue(MAX_FOLDERS_LIMIT, 15)

    /**
     * Get String Value for given key, preferring shared preferences over the config file
     */
    private fun getStringValue(propertyName: String): String? =
        Utility.getInstance().getKeyValue(propertyName, getStringProperty(propertyName))


    /**
     * get string value from properties
     */
    private fun getStringProperty(propertyName: String): String? = run {
        // The comparison with true treats a null properties the same as a missing key, and both
        // return null.
        if (properties?.containsKey(propertyName) == true) {
            // The containsKey check above means properties is non-null at this point. The value is
            // cast from Object, which is how Properties stores entries read by load.
            properties!!.get(propertyName) as String?
        } else null
    }

    private fun initSensitiveConfiguration() {
        // The branch chooses between two sources for the sensitive values. The local branch reads
        // the config file, and the else branch reads the store with empty defaults.
        if (Utility.areLocalConfigurationsAvailable()) {
            // This branch sets only the two AWS keys. newCmlmServerXApiKey, the Voxeet keys and
            // livestreamAPIKey keep their initial null, and the bucket URLs and prefixes keep
            // their values from initCommonBuildConfigurations.
            initSensitiveConfigurationsFromLocalFiles()
        } else {
            initSensitiveConfigurationsFromSharedPreference()
        }

    }

    private fun initSensitiveConfigurationsFromLocalFiles() {
        // If the asset was not loaded, nothing is assigned and both AWS keys remain null.
        properties?.let {
            awsSecretKey = getStringValue(AWS_SECRET_KEY)
            awsAccessKey = getStringValue(AWS_ACCESS_KEY)
        }
    }


    /**
     * initializes the sensitive configuration from shared preferences
     */
    private fun initSensitiveConfigurationsFromSharedPreference() {
        // The AWS keys, Voxeet keys, new server key, prefixes and livestream key use an empty
        // default here, so the config file is not consulted for them on this branch and they end
        // up non-null.
        awsSecretKey = Utility.getInstance().getKeyValue(AWS_SECRET_KEY, "")
        awsAccessKey = Utility.getInstance().getKeyValue(AWS_ACCESS_KEY, "")
        newCmlmServerXApiKey = Utility.getInstance().getKeyValue(NEW_CMLM_SERVER_X_API_KEY, "")
        voxeetApiKey = Utility.getInstance().getKeyValue(VOXEET_API_KEY, "")
        voxeetSecretKey = Utility.getInstance().getKeyValue(VOXEET_SECRET_KEY, "")
        // The default is getStringValue, which itself checks the store and then the config file.
        // The net result is the stored value, or the config value when nothing is stored, which is
        // the same lookup initCommonBuildConfigurations used. The setter saves it again.
        encodedSourceS3BucketUrl = Utility.getInstance().getKeyValue(ENCODED_SOURCE_BUCKET_URL,
                getStringValue(ENCODED_SOURCE_BUCKET_URL))
        nonEncodedSourceS3BucketUrl = Utility.getInstance().getKeyValue(NONENCODED_SOURCE_BUCKET_URL,
                getStringValue(NONENCODED_SOURCE_BUCKET_URL))
        destinationS3BucketUrl = Utility.getInstance().getKeyValue(DESTINATION_BUCKET_URL,
                getStringValue(DESTINATION_BUCKET_URL))
        // Both prefixes read only the store, with an empty default. This replaces the values
        // initCommonBuildConfigurations took from the config file whenever no prefix has been
        // stored yet.
        destinationPrefix = Utility.getInstance().getKeyValue(DESTINATION_BUCKET_PREFIX, "")
        sourcePrefix = Utility.getInstance().getKeyValue(SOURCE_BUCKET_PREFIX, "")
        // livestreamAPIKey is assigned only on this branch. Outside code can also set it through
        // its public setter.
        livestreamAPIKey = Utility.getInstance().getKeyValue(LIVESTREAM_API_KEY, "")
    }

    /**
     * gets market specific config values for given market suffix
     */
    fun getMarketSpecificValue(key: String, marketSuffix: String?): String? = if (properties != null) {
        // The suffix is appended with a hyphen. For example, key "marketUrl" with suffix "us"
        // looks up "marketUrl-us", while a null or empty suffix looks up "marketUrl" itself. When
        // the asset was never loaded, the method returns an empty string instead of doing a
        // lookup.
        val stringKey = if (marketSuffix.isNullOrEmpty()) key
        else key + "-" + marketSuffix
        // The lookup prefers a stored value over the config file, like the other getStringValue
        // reads. Nothing is saved by this call.
        getStringValue(stringKey)
    } else ""

    /**
     * The companion holds the one shared BuildConfigurations and the string keys used for both
     * config.properties and the Utility store.
     */
    companion object {
        /**
         * The getter creates the object on first read and never returns null after that. Every
         * later read returns the same object, so the config file is parsed only once.
         */
        private var singletonInstance: BuildConfigurations? = null
            get() {
                if (field == null) {
                    field = BuildConfigurations()
                }
                return field
            }

        /**
         * The not-null assertion cannot fail because the getter above always assigns the field
         * first. The first call to this getter runs the full constructor, including the asset read
         * and the store writes.
         */
        @JvmStatic
        val instance: BuildConfigurations
            get() = singletonInstance!!

        /**
         * Each constant serves as both the properties-file key and the store key for its property.
         * Renaming one changes where existing saved values are found.
         */
        const val LS_FB_API_KEY = "liveStreamFbApiKey"

        const val LS_FB_APP_ID = "liveStreamFbAppId"

        const val LS_FB_APP_NAME = "liveStreamFbAppName"

        const val LS_FB_DATABASE_URL = "liveStreamFbDatabaseUrl"

        const val LS_FB_PROJECT_ID = "liveStreamFbProjectId"

        /**
         * This key uses a hyphenated form instead of the camel case used by most neighbouring
         * keys. Lookups must use the string exactly as written in config.properties.
         */
        const val X_API_KEY = "x-api-key"

        const val NEW_CMLM_SERVER_X_API_KEY = "newCmlmServerXApiKey"

        const val FB_CLOUD_FUNCTION_URL = "fbCloudFunctionUrl"

        const val LIVE_STREAM_LAMBDA_X_API_KEY = "liveStreamLambdaXApiKey"

        const val SAVED_LIVE_STREAM_BUCKET = "savedLiveStreamsBucket"

        const val LIVE_STREAM_LAMBDA_BASE_URL = "liveStreamLambdaBaseUrl"

        const val LS_LAMBDA_BASE_URL = "lsLambdaBaseUrl"

        const val LIVESTREAM_API_KEY = "LIVESTREAM_API_KEY"

        const val IVS_ARN = "ivsArn"

        const val MARKET_URL = "marketUrl"

        const val REPORT_SERVER_URL = "reportServerUrl"

        const val SIGNUP_URL = "SIGNUP_URL"

        const val ENVIRONMENT = "environment"

        const val SNS_TOPIC_NAME_PREFIX = "snsTopicNamePrefix"

        const val AWS_ACCOUNT_ID = "awsAccountId"

        const val LIVE_STREAM_THUMBNAIL_BUCKET = "liveStreamThumbnailBucket"

        const val REACT_APP_URL = "reactMediaUrl"

        const val APPLICATION_ARN = "applicationArn"

        const val ANALYTICS_KEY = "analyticsKey"

        const val EULA = "eula"

        const val PRIVACY_POLICY = "privacyPolicy"

        const val TERMS_AND_CONDITION = "termsAndCondition"

        const val VIDEO_BITRATE = "VIDEO_BITRATE"

        const val VIDEO_LONG_EDGE_FROM_SERVER = "VIDEO_LONG_EDGE"

        /**
         * This key is read through getKeyValue with an integer default of 15 and saved as an
         * integer by the maxFolderCount setter.
         */
        const val MAX_FOLDERS_LIMIT = "MAX_FOLDERS_LIMIT"

        const val IMAGE_LONG_EDGE = "IMAGE_LONG_EDGE"

        const val V_2_SERVER_URL = "v2ServerUrl"

        const val MESSAGING_SERVER_URL = "messagingServerUrl"

        const val CMLM_SERVER_URL = "cmlmServerUrl"

        const val NEW_CMLM_SERVER_URL = "newCmlmServerUrl"

        const val S_3_BUCKET_URL = "s3BucketUrl"

        const val ENCODED_SOURCE_BUCKET_URL = "encodedSourceBucketUrl"

        const val NONENCODED_SOURCE_BUCKET_URL = "nonEncodedSourceBucketUrl"

        const val DESTINATION_BUCKET_URL = "destinationBucketUrl"

        const val VOXEET_API_KEY = "voxeetApiKey"

        const val VOXEET_SECRET_KEY = "voxeetSecretKey"

        const val SOURCE_BUCKET_PREFIX = "sourceBucketPrefix"

        const val DESTINATION_BUCKET_PREFIX = "destinationBucketPrefix"

        const val AWS_SECRET_KEY = "awsSecretKey"

        const val AWS_ACCESS_KEY = "awsAccessKey"

        const val MEDIA_BUCKET_URL = "mediaBucketUrl"

        const val GCM_SENDER_ID = "gcmSenderId"

        const val EMOJI_URL = "emojiUrl"

        const val CLOUD_CONFIG_URL = "cloudConfigUrl"

        const val QUICK_BUCKET_URL = "quickBucketUrl"

        const val FB_APP_NAME = "fbAppName"

        const val FB_APP_ID = "fbAppId"

        const val FB_API_KEY = "fbApiKey"

        const val FB_DATABASE_URL = "fbDatabaseUrl"

        const val FORGOT_PW_URL = "forgotPasswordUrl"

        const val FCM_API_KEY = "fcmApiKey"

        const val FCM_WEB_KEY = "fcmWebKey"

        const val FCM_APP_NAME = "fcmAppName"

        const val FCM_APP_ID = "fcmAppId"

        const val FCM_PROJECT_ID = "fcmProjectId"

        const val LOGGING_APP_NAME = "loggingAppName"

        const val LOGGING_API_KEY = "loggingApiKey"

        const val LOGGING_PROJECT_ID = "loggingProjectId"

        const val LOGGING_APPLICATION_ID = "loggingApplicationId"

        const val LOGGING_DB_URL = "loggingDBUrl"
    }
}
