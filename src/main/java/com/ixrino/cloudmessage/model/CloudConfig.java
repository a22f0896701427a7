/*
 * Remote feature and storage settings that Gson reads from the JSON keys named in each
 * @SerializedName. Every field is marked @Expose, so it is still mapped when Gson excludes
 * unexposed fields. The class has no setters, and values leave only through getters. The class
 * keeps its implicit no-argument constructor, so Gson runs the field initializers and any key
 * missing from the JSON keeps the default written here: false for most flags, 0 for counts, and
 * null for most strings and for the nested objects.
 */
package com.ixrino.cloudmessage.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudConfig {
    /**
     * The three bucket names and two prefixes have no initializer, so each is null when its key is
     * absent.
     */
    @Expose
    @SerializedName("AUDIO_VIDEO_SOURCE_BUCKET")
    String encodedSourceBucket;
    @Expose
    @SerializedName("NON_ENCODED_SOURCE_BUCKET")
    String nonEncodedSourceBucket;
    @Expose
    @SerializedName("DESTINATION_BUCKET")
    String destinationBucket;
    @Expose
    @SerializedName("SOURCE_BUCKET_PREFIX")
    String sourcePrefix;
    @Expose
    @SerializedName("DESTINATION_BUCKET_PREFIX")
    String destinationPrefix;
    @Expose
    @SerializedName("ENABLE_MEDIA_LINKS")
    Boolean isEnableMediaLinks = false;
    @Expose
    @SerializedName("ENABLE_CHANGEABLE_TEXT")
    Boolean isEnableChangeableText = false;
    @Expose
    @SerializedName("ENABLE_CUSTOM_EMOJI")
    Boolean isEnableCustomEmoji = false;
    /**
     * The int limits here and below default to 0, which is what their getters return when the JSON
     * omits them.
     */
    @Expose
    @SerializedName("GROUP_MEMBERS_MAX_LIMIT")
    int groupMembersMaxLimit = 0;

    @Expose
    @SerializedName("MEMBERS_PAGE_SIZE_LIMIT")
    int membersPageSizeLimit = 0;
    @Expose
    @SerializedName("IMAGE_LONG_EDGE")
    int imageLongEdge = 0;
    @Expose
    @SerializedName("LIVESTREAM_ENABLED")
    Boolean isLiveStreamEnabled = false;
    /**
     * Explicitly null by default, so callers of getConferenceQuality must handle a missing value.
     */
    @Expose
    @SerializedName("LIVESTREAM_CONFERENCE_QUALITY")
    String conferenceQuality = null;
    @Expose
    @SerializedName("LIVESTREAM_VIEWER_WEBRTC_LIMIT")
    int webRTCViewerLimit = 0;
    @Expose
    @SerializedName("PUSH_LAMBDA_SYNC_INTERVAL")
    int pushLambdaSyncInterval = 0;

    /**
     * The version and store-link strings are null when absent, and their one-line getters return
     * them unchanged.
     */
    @Expose
    @SerializedName("ANDROID_APPVERSION_PROD")
    String androidAppVersionProd;

    @Expose
    @SerializedName("PLAYSTORE_URL")
    String playStoreURL;

    @Expose
    @SerializedName("ANDROID_APPVERSION_BETA")
    String androidAppVersionBeta;

    @Expose
    @SerializedName("ANDROID_EXTERNAL_BETA_URL")
    String androidExternalBetaURL;

    @Expose
    @SerializedName("IS_AWS_IVS_HLS_ENABLED")
    Boolean isAwsIvsHlsEnabled = false;
    @Expose
    @SerializedName("MULTIPLE_MEDIA_LINK_ATTACHMENTS")
    Boolean isMultipleMediaLinkAttachmentsEnabled = false;

    /**
     * Nested per-language objects; each is null when its ENGLISH or SPANISH key is missing.
     */
    @Expose
    @SerializedName("ENGLISH")
    EnglishCloudConfigurations englishCloudConfigurations;
    @Expose
    @SerializedName("SPANISH")
    SpanishCloudConfigurations spanishCloudConfigurations;

    @Expose
    @SerializedName("SHOULD_ROUTE_MEDIALINK_TO_REACT")
    Boolean shouldRouteToReact = false;

    /**
     * Held as a string, "60" by default. The JSON may hold any text, so a caller reading it as a
     * number has to parse it and handle failure.
     */
    @Expose
    @SerializedName("AUTO_DRAFT_INTERVAL")
    String autoDraftInterval = String.valueOf(60);

    @Expose
    @SerializedName("IS_URGENT_FEATURE_ENABLED")
    Boolean isUrgentFeatureEnabled = false;

    @Expose
    @SerializedName("IS_QC_AUDIO_ATTACHMENT_ENABLED")
    Boolean isAudioAttachmentEnabled = false;

    /**
     * The only flag that defaults to true, so an absent key leaves it on.
     */
    @Expose
    @SerializedName("DOLBY_STREAM_ENABLED")
    Boolean isDolbyStreamEnabled = true;
    public Boolean isEnableMediaLinks() {
        return isEnableMediaLinks;
    }

    public Boolean isEnableChangeableText() {
        return isEnableChangeableText;
    }

    public Boolean isEnableCustomEmoji() {
        return isEnableCustomEmoji;
    }

    public int getGroupMembersMaxLimit() {
        return groupMembersMaxLimit;
    }

    public int getMembersPageSizeLimit() {
        return membersPageSizeLimit;
    }
    public int getImageLongEdge() {
        return imageLongEdge;
    }

    public Boolean isLiveStreamEnabled() {
        return isLiveStreamEnabled;
    }

    public String getConferenceQuality() {
        return conferenceQuality;
    }

    public int getWebRTCViewerLimit() {
        return webRTCViewerLimit;
    }

    public int getPushLambdaSyncInterval() {
        return pushLambdaSyncInterval;
    }

    public Boolean isAwsIvsHlsEnabled() {
        return isAwsIvsHlsEnabled;
    }

    public Boolean isMultipleMediaLinkAttachmentsEnabled() {
        return isMultipleMediaLinkAttachmentsEnabled;
    }

    public EnglishCloudConfigurations getEnglishCloudConfigurations() {
        return englishCloudConfigurations;
    }

    public SpanishCloudConfigurations getSpanishCloudConfigurations() {
        return spanishCloudConfigurations;
    }

    /**
     * getShouldRouteToReact and getUrgentFeatureEnabled use the get prefix for Boolean fields,
     * unlike the is-named getters above; both return the field as stored.
     */
    public Boolean getShouldRouteToReact() {
        return shouldRouteToReact;
    }

    public String getAutoDraftInterval() {
        return autoDraftInterval;
    }

    public String getEncodedSourceBucket() {
        return encodedSourceBucket;
    }

    public String getNonEncodedSourceBucket() {
        return nonEncodedSourceBucket;
    }

    public String getDestinationBucket() {
        return destinationBucket;
    }

    public String getSourcePrefix() {
        return sourcePrefix;
    }

    public String getDestinationPrefix() {
        return destinationPrefix;
    }

    public Boolean getUrgentFeatureEnabled() { return isUrgentFeatureEnabled; }

    public Boolean getIsAudioAttachmentEnabled() {
        return isAudioAttachmentEnabled;
    }

    public Boolean getIsDolbyStreamEnabled() {
        return isDolbyStreamEnabled;
    }
    public String getAndroidAppVersionProd() { return androidAppVersionProd; }
    public String getPlayStoreURL() { return playStoreURL; }

    public String getAndroidAppVersionBeta() { return androidAppVersionBeta; }

    public String getAndroidExternalBetaURL() { return androidExternalBetaURL; }
}
