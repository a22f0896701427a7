/*
 * Parcelable holder for one chat media item: its URI, optional thumbnail and caption, pending and
 * failure flags, and MessageType. Instances are built by one of three constructors or rebuilt from
 * a Parcel through CREATOR, whose constructor reads the URI, thumbnail, caption, pending flag,
 * failure flag and type in that order.
 */
package com.renleTro.fileExplorer.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.renleTro.fileExplorer.enums.MessageType;

/**
 * This class used to hold the media information which is needed for the messaging application
 */
public class Media implements Parcelable {

    private String mediaUri;
    private boolean isFailure;
    private boolean isPending;
    private String thumbnail;

    private MessageType type;

    private String caption;

    /**
     * The isExpanded argument is stored as the pending flag, which isPending later returns.
     */
    public Media(String mediaUri, String thumbnail, boolean isExpanded, boolean isFailure,
                 MessageType type) {
        this.mediaUri = mediaUri;
        this.isPending = isExpanded;
        this.isFailure = isFailure;
        this.thumbnail = thumbnail;
        this.type = type;
    }

    public Media(String mediaUri, String thumbnail, boolean isExpanded, boolean isFailure,
                 MessageType type, String caption) {
        this.mediaUri = mediaUri;
        this.isPending = isExpanded;
        this.isFailure = isFailure;
        this.thumbnail = thumbnail;
        this.type = type;
        this.caption = caption;
    }

    /**
     * Leaves thumbnail and caption null.
     */
    public Media(String mediaUri, boolean isExpanded, boolean isFailure,
                 MessageType type) {
        this.mediaUri = mediaUri;
        this.isPending = isExpanded;
        this.isFailure = isFailure;
        this.type = type;
    }


    public String getThumbnail() {
        return thumbnail;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public boolean isPending() {
        return isPending;
    }

    public Media(Parcel in) {

        mediaUri = in.readString();
        thumbnail = in.readString();
        caption = in.readString();
        isPending = in.readByte() != 0;
        isFailure = in.readByte() != 0;
        byte typeFlag = in.readByte() ;
        // Maps the stored type number back by comparing it with ordinals: a value equal to PHOTO's
        // ordinal gives PHOTO, likewise for VIDEO and AUDIO, and any other value falls back to
        // TEXT, so types other than those three come back as TEXT.
        type =  typeFlag == MessageType.PHOTO.ordinal() ?
                MessageType.PHOTO
                :  typeFlag == MessageType.VIDEO.ordinal() ?
                MessageType.VIDEO : typeFlag  == MessageType.AUDIO.ordinal() ?
                                    MessageType.AUDIO : MessageType.TEXT;
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {

        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaUri);
        dest.writeString(thumbnail);
        dest.writeString(caption);
        dest.writeInt(isPending ? 1 : 0);
        dest.writeInt(isFailure ? 1 : 0);
        // The type must be set before parceling, since its ordinal is taken here; the two flags
        // are written as 1 or 0.
        dest.writeInt(getType().ordinal());
    }

    public boolean isFailure() {
        return isFailure;
    }

    /**
     * Besides the caption, only the failure flag can change after construction; URI, thumbnail,
     * pending flag and type have no setters.
     */
    public void setFailure(boolean isFailure) {
        this.isFailure = isFailure;
    }

    public MessageType getType() {
        return type;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
