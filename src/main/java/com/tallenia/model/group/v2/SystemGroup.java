package com.tallenia.model.group.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tallenia.enums.GroupType;
import com.tallenia.model.group.BaseGroup;

/**
 * This model class represents System Group of V2 concept.
 */

public class SystemGroup extends BaseGroup {

    public static final Parcelable.Creator<SystemGroup> CREATOR = new Parcelable.Creator<SystemGroup>() {
        @Override
        public SystemGroup createFromParcel(Parcel in) {
            return new SystemGroup(in);
        }

        @Override
        public SystemGroup[] newArray(int size) {
            return new SystemGroup[size];
        }
    };
    @SerializedName("groupName")
    @Expose
    private String groupName;
    @SerializedName("groupType")
    @Expose
    private String groupType;
    @SerializedName("groupSize")
    @Expose
    private Integer groupSize;

    /**
     * typeOfGroup and groupType stay null; only Gson fills groupType.
     */
    public SystemGroup(String groupName, Integer groupSize) {
        this.groupName = groupName;
        this.groupSize = groupSize;
    }

    /**
     * Use this method to fetch name of System Group.
     *
     * @return {@link String}
     */
    @Override
    public String getGroupName() {
        return groupName;
    }

    /**
     * To maintain System group having id common
     *
     * @return -1 as id for all system groups
     */
    @Override
    public Integer getGroupId() {
        // Every system group shares this id, so identity rests on groupName in equals and
        // hashCode.
        return -1;
    }

    /**
     * Use this method to set name System Group.
     *
     * @param groupName Name of System Group.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Use this method to get type of SystemGroup
     *
     * @return type System for fetched system group
     */
    public String getGroupType() {
        return groupType;
    }

    /**
     * Use this method to fetch size of System Group.
     *
     * @return {@link Integer}
     */
    @Override
    public Integer getGroupSize() {
        return groupSize;
    }

    /**
     * Use this method to set Size of System Group.
     *
     * @param groupSize Size of System Group.
     */
    public void setGroupSize(Integer groupSize) {
        this.groupSize = groupSize;
    }

    /**
     * This C'tor will use during, creation of Parcelable.
     *
     * @param in instance of {@link Parcel}
     */
    public SystemGroup(Parcel in) {
        // Read order must match writeToParcel: name, size, type. groupType is not parceled and
        // comes back null.
        this.groupName = in.readString();
        this.groupSize = in.readInt();
        setTypeOfGroup(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupName);
        dest.writeInt(this.groupSize);
        dest.writeString(this.getTypeOfGroup());
    }

    @Override
    public boolean equals(Object obj) {
        // Compares names only, so a SystemGroup, or any group typed as a system group, with the
        // same name counts as equal.
        return (obj instanceof BaseGroup && (obj instanceof SystemGroup
                || GroupType.SYSTEM_GROUP.getValue().equals(((BaseGroup) obj).getTypeOfGroup()))
                && this.groupName.equals(((BaseGroup) obj).getGroupName()));
    }

    @Override
    public int hashCode() {
        // Starts at 7 and folds in each char times 31, wrapping on int overflow. For "ab":
        // 7*31+97=314, 314*31+98=9832. An empty name gives 7.
        int prime = 7;
        int hashCode = prime;
        for (int i = 0; i < this.groupName.length(); ++i) {
            hashCode = hashCode * 31 + this.groupName.charAt(i);
        }
        return hashCode;
    }
}
