/*
 * Holds one member row, filled either from a JSONObject or from the current row of a database
 * Cursor. The Cursor's column names are the same strings as the JSON keys. The Cursor path reads
 * only five fields and leaves hasFrontline, hasLosIncluded and isSecondary at false. Neither
 * constructor sets groupName or top, which are set only through their setters.
 */
package com.ixrino.cloudmessage.model;

import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongGroupMember extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String MEMBER_ID = "member_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String NO_OF_DOWNLINES = "no_of_downlines";
    public static final String HAS_FRONTLINE = "has_frontline";
    public static final String HAS_LOS_INCLUDED = "has_los_included";
    public static final String PIN_LEVEL = "pin_level";
    public static final String IS_SECONDARY = "is_secondary";

    private String memberId;
    private String lastName;
    /**
     * Boxed, so it stays null until a constructor or setter sets it; callers that unbox
     * getNoOfDownlines must check for null first.
     */
    private Integer noOfDownlines;
    private boolean hasFrontline;
    private boolean hasLosIncluded;
    private String firstName;
    private String pinLevel;
    private boolean isSecondary;
    private String groupName;
    private String top;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public StrongGroupMember() {

    }

    /**
     * Each key is read only when present, so a missing key leaves its field at its default, while
     * a value of the wrong type makes the get read throw JSONException.
     */
    public StrongGroupMember(JSONObject object) throws JSONException {

        if (object.has(LAST_NAME)) {
            setLastName(object.getString(LAST_NAME));
        }

        if (object.has(FIRST_NAME)) {
            setFirstName(object.getString(FIRST_NAME));
        }

        if (object.has(MEMBER_ID)) {
            setMemberId(object.getString(MEMBER_ID));
        }

        if (object.has(NO_OF_DOWNLINES)) {
            setNoOfDownlines(object.getInt(NO_OF_DOWNLINES));
        }

        if (object.has(HAS_FRONTLINE)) {
            setHasFrontline(object.getBoolean(HAS_FRONTLINE));
        }

        if (object.has(HAS_LOS_INCLUDED)) {
            setHasLosIncluded(object.getBoolean(HAS_LOS_INCLUDED));
        }

        if (object.has(PIN_LEVEL)) {
            setPinLevel(object.getString(PIN_LEVEL));
        }

        if (object.has(IS_SECONDARY)) {
            setSecondary(object.getBoolean(IS_SECONDARY));
        }
    }

    /**
     * Reads the cursor's current position, so the caller must move it onto a row first.
     * getColumnIndex returns -1 for a column the query did not select, so all five columns must be
     * present.
     */
    public StrongGroupMember(Cursor cursor) {
        setMemberId(cursor.getString(cursor.getColumnIndex(MEMBER_ID)));
        setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
        setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
        setPinLevel(cursor.getString(cursor.getColumnIndex(PIN_LEVEL)));
        setNoOfDownlines(cursor.getInt(cursor.getColumnIndex(NO_OF_DOWNLINES)));
    }

    public String getPinLevel() {
        return pinLevel;
    }

    public void setPinLevel(String pinLevel) {
        this.pinLevel = pinLevel;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getNoOfDownlines() {
        return noOfDownlines;
    }

    /**
     * Takes an int and boxes it, so once set the value cannot go back to null.
     */
    public void setNoOfDownlines(int noOfDownlines) {
        this.noOfDownlines = noOfDownlines;
    }

    public boolean isHasFrontline() {
        return hasFrontline;
    }

    public void setHasFrontline(boolean hasFrontline) {
        this.hasFrontline = hasFrontline;
    }

    public boolean isHasLosIncluded() {
        return hasLosIncluded;
    }

    public void setHasLosIncluded(boolean hasLosIncluded) {
        this.hasLosIncluded = hasLosIncluded;
    }

    public boolean isSecondary() {
        return isSecondary;
    }

    public void setSecondary(boolean isSecondary) {
        this.isSecondary = isSecondary;
    }
}
