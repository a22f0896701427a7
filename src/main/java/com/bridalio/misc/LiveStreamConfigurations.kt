/*
 * Holds the live-streaming module's configuration as a process-wide singleton. Callers fill it
 * through chained setters that each return the same instance, then call initialize(), which checks
 * the chosen auth type and saves most values through LSAppPreference. On construction, init
 * reloads only part of those saved values. OAuth tokens live in a separate SharedPreferences file
 * whose file name and keys the caller supplies. REST clients are built either eagerly by setters
 * or lazily on first access. Other members build signed query maps, request bodies and headers
 * from the member id, timestamps and stored keys.
 */
package com.bridalio.misc

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import com.bridalio.model.token.TokenBody
import com.bridalio.model.token.TokenResponse
import com.bridalio.model.upstream.SetUPLiveStreamData
import com.bridalio.model.upstream.UpstreamData
import com.bridalio.network.RestClient
import com.bridalio.utilities.LSDateUtility
import com.bridalio.utilities.UtilityEncodingDecoding
import retrofit2.Call

/**
 * The constructor is private so that instances come only from getInstance(context). The context it
 * receives is kept for the singleton's lifetime and serves both LSAppPreference and the token
 * preferences.
 */
class LiveStreamConfigurations private constructor(private val context: Context) {

    /**
     * Each value is the exact string written under "auth_type" by persistConfig and compared in
     * init. Renaming a value makes previously saved settings restore with no auth type.
     */
    enum class AuthType(val value: String) {
        OAUTH("OAuth"),
        SIGNATURE_AUTH("SIGNATURE_AUTH")
    }

    /**
     * All three names must be set before accessToken, refreshToken, setNewAccessToken or
     * setNewRefreshToken run; otherwise reading the lateinit property throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessTokenPrefName: String
    private lateinit var refreshTokenPrefName: String
    private lateinit var tokenPreferencesName: String

    /**
     * Only grows: setInvalidAuthResponseCodes appends to it, and invalidAuthResponseCodes hands
     * out this same list typed as List.
     */
    private val _invalidAuthResponseCodes = ArrayList<Int>()
    private var googleAnalyticsKey = ""
    private var _tenantMarket = ""
    /**
     * Fields declared without an initializer here get their first value in init, from
     * LSAppPreference.
     */
    private var cmlmServerUrl: String?
    private var newCmlmServerUrl: String?
    private var newCmlmServerXApiKey: String?
    private var messagingServerUrl: String?
    private var authType: AuthType? = null
    internal var authSignature: String?
    private var _isCommissionedUser: Boolean
    private var _canGoLiveWithCustom: Boolean
    private var _memberId: String?
    private var _userName: String?
    private var _savedLiveStreamsBucket: String?
    private var _ivsArn: String? = null
    private var lsLambdaBaseUrl: String? = null
    private var _livestreamAPIKey: String? = null
    private var _thumbnailBucket: String?
    private var snsTopicNamePrefix: String?
    private var awsAccountId: String?

    private var _isCustomEnabled = false
    private var _isFollowingEnabled = false
    private var _isLisaStreamEnabled = false
    private var _isSourceDestinationBucketsEnabled = false

    private var _fbCloudFunctionUrl: String?
    private var _awsAccessKey: String? = null
    private var _awsSecretKey: String? = null
    private var _s3BucketName: String? = null
    private var _encodedSourceS3Bucket: String? = null
    private var _nonEncodedSourceS3Bucket: String? = null
    private var _destinationS3Bucket: String? = null
    private var _destinationBucketPrefix: String? = null
    private var _sourceBucketPrefix: String? = null
    private var _profileImageFolderName: String? = null
    /**
     * Only headerMapForPushData reads this, and it throws UninitializedPropertyAccessException if
     * setTenantId was never called.
     */
    private lateinit var tenantId: String


    private var _s3ConfigIntent: Intent? = null

    val isCustomEnabled: Boolean
        get() = _isCustomEnabled

    val isFollowingEnabled: Boolean
        get() = _isFollowingEnabled

    val isLisaStreamEnabled: Boolean
        get() = _isLisaStreamEnabled

    val isSourceDestinationBucketsEnabled: Boolean
        get() = _isSourceDestinationBucketsEnabled

    /**
     * Read from the token preferences on every access, so it reflects the latest
     * setNewAccessToken. It is null when nothing is stored under the key.
     */
    val accessToken: String?
        get() = appLevelPreferences.getString(accessTokenPrefName, null)

    val refreshToken: String?
        get() = appLevelPreferences.getString(refreshTokenPrefName, null)

    val invalidAuthResponseCodes: List<Int>
        get() = _invalidAuthResponseCodes

    val isCommissionedUser: Boolean
        get() = _isCommissionedUser

    val canGoLiveWithCustom: Boolean
        get() = _canGoLiveWithCustom

    val memberId: String?
        get() = _memberId

    val userName: String?
        get() = _userName
    val thumbnailBucket: String?
        get() = _thumbnailBucket

    val ivsArn: String?
        get() = _ivsArn

    val livestreamAPIKey: String?
        get() = _livestreamAPIKey

    /**
     * Assigned only by setLsLambdaBaseUrl. init does not restore it, so in a new process it must
     * be set again before use.
     */
    lateinit var livestreamLambdaClient: RestClient
    /**
     * Stays null until setCmlmServerUrl runs. init restores cmlmServerUrl but does not rebuild
     * this client from it.
     */
    var cmlmServerClient: RestClient? = null

    val awsAccessKey: String?
        get() = _awsAccessKey

    val awsSecretKey: String?
        get() = _awsSecretKey

    val s3BucketName: String?
        get() = _s3BucketName

    val encodedSourceS3Bucket: String?
        get() = _encodedSourceS3Bucket

    val nonEncodedSourceS3Bucket: String?
        get() = _nonEncodedSourceS3Bucket

    val destinationS3Bucket: String?
        get() = _destinationS3Bucket

    val destinationBucketPrefix: String?
        get() = _destinationBucketPrefix

    val sourceBucketPrefix: String?
        get() = _sourceBucketPrefix

    val s3ConfigIntent: Intent?
        get() = _s3ConfigIntent

    val profileImageFolderName: String?
        get() = _profileImageFolderName

    val tenantMarket: String
        get() = _tenantMarket

    val savedLiveStreamsBucket: String?
        get() = _savedLiveStreamsBucket

    /**
     * Built once, from the URL present at first access; a later setNewCmlmServerUrl does not
     * rebuild it. If the URL is still null then, the !! throws NullPointerException, and Kotlin's
     * lazy runs the initializer again on the next access.
     */
    val newCmlmServerClient: RestClient by lazy {
        val builder = RestClient.Builder(newCmlmServerUrl!!)
        builder.build()
    }

    /**
     * Built once, like newCmlmServerClient. The two provider lambdas read accessToken and
     * authSignature each time they are invoked, so they see tokens stored later by
     * setNewAccessToken. They throw NullPointerException if the value is missing at that moment.
     */
    val messagingServerClient: RestClient by lazy {
        val builder = RestClient.Builder(messagingServerUrl!!)
            .setAccessTokenProvider {
                this.accessToken!!
            }
            .setSignatureProvider {
                authSignature!!
            }
        builder.build()
    }

    /**
     * Builds a fresh client on every call, with no token or signature provider, and wraps the
     * current refresh token in the body. It returns an unexecuted Retrofit Call. It throws if
     * messagingServerUrl or refreshToken is null.
     */
    fun getMessagingServerRefreshCall(): Call<TokenResponse> =
        RestClient.Builder(messagingServerUrl!!).build().apiService.rebuildToken(TokenBody.fromToken(refreshToken!!))



    val fbCloudFunctionUrl: String?
        get() = _fbCloudFunctionUrl

    /**
     * Returns a new map on each access. "x-api-key" maps to null when no key was set or restored.
     */
    val headerMapForPushData: Map<String, String?>
        get() {
            val headerMap = HashMap<String, String?>()
            headerMap["Content-Type"] = "application/json"
            headerMap["X-TenantID"] = tenantId
            headerMap["x-api-key"] = newCmlmServerXApiKey
            return headerMap
        }

    init {
        // Restore the configuration persisted by a previous initialize()
        cmlmServerUrl = LSAppPreference.getString(context, "CMLM_SERVER_URL")
        newCmlmServerUrl = LSAppPreference.getString(context, "NEW_CMLM_SERVER_URL")
        newCmlmServerXApiKey = LSAppPreference.getString(context, "NEW_CMLM_SERVER_X_API_KEY")
        _fbCloudFunctionUrl = LSAppPreference.getString(context, "FB_CLOUD_FUNCTION_URL")
        messagingServerUrl = LSAppPreference.getString(context, "MESSAGING_SERVER_URL")

        // An absent "auth_type", or any string other than the two enum values, leaves authType
        // null. initialize() then throws unless setAuthType is called first.
        if (LSAppPreference.getString(context, "auth_type") != null) {
            if (LSAppPreference.getString(context, "auth_type")
                    ?.equals(AuthType.SIGNATURE_AUTH.value) == true
            ) {
                authType = AuthType.SIGNATURE_AUTH
            } else if (LSAppPreference.getString(context, "auth_type")
                    ?.equals(AuthType.OAUTH.value) == true
            ) {
                authType = AuthType.OAUTH
            }
        }
        // Because the signature is restored, SIGNATURE_AUTH can pass initialize() in a new process
        // without setAuthSignature being called again.
        authSignature = LSAppPreference.getString(context, "signature")
        _isCommissionedUser = LSAppPreference.getBoolean(context, "is_commissioned_user")
        _canGoLiveWithCustom = LSAppPreference.getBoolean(context, "can_go_live_with_custom")
        _memberId = LSAppPreference.getString(context, "member_id")
        _userName = LSAppPreference.getString(context, "username")
        _savedLiveStreamsBucket =
            LSAppPreference.getString(context, "SAVED_LIVE_STREAMS_BUCKET_NAME")
        _thumbnailBucket = LSAppPreference.getString(context, "THUMBNAIL_BUCKET")
        snsTopicNamePrefix = LSAppPreference.getString(context, "snsTopicNamePrefix")
        awsAccountId = LSAppPreference.getString(context, "awsAccountId")
    }

    /**
     * The timestamp is server time in seconds, and the signature is computed over the member id
     * followed by that timestamp. For example, a server time of 1234567 ms gives time_stamp
     * "1234"; with memberId "7" the hashed string is "71234".
     */
    fun getQueryMapForCmlmAuth(memberId: String): Map<String, String> {
        // Integer division by 1000 truncates milliseconds to whole seconds.
        val timeStamp = (LSDateUtility.getServerTime().div(1000)).toString()
        val signatureString = memberId + timeStamp
        val queryMap = HashMap<String, String>()

        queryMap["signature"] =
            UtilityEncodingDecoding.convertStringToMd5HashString(signatureString)
        queryMap["time_stamp"] = timeStamp
        return queryMap
    }

    /**
     * Builds the body for the following-update call. Unlike getQueryMapForCmlmAuth, it uses the
     * device clock in milliseconds. The same timestamp string goes into both timeStamp and the
     * signature input, so the receiver can recompute the signature.
     */
    fun getQueryUpdateLiveFollowingCloudFunction(
        memberId: String,
        action: String,
        followers: String,
        streamType: String,
        groupID: String
    ): UpstreamData {
        val upstreamData = UpstreamData()
        val setUPLiveStreamData = SetUPLiveStreamData()
        val timeStamp = System.currentTimeMillis()
        val signatureString = memberId + timeStamp

        setUPLiveStreamData.memberId = memberId
        setUPLiveStreamData.followers = followers
        setUPLiveStreamData.action = action
        setUPLiveStreamData.timeStamp = timeStamp.toString()
        setUPLiveStreamData.signature =
            UtilityEncodingDecoding.convertStringToMd5HashString(signatureString)
        setUPLiveStreamData.streamType = streamType
        setUPLiveStreamData.groupId = groupID
        upstreamData.data = setUPLiveStreamData
        return upstreamData
    }

    /**
     * Same signing scheme as getQueryUpdateLiveFollowingCloudFunction, but it carries only the
     * member id plus fixed platform and voxeet strings; followers, action, streamType and groupId
     * stay unset.
     */
    fun getQueryUpdateLiveUserCloudFunction(memberId: String): UpstreamData {
        val upstreamData = UpstreamData()
        val setUPLiveStreamData = SetUPLiveStreamData()
        val timeStamp = System.currentTimeMillis()
        val signatureString = memberId + timeStamp

        setUPLiveStreamData.memberId = memberId
        setUPLiveStreamData.timeStamp = timeStamp.toString()
        setUPLiveStreamData.signature =
            UtilityEncodingDecoding.convertStringToMd5HashString(signatureString)
        setUPLiveStreamData.platform = "android"
        setUPLiveStreamData.voxeet = "true"
        upstreamData.data = setUPLiveStreamData
        return upstreamData
    }


    /**
     * Along with setRefreshTokenPrefName and setTokenPreferencesName, this must come before
     * initialize() under OAuth, because the validation reads the tokens.
     */
    fun setAccessTokenPrefName(prefName: String): LiveStreamConfigurations {
        accessTokenPrefName = prefName
        return this
    }

    fun setRefreshTokenPrefName(prefName: String): LiveStreamConfigurations {
        refreshTokenPrefName = prefName
        return this
    }

    /**
     * Names the SharedPreferences file, opened in MODE_PRIVATE, that holds both tokens.
     */
    fun setTokenPreferencesName(preferencesName: String): LiveStreamConfigurations {
        tokenPreferencesName = preferencesName
        return this
    }

    /**
     * Appends rather than replaces. Calling it twice with [401] leaves [401, 401], and no member
     * clears the list.
     */
    fun setInvalidAuthResponseCodes(codes: Array<Int>): LiveStreamConfigurations {
        _invalidAuthResponseCodes.addAll(arrayListOf(*codes))
        return this
    }

    fun setAuthType(authType: AuthType): LiveStreamConfigurations {
        this.authType = authType
        return this
    }

    fun setUserName(userName: String): LiveStreamConfigurations {
        this._userName = userName
        return this
    }

    /**
     * The when has no else branch, so any state that passes the three checks falls through to
     * persistConfig().
     */
    @Throws(InvalidInitializationException::class)
    fun initialize(): LiveStreamConfigurations {
        when {
            authType == null -> throw InvalidInitializationException("AuthType must be specified")
            // A null or empty signature is rejected. The signature may come from setAuthSignature
            // or from the value init restored.
            authType === AuthType.SIGNATURE_AUTH && (authSignature == null || authSignature?.isEmpty() == true) ->
                throw InvalidInitializationException("SIGNATURE_AUTH token is required")
            // Reads both tokens from the token preferences. They must already be stored, for
            // example through setNewAccessToken and setNewRefreshToken, and the preference names
            // must be set before this runs.
            authType === AuthType.OAUTH &&
                    (accessToken == null
                            || refreshToken == null
                            || accessToken?.isEmpty() == true
                            || refreshToken?.isEmpty() == true) ->
                throw InvalidInitializationException("OAuth access token and refresh token are required")
        }

        // Reached only after validation, so a new process's init restores the values of the last
        // successful initialize().
        persistConfig()
        return this
    }

    fun setMessagingServerUrl(messagingServerUrl: String): LiveStreamConfigurations {
        this.messagingServerUrl = messagingServerUrl
        return this
    }

    /**
     * Unlike the lazy clients, this builds the client immediately. Calling it again replaces the
     * client with one for the new URL.
     */
    fun setCmlmServerUrl(cmlmServerUrl: String): LiveStreamConfigurations {
        val builder = RestClient.Builder(cmlmServerUrl)
        this.cmlmServerUrl = cmlmServerUrl
        this.cmlmServerClient = builder.build()
        return this
    }

    fun setNewCmlmServerUrl(newCmlmServerUrl: String): LiveStreamConfigurations {
        this.newCmlmServerUrl = newCmlmServerUrl
        return this
    }

    fun setNewCmlmServerXApiKey(newCmlmServerXApiKey: String): LiveStreamConfigurations {
        this.newCmlmServerXApiKey = newCmlmServerXApiKey
        return this
    }

    fun setLiveStreamThumbnailBucket(liveStreamThumbnailBucket: String): LiveStreamConfigurations {
        _thumbnailBucket = liveStreamThumbnailBucket
        return this
    }

    fun setIvsArn(ivsArn: String): LiveStreamConfigurations {
        _ivsArn = ivsArn
        return this
    }

    /**
     * Assigns the lateinit livestreamLambdaClient. This is the only place it is set.
     */
    fun setLsLambdaBaseUrl(lsLambdaBaseUrl: String): LiveStreamConfigurations {
        this.lsLambdaBaseUrl = lsLambdaBaseUrl
        this.livestreamLambdaClient = RestClient.Builder(lsLambdaBaseUrl).build()
        return this
    }

    fun setLivestreamAPIKey(livestreamAPIKey: String): LiveStreamConfigurations {
        _livestreamAPIKey = livestreamAPIKey
        return this
    }

    fun setAwsAccountId(awsAccountId: String): LiveStreamConfigurations {
        this.awsAccountId = awsAccountId
        return this
    }

    fun setSnsTopicNamePrefix(snsTopicNamePrefix: String): LiveStreamConfigurations {
        this.snsTopicNamePrefix = snsTopicNamePrefix
        return this
    }

    fun setFbCloudFunctionUrl(fbCloudFunctionUrl: String): LiveStreamConfigurations {
        _fbCloudFunctionUrl = fbCloudFunctionUrl
        return this
    }

    fun setAuthSignature(authSignature: String): LiveStreamConfigurations {
        this.authSignature = authSignature
        return this
    }

    fun setMemberId(memberId: String): LiveStreamConfigurations {
        _memberId = memberId
        return this
    }

    fun setIsCommissionedUser(commissionedUser: Boolean): LiveStreamConfigurations {
        this._isCommissionedUser = commissionedUser
        return this
    }

    fun setCanGoLiveWithCustom(canGoLiveWithCustom: Boolean): LiveStreamConfigurations {
        this._canGoLiveWithCustom = canGoLiveWithCustom
        return this
    }

    fun setAwsAccessKey(key: String): LiveStreamConfigurations {
        this._awsAccessKey = key
        return this
    }

    fun setAwsSecretKey(key: String): LiveStreamConfigurations {
        this._awsSecretKey = key
        return this
    }

    fun setS3BucketName(key: String): LiveStreamConfigurations {
        this._s3BucketName = key
        return this
    }

    fun setEncodedSourceS3BucketName(key: String?): LiveStreamConfigurations {
        this._encodedSourceS3Bucket = key
        return this
    }

    fun setNonEncodedSourceS3BucketName(key: String?): LiveStreamConfigurations {
        this._nonEncodedSourceS3Bucket = key
        return this
    }

    fun setDestinationS3BucketName(key: String?): LiveStreamConfigurations {
        this._destinationS3Bucket = key
        return this
    }

    fun setDestinationBucketPrefix(key: String?): LiveStreamConfigurations {
        this._destinationBucketPrefix = key
        return this
    }

    fun setSourceBucketPrefix(key: String?): LiveStreamConfigurations {
        this._sourceBucketPrefix = key
        return this
    }

    fun setProfileImageFolderName(key: String): LiveStreamConfigurations {
        _profileImageFolderName = key
        return this
    }

    fun setGoogleAnalyticsKey(key: String): LiveStreamConfigurations {
        this.googleAnalyticsKey = key
        return this
    }

    fun setTenantMarket(key: String): LiveStreamConfigurations {
        this._tenantMarket = key
        return this
    }

    fun setSavedLiveStreamsBucket(key: String): LiveStreamConfigurations {
        _savedLiveStreamsBucket = key
        return this
    }

    fun setTenantId(tenantId: String): LiveStreamConfigurations {
        this.tenantId = tenantId
        return this
    }

    fun setFollowingEnabled(followingEnabled: Boolean): LiveStreamConfigurations {
        this._isFollowingEnabled = followingEnabled
        return this
    }

    fun setLisaStreamEnabled(isLisaStreamEnabled: Boolean): LiveStreamConfigurations {
        this._isLisaStreamEnabled = isLisaStreamEnabled
        return this
    }

    fun setIsSourceDestinationBucketsEnabled(isSourceDestinationBucketsEnabled: Boolean): LiveStreamConfigurations {
        this._isSourceDestinationBucketsEnabled = isSourceDestinationBucketsEnabled
        return this
    }

    fun setCustomStreamEnabled(customEnabled: Boolean): LiveStreamConfigurations {
        this._isCustomEnabled = customEnabled
        return this
    }

    fun setS3ConfigIntent(s3ConfigIntent: Intent): LiveStreamConfigurations {
        this._s3ConfigIntent = s3ConfigIntent
        return this
    }

    /**
     * The authType!! cannot fail here, because initialize() has already rejected a null auth type.
     * Several keys written here, including AWS_ACCESS_KEY, AWS_SECRET_KEY, S3_BUCKET_NAME, the
     * bucket URLs and prefixes, PROFILE_IMAGE_FOLDER_NAME, GOOGLE_ANALYTICS_API_KEY and
     * MARKET_NAME, are not read by init. Those fields start at their defaults in a new process
     * until set again.
     */
    private fun persistConfig() {
        LSAppPreference.putString(context, "CMLM_SERVER_URL", cmlmServerUrl)
        LSAppPreference.putString(context, "NEW_CMLM_SERVER_URL", newCmlmServerUrl)
        LSAppPreference.putString(context, "NEW_CMLM_SERVER_X_API_KEY", newCmlmServerXApiKey)
        LSAppPreference.putString(context, "FB_CLOUD_FUNCTION_URL", fbCloudFunctionUrl)
        LSAppPreference.putString(context, "MESSAGING_SERVER_URL", messagingServerUrl)
        LSAppPreference.putString(context, "auth_type", authType!!.value)
        LSAppPreference.putString(context, "signature", authSignature)
        LSAppPreference.putBoolean(context, "is_commissioned_user", isCommissionedUser)
        LSAppPreference.putBoolean(context, "can_go_live_with_custom", canGoLiveWithCustom)
        LSAppPreference.putString(context, "member_id", memberId)
        LSAppPreference.putString(context, "username", userName)
        LSAppPreference.putString(context, "AWS_ACCESS_KEY", awsAccessKey)
        LSAppPreference.putString(context, "AWS_SECRET_KEY", awsSecretKey)
        LSAppPreference.putString(context, "S3_BUCKET_NAME", s3BucketName)
        LSAppPreference.putString(context, "destinationBucketUrl", destinationS3Bucket)
        LSAppPreference.putString(context, "encodedSourceBucketUrl", encodedSourceS3Bucket)
        LSAppPreference.putString(context, "nonEncodedSourceBucketUrl", nonEncodedSourceS3Bucket)
        LSAppPreference.putString(context, "destinationBucketPrefix", destinationBucketPrefix)
        LSAppPreference.putString(context, "sourceBucketPrefix", sourceBucketPrefix)
        LSAppPreference.putString(context, "PROFILE_IMAGE_FOLDER_NAME", profileImageFolderName)
        LSAppPreference.putString(context, "GOOGLE_ANALYTICS_API_KEY", googleAnalyticsKey)
        LSAppPreference.putString(context, "MARKET_NAME", tenantMarket)
        LSAppPreference.putString(context, "SAVED_LIVE_STREAMS_BUCKET_NAME", savedLiveStreamsBucket)
        LSAppPreference.putString(context, "THUMBNAIL_BUCKET", thumbnailBucket)
        LSAppPreference.putString(context, "snsTopicNamePrefix", snsTopicNamePrefix)
        LSAppPreference.putString(context, "awsAccountId", awsAccountId)
    }

    /**
     * Stores the token in the token preferences under accessTokenPrefName. apply() writes
     * asynchronously, but the in-memory preferences are updated at once, so accessToken and the
     * messaging client's provider see the new value on their next read.
     */
    fun setNewAccessToken(token: String) {
        val preferences = appLevelPreferences
        preferences.edit {
            putString(accessTokenPrefName, token)
            apply()
        }
    }

    /**
     * Same as setNewAccessToken, but stores under refreshTokenPrefName.
     * getMessagingServerRefreshCall reads this key.
     */
    fun setNewRefreshToken(token: String) {
        val preferences = appLevelPreferences
        preferences.edit {
            putString(refreshTokenPrefName, token)
            apply()
        }
    }

    /**
     * Looked up again on every access. Needs tokenPreferencesName to be set, or it throws
     * UninitializedPropertyAccessException.
     */
    private val appLevelPreferences: SharedPreferences
        get() = context.getSharedPreferences(tokenPreferencesName, Context.MODE_PRIVATE)

    /**
     * Thrown by initialize() when the auth type is missing or its credentials are absent or empty.
     */
    class InvalidInitializationException(message: String) : Exception(message)

    companion object {
        // Holds the single instance for the process. It stays uninitialized until the first
        // getInstance(context).
        private lateinit var instance: LiveStreamConfigurations

        // Throws UninitializedPropertyAccessException if called before any getInstance(context).
        fun getInstance(): LiveStreamConfigurations {
            return instance
        }

        // Synchronized, so concurrent first calls create only one instance. The context from the
        // first call is kept, and contexts passed on later calls are ignored.
        @Synchronized
        fun getInstance(context: Context): LiveStreamConfigurations {
            if (!this::instance.isInitialized) {
                instance = LiveStreamConfigurations(context)
            }

            return getInstance()
        }

    }
}
