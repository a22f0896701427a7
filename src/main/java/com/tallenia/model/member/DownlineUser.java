/*
 * Member model that Gson fills from JSON, where the id may come under "ltdUserId" or "ltdid".
 * Android passes it through a Parcel, and an autocomplete list shows it by id and full name.
 * Equality and hash both derive only from memberId, so two objects with the same id match whatever
 * their names. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.tallenia.model.member;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mobile.emojis.model.AutoCompleteItem;

public class DownlineUser extends BaseMember implements AutoCompleteItem {

    public static final Parcelable.Creator<DownlineUser> CREATOR = new Parcelable.Creator<DownlineUser>() {
        @Override
        public DownlineUser createFromParcel(Parcel in) {
            return new DownlineUser(in);
        }

        @Override
        public DownlineUser[] newArray(int size) {
            return new DownlineUser[size];
        }
    };
    @SerializedName(value = "ltdUserId", alternate = {"ltdid"})
    @Expose
    private String memberId;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Not mapped by Gson; 1 means included and any other value means not, as isIncluded tests.
     */
    private int included;

    public DownlineUser(String memberId) {
        this.memberId = memberId;
    }

    public DownlineUser(String memberId, String firstName, String lastName) {
        this.memberId = memberId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public DownlineUser(Parcel in) {
        // Must read in writeToParcel's order (memberId, firstName, lastName, included); changing
        // one side alone shifts every later field.
        this.memberId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.included = in.readInt();
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public String getMemberId() {
        return memberId;
    }

    public String getFullName() {
        // Null names become empty and trim drops the gap: first "Ann" with last null gives "Ann",
        // and both null gives "".
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }

    public boolean isIncluded() {
        return included == 1;
    }

    public void setIncluded(int included) {
        this.included = included;
    }

    @Override
    public String getId() {
        return memberId;
    }

    @Override
    public String getName() {
        return getFullName();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares against any BaseMember by getMemberId; when memberId here is null the result is
        // false, even against itself.
        return obj instanceof BaseMember && memberId != null && memberId.equals(((BaseMember) obj).getMemberId());
    }

    @Override
    public int hashCode() {
        int hashCode = 7;
        // 31-multiplier hash over the id's chars, seeded with 7: a null memberId gives 7, and "ab"
        // gives (7*31+97)*31+98 = 9832.
        for (int i = 0; memberId != null && i < memberId.length(); ++i) {
            hashCode = hashCode * 31 + memberId.charAt(i);
        }
        return hashCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(included);
    }
}
