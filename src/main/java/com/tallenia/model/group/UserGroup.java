package com.tallenia.model.group;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tallenia.enums.GroupType;

/**
 * This model class represents user custom group.
 */

public class UserGroup extends BaseGroup {

    public static final Parcelable.Creator<UserGroup> CREATOR = new Parcelable.Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };
    @SerializedName("group_name")
    @Expose
    private String groupName;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    @SerializedName("group_order")
    @Expose
    private Integer groupOrder;
    @SerializedName("group_size")
    @Expose
    private Integer groupSize;
    @SerializedName("is_broken")
    @Expose
    private Boolean isBroken;

    /**
     * groupSize, groupOrder and typeOfGroup stay null here; set typeOfGroup before calling equals.
     */
    public UserGroup(String groupName, Integer groupId) {
        this.groupName = groupName;
        this.groupId = groupId;
        isBroken = false;
    }

    /**
     * groupOrder and typeOfGroup stay null; isBroken starts false.
     */
    public UserGroup(String groupName, Integer groupId, Integer groupSize) {
        this.groupName = groupName;
        this.groupId = groupId;
        this.groupSize = groupSize;
        isBroken = false;
    }

    /**
     * Use this method to fetch name of user group.
     *
     * @return {@link String}
     */
    @Override
    public String getGroupName() {
        return groupName;
    }

    /**
     * Use this method to set name of custom group.
     *
     * @param groupName Name of custom group.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Use this method to fetch id of user group.
     *
     * @return {@link Integer}
     */
    @Override
    public Integer getGroupId() {
        return groupId;
    }

    /**
     * Use this method to set id of custom group.
     *
     * @param groupId Id of custom group.
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Use this method to fetch order of user group.
     *
     * @return {@link Integer}
     */
    public Integer getGroupOrder() {
        return groupOrder;
    }

    /**
     * Use this method to set order of custom group.
     *
     * @param groupOrder Order of custom group.
     */
    public void setGroupOrder(Integer groupOrder) {
        this.groupOrder = groupOrder;
    }

    /**
     * Use this method to fetch size of user group.
     *
     * @return {@link Integer}
     */
    @Override
    public Integer getGroupSize() {
        return groupSize;
    }

    /**
     * Use this method to set size of custom group.
     *
     * @param groupSize Group Size of custom group.
     */
    public void setGroupSize(Integer groupSize) {
        this.groupSize = groupSize;
    }

    /**
     * Use this method to fetch broken group's checks of user group.
     *
     * @return {@link Boolean}
     */
    @Override
    public Boolean getIsBroken() {
        return isBroken;
    }

    /**
     * Use this method to set broken group flag of custom group.
     *
     * @param isBroken Boolean check for broken group.
     */
    public void setIsBroken(Boolean isBroken) {
        this.isBroken = isBroken;
    }


    @Override
    public boolean equals(Object obj) {
        // System-typed groups match by name, all others by id. The argument must be a BaseGroup or
        // the cast throws.
        if (getTypeOfGroup().equals(GroupType.SYSTEM_GROUP.getValue())) {
            return (obj != null && this.groupName.equals(((BaseGroup) obj).getGroupName()));
        } else {
            return (obj != null && this.groupId.equals(((BaseGroup) obj).getGroupId()));
        }
    }

    @Override
    public int hashCode() {
        // Hashes the name as SystemGroup does when equals compares names, otherwise the id.
        if (GroupType.SYSTEM_GROUP.getValue().equals(getTypeOfGroup())) {
            int hash = 7;
            for (int i = 0; i < this.groupName.length(); i++) hash = hash * 31 + this.groupName.charAt(i);
            return hash;
        }
        return this.groupId.hashCode();
    }

    /**
     * This C'tor will use during, creation of Parcelable.
     *
     * @param in instance of {@link Parcel}
     */
    public UserGroup(Parcel in) {
        // Read order must match writeToParcel exactly: name, id, size, broken flag, type.
        // groupOrder is not parceled, so it comes back null.
        this.groupName = in.readString();
        this.groupId = in.readInt();
        this.groupSize = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any non-zero int reads back as true; writeToParcel only writes 1 or 0.
        this.isBroken = in.readInt() != 0;
        setTypeOfGroup(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor. Adding a field means adding it to
        // both at the same position.
        dest.writeString(this.groupName);
        dest.writeInt(this.groupId);
        dest.writeValue(this.groupSize);
        dest.writeInt(this.isBroken ? 1 : 0);
        dest.writeString(this.getTypeOfGroup());
    }
}
