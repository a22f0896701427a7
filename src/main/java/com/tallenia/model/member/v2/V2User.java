package com.tallenia.model.member.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tallenia.model.member.BaseMember;

/**
 * This model class represents V2 User who is member of V2 groups.
 */

public class V2User extends BaseMember {

    /**
     * Parcel round-trips keep only id and both names.
     */
    public static final Parcelable.Creator<V2User> CREATOR = new Parcelable.Creator<V2User>() {
        @Override
        public V2User createFromParcel(Parcel in) {
            return new V2User(in);
        }

        @Override
        public V2User[] newArray(int size) {
            return new V2User[size];
        }
    };
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("ltdUserId")
    @Expose
    private String ltdUserId;

    /**
     * Argument order is first, last, id, unlike the Parcel order.
     */
    public V2User(String firstName, String lastName, String ltdUserId) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.ltdUserId = ltdUserId;
    }

    /**
     * Use this method to fetch first name of the member.
     *
     * @return {@link String}
     */
    @Override
    public String getFirstName() {
        return firstName;
    }

    /**
     * Use this method to set first name of the member.
     *
     * @param firstName First name of the member.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Use this method to fetch last name of the member.
     *
     * @return {@link String}
     */
    @Override
    public String getLastName() {
        return lastName;
    }

    /**
     * Use this method to set last name of the member.
     *
     * @param lastName Last name of the member.
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Use this method to fetch ltd id of the member.
     *
     * @return {@link String}
     */
    @Override
    public String getMemberId() {
        return ltdUserId;
    }

    /**
     * Use this method to set ltd id of the member.
     *
     * @param ltdUserId ltd id of the member.
     */
    public void setLtdUserId(String ltdUserId) {
        this.ltdUserId = ltdUserId;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is the member id only; names are ignored. Only a BaseMember can be equal.
        return this == obj || (obj instanceof BaseMember && this.ltdUserId != null
                && this.ltdUserId.equals(((BaseMember) obj).getMemberId()));
    }

    @Override
    public int hashCode() {
        int prime = 7;
        int hashCode = prime;
        // Same fold as SystemGroup: 7, then times 31 plus each char, wrapping on overflow. For
        // "ab" the result is 9832; an empty id gives 7.
        for (int i = 0; i < this.ltdUserId.length(); ++i) {
            hashCode = hashCode * 31 + this.ltdUserId.charAt(i);
        }
        return hashCode;
    }

    /**
     * This C'tor will use during, creation of Parcelable.
     *
     * @param in instance of {@link Parcel}
     */
    public V2User(Parcel in) {
        // Read order must match writeToParcel: id, first name, last name.
        this.ltdUserId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ltdUserId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }
}
