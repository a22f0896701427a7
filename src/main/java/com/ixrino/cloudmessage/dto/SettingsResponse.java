/*
 * Gson model for a settings reply that adds to its base class the media limits (image and video
 * long edge, video bitrate), the "TAC", privacy policy and "EULA" strings, storage bucket details
 * and an analytics key. The getters only return the parsed values.
 */
package com.ixrino.cloudmessage.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SettingsResponse extends SettingsResponseBaseDTO {
    /**
     * The int fields stay 0 when their key is missing from the JSON, so a reader cannot tell an
     * absent limit from a zero one.
     */
    @SerializedName("IMAGE_LONG_EDGE")
    @Expose
    int imageLongEdge;
    @SerializedName("VIDEO_LONG_EDGE")
    @Expose
    int videoLongEdge;
    @SerializedName("VIDEO_BITRATE")
    @Expose
    int videoBitrate;
    @SerializedName("TAC")
    @Expose
    String tac;
    @SerializedName("PRIVACY_POLICY")
    @Expose
    String privacyPolicy;
    @SerializedName("EULA")
    @Expose
    String eula;
    @SerializedName("S3_BUCKET")
    @Expose
    String s3Bucket;
    @SerializedName("S3_ACCESS_KEY")
    @Expose
    String s3AccessKey;
    @SerializedName("S3_SECRET_KEY")
    @Expose
    String s3SecretKey;
    @SerializedName("ANALYTICS_KEY")
    @Expose
    String analyticsKey;

    public int getImageLongEdge() {
        return imageLongEdge;
    }

    public int getVideoLongEdge() {
        return videoLongEdge;
    }

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public String getTac() {
        return tac;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getEula() {
        return eula;
    }

    public String getS3Bucket() {
        return s3Bucket;
    }

    public String getS3AccessKey() {
        return s3AccessKey;
    }

    public String getS3SecretKey() {
        return s3SecretKey;
    }

    public String getAnalyticsKey() {
        return analyticsKey;
    }
}
