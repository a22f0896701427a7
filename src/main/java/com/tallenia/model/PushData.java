/*
 * Parcelable payload describing a push notification target: an id, a name, an admin id, a group
 * flag, a like flag and an optional chat message id. It can be built directly or rebuilt from a
 * Parcel through CREATOR, so writeToParcel and the Parcel constructor must write and read the
 * fields in the same order.
 */
package com.tallenia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushData implements Parcelable {
    private String id;
    private String name;
    private String adminId;
    private boolean isGroup;
    private boolean isLikeNotification;
    private String chatMessageId;

    public PushData(String id, String name, String adminId, boolean isGroup, boolean isLikeNotification, String chatMessageId) {
        this.id = id;
        this.name = name;
        this.adminId = adminId;
        this.isGroup = isGroup;
        this.isLikeNotification = isLikeNotification;
        this.chatMessageId = chatMessageId;
    }

    /**
     * Leaves chatMessageId null; it can be filled later through setChatMessageId.
     */
    public PushData(String id, String name, String adminId, boolean isGroup, boolean isLikeNotification) {
        this.id = id;
        this.name = name;
        this.adminId = adminId;
        this.isGroup = isGroup;
        this.isLikeNotification = isLikeNotification;
        chatMessageId = null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdminId() {
        return adminId;
    }

    public boolean getIsGroup() {
        return isGroup;
    }

    public boolean isLikeNotification() {
        return isLikeNotification;
    }

    public String getChatMessageId() {
        return chatMessageId;
    }

    public void setChatMessageId(String chatMessageId) {
        this.chatMessageId = chatMessageId;
    }

    /**
     * Reads in the exact order writeToParcel writes: three strings, the group flag as an int,
     * chatMessageId, then the like flag; reordering either side would shift values into the wrong
     * fields.
     */
    public PushData(Parcel parcel) {
        this.id = parcel.readString();
        this.name = parcel.readString();
        this.adminId = parcel.readString();
        // Any nonzero int counts as true, matching the 1/0 encoding used when writing.
        this.isGroup = parcel.readInt() != 0;
        this.chatMessageId = parcel.readString();
        this.isLikeNotification = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(adminId);
        parcel.writeInt(isGroup ? 1 : 0);
        parcel.writeString(chatMessageId);
        parcel.writeInt(isLikeNotification ? 1 : 0);
    }

    public static final Parcelable.Creator<PushData> CREATOR
            = new Parcelable.Creator<PushData>() {
        @Override
        public PushData createFromParcel(Parcel in) {
            return new PushData(in);
        }

        @Override
        public PushData[] newArray(int size) {
            return new PushData[size];
        }
    };
}
