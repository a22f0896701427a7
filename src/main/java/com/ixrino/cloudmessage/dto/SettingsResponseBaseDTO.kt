/*
 * Gson base model for settings values that maps upper-case JSON keys to private nullable fields,
 * which stay null when a key is absent. Each value has a getter that returns it as is and a has
 * method that is true just when the value is non-null, so callers can check before reading. The
 * class is open so other models can extend it.
 */
package com.ixrino.cloudmessage.dto

import com.ixrino.cloudmessage.model.BaseModel
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class SettingsResponseBaseDTO : BaseModel() {
    /**
     * The fields are private vars with no setters, so their values are filled only by Gson's
     * reflection during parsing.
     */
    @SerializedName("AWS_ACCESS_KEY") @Expose
    private var awsAccessKey: String? = null
    @SerializedName("AWS_SECRET_KEY") @Expose
    private var awsSecretKey: String? = null
    @SerializedName("CMLM_NEXT_GEN_X_API_KEY") @Expose
    private var cmlmNextGenXApiKey: String? = null
    @SerializedName("CMLM_VOXEET_SECRET_KEY") @Expose
    private var voxeetSecretKey: String? = null
    @SerializedName("CMLM_VOXEET_API_KEY") @Expose
    private var voxeetApiKey: String? = null
    /**
     * The BETA_ keys are parsed into fields separate from their non-beta counterparts; nothing in
     * this class chooses between them.
     */
    @SerializedName("BETA_CMLM_VOXEET_SECRET_KEY") @Expose
    private var betaVoxeetSecretKey: String? = null
    @SerializedName("BETA_CMLM_VOXEET_API_KEY") @Expose
    private var betaVoxeetApiKey: String? = null
    /**
     * A boxed Int, so an absent key can be told apart from a limit of 0.
     */
    @SerializedName("MAX_FOLDERS_LIMIT") @Expose
    private var maxFolderLimit: Int? = null
    @SerializedName("LIVESTREAM_API_KEY") @Expose
    private var livestreamAPIKey: String? = null
    @SerializedName("BETA_LIVESTREAM_API_KEY") @Expose
    private var betaLivestreamAPIKey: String? = null

    /**
     * Returns null when MAX_FOLDERS_LIMIT was absent, so check hasFolderLimit before unboxing.
     */
    fun getMaxFolderLimit(): Int? {
        return this.maxFolderLimit
    }

    fun hasAwsAccessKey(): Boolean {
        return this.awsAccessKey != null
    }

    fun getAwsAccessKey(): String? {
        return this.awsAccessKey
    }

    fun hasAwsSecretKey(): Boolean {
        return this.awsSecretKey != null
    }

    fun getAwsSecretKey(): String? {
        return this.awsSecretKey
    }

    /**
     * Despite its name, this checks cmlmNextGenXApiKey, the value that getCmlmNextGenXApiKey
     * returns.
     */
    fun hasNewCmlmXApiKey(): Boolean {
        return this.cmlmNextGenXApiKey != null
    }

    fun getCmlmNextGenXApiKey(): String? {
        return this.cmlmNextGenXApiKey
    }

    fun hasVoxeetSecretKey(): Boolean {
        return this.voxeetSecretKey != null
    }

    fun getVoxeetSecretKey(): String? {
        return this.voxeetSecretKey
    }

    fun hasVoxeetApiKey(): Boolean {
        return this.voxeetApiKey != null
    }

    fun getVoxeetApiKey(): String? {
        return this.voxeetApiKey
    }

    fun hasBetaVoxeetSecretKey(): Boolean {
        return this.betaVoxeetSecretKey != null
    }

    fun getBetaVoxeetSecretKey(): String? {
        return this.betaVoxeetSecretKey
    }

    fun hasBetaVoxeetApiKey(): Boolean {
        return this.betaVoxeetApiKey != null
    }

    fun getBetaVoxeetApiKey(): String? {
        return this.betaVoxeetApiKey
    }

    fun hasFolderLimit(): Boolean {
        return this.maxFolderLimit != null
    }

    fun hasLivestreamAPIKey(): Boolean {
        return this.livestreamAPIKey != null
    }

    fun getLivestreamAPIKey(): String? {
        return this.livestreamAPIKey
    }

    fun hasBetaLivestreamAPIKey(): Boolean {
        return this.betaLivestreamAPIKey != null
    }

    fun getBetaLivestreamAPIKey(): String? {
        return this.betaLivestreamAPIKey
    }
}
