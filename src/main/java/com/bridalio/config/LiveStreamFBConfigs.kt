/*
 * Keeps one shared set of Firebase settings for the live stream code in a singleton object. Every
 * field starts null, so each getter returns null until its matching setter has run. Each setter
 * stores its value and returns the same object, so setup can be chained, as in
 * setLiveStreamFbAppName(a).setLiveStreamFbApiKey(b).
 */
package com.bridalio.config

// Firebase configuration used by the live stream module; setters return the instance for chaining
object LiveStreamFBConfigs {

    private var liveStreamFbAppName: String? = null
    private var liveStreamFbApiKey: String? = null
    private var liveStreamFbAppId: String? = null
    private var liveStreamFbDatabaseUrl: String? = null
    private var liveStreamFbProjectId: String? = null

    fun getLiveStreamFbAppName(): String? = liveStreamFbAppName

    fun getLiveStreamFbApiKey(): String? = liveStreamFbApiKey

    fun getLiveStreamFbAppId(): String? = liveStreamFbAppId

    fun getLiveStreamFbDatabaseUrl(): String? = liveStreamFbDatabaseUrl

    fun getLiveStreamFbProjectId(): String? = liveStreamFbProjectId

    /**
     * Setters take a non-null String, so a stored value can be replaced but never cleared back to
     * null through this object.
     */
    fun setLiveStreamFbAppName(liveStreamFbAppName: String): LiveStreamFBConfigs {
        this.liveStreamFbAppName = liveStreamFbAppName
        return this
    }

    fun setLiveStreamFbApiKey(liveStreamFbApiKey: String): LiveStreamFBConfigs {
        this.liveStreamFbApiKey = liveStreamFbApiKey
        return this
    }

    fun setLiveStreamFbAppId(liveStreamFbAppId: String): LiveStreamFBConfigs {
        this.liveStreamFbAppId = liveStreamFbAppId
        return this
    }

    fun setLiveStreamFbDatabaseUrl(liveStreamFbDatabaseUrl: String): LiveStreamFBConfigs {
        this.liveStreamFbDatabaseUrl = liveStreamFbDatabaseUrl
        return this
    }

    fun setLiveStreamFbProjectId(liveStreamFbProjectId: String): LiveStreamFBConfigs {
        this.liveStreamFbProjectId = liveStreamFbProjectId
        return this
    }
}
