/*
 * Holds one row of a group or member listing. A row is either built empty and filled through
 * setters, or built from a JSONObject whose keys are each read only when present, so absent keys
 * leave null, 0 or false. The get reads throw JSONException on a value of the wrong type. Some
 * fields are fed by more than one key, and the later read wins: no_of_downlines over the group
 * size, and is_active over is_broken.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.utils.FunctionalityReader;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongGroupListingObject extends BaseModel implements Serializable {

    /**
     * A fixed stream version keeps serialized rows readable across builds as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = 1231785131384471608L;

    /**
     * Unlike the literal keys below, these three key names come from FunctionalityReader once,
     * when the class is initialized.
     */
    public static final String GROUP_NAME = FunctionalityReader.getInstance().getConstantStringValue("GROUP_NAME");
    public static final String GROUP_ID = FunctionalityReader.getInstance().getConstantStringValue("GROUP_ID");
    public static final String GROUP_SIZE = FunctionalityReader.getInstance().getConstantStringValue("GROUP_SIZE");


    public static final String GROUP_ORDER = "group_order";
    public static final String STRONG_LISTING_GROUP_KEY = "key";
    public static final String HAS_LOS_INCLUDED = "has_los_included";
    public static final String IS_BROKEN = "is_broken";
    public static final String IS_CONNECTION = "is_connection";
    public static final String IS_SECONDARY = "is_secondary";
    public static final String MEMBER_ID = "member_id";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String NO_OF_DOWNLINES = "no_of_downlines";
    public static final String GROUP_KEY = "group_key";
    public static final String HAS_FRONTLINE = "has_frontline";
    public static final String GROUP_TYPE = "group_type";
    public static final String IS_ACTIVE = "is_active";
    public static final String CREATED_BY = "created_by";
    public static final String TIME_STAMP = "timestemp";

    /**
     * Kept as text even though the JSON constructor reads it as an int.
     */
    private String groupId;
    private String groupName;
    private String memberName;
    /**
     * top and parentTop, like header, isSelected and allowDrillDown, are not read by the JSON
     * constructor and are set only through setters.
     */
    private String top;
    private String parentTop;
    private String memberId;
    private int groupOrder;
    private int groupSize;
    private boolean hasFrontline;
    private boolean hasLosIncluded;
    /**
     * Set true by the JSON constructor only when group_key is present; the key's value is not
     * checked.
     */
    private boolean isGroup;
    private int key;
    private String header;
    private boolean isBroken;
    private boolean isConnection;
    private boolean isSecondary;
    private boolean isSelected;


    private String groupType;
    private String createdBy;
    private String timeStamp;

    public boolean isAllowDrillDown() {
        return allowDrillDown;
    }

    public void setAllowDrillDown(boolean allowDrillDown) {
        this.allowDrillDown = allowDrillDown;
    }

    private boolean allowDrillDown;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Order matters where two keys feed one field: setGroupSize(object) runs before
     * no_of_downlines, and setGroupBroken before is_active. For example, is_broken true with
     * is_active true gives isBroken false.
     */
    public StrongGroupListingObject(JSONObject object) throws JSONException {
        setGroupName(object);
        setGroupId(object);
        setGroupOrder(object);
        setGroupSize(object);
        setGroupBroken(object);
        setGroupKey(object);

        if (object.has(IS_CONNECTION)) {
            setConnection(object.getBoolean(IS_CONNECTION));
        }

        if (object.has(IS_SECONDARY)) {
            setSecondary(object.getBoolean(IS_SECONDARY));
        }

        setGroupMemberName(object);

        // Overrides the size read above; a group size of 10 with no_of_downlines 3 leaves
        // groupSize 3.
        if (object.has(NO_OF_DOWNLINES)) {
            setGroupSize(object.getInt(NO_OF_DOWNLINES));
        }

        // optBoolean returns false instead of throwing when the value is not a boolean, unlike the
        // getBoolean reads around it.
        if (object.has(HAS_FRONTLINE)) {
            setHasFrontline(object.optBoolean(HAS_FRONTLINE));
        }

        if (object.has(HAS_LOS_INCLUDED)) {
            setHasLosIncluded(object.getBoolean(HAS_LOS_INCLUDED));
        }

        // Inverted: is_active false marks the row broken. A value that is not a boolean reads as
        // false, so it marks the row broken too.
        if (object.has(IS_ACTIVE)) {
            setBroken(!object.optBoolean(IS_ACTIVE));
        }

        // Goes through setMemberId, which keeps only the text after the last dash.
        if (object.has(MEMBER_ID)) {
            setMemberId(object.getString(MEMBER_ID));
        }

        if (object.has(GROUP_KEY)) {
            setIsGroup(true);
        }

        if (object.has(GROUP_TYPE)) {
            setGroupType(object.getString(GROUP_TYPE));
        }

        if (object.has(CREATED_BY)) {
            setCreatedBy(object.getString(CREATED_BY));
        }

        if (object.has(TIME_STAMP)) {
            setTimeStamp(object.getString(TIME_STAMP));
        }

    }

    /**
     * Sets memberName only when both names exist, as last name, comma, first name; last_name B
     * with first_name A gives "B, A".
     */
    private void setGroupMemberName(JSONObject object) throws JSONException {
        if (object.has(LAST_NAME) && object.has(FIRST_NAME)) {

            setMemberName(object.getString(LAST_NAME) + ", " + object.getString(FIRST_NAME));
        }
    }

    /**
     * group_key takes precedence over key; if neither is present, key stays 0.
     */
    private void setGroupKey(JSONObject object) throws JSONException {

        if (object.has(GROUP_KEY)) {
            setKey(object.getInt(GROUP_KEY));
        } else if (object.has(STRONG_LISTING_GROUP_KEY)) {
            setKey(object.getInt(STRONG_LISTING_GROUP_KEY));
        }
    }

    /**
     * A present is_broken that is not a boolean gives false.
     */
    private void setGroupBroken(JSONObject object) {
        if (object.has(IS_BROKEN)) {

            setBroken(object.optBoolean(IS_BROKEN, false));
        }
    }

    private void setGroupSize(JSONObject object) throws JSONException {
        if (object.has(GROUP_SIZE)) {
            setGroupSize(object.getInt(GROUP_SIZE));
        }
    }

    private void setGroupOrder(JSONObject object) throws JSONException {
        if (object.has(GROUP_ORDER)) {
            setGroupOrder(object.getInt(GROUP_ORDER));
        }
    }

    /**
     * A numeric 42 is stored as "42"; a value that is not numeric throws JSONException.
     */
    private void setGroupId(JSONObject object) throws JSONException {

        if (object.has(GROUP_ID)) {
            setGroupId("" + object.getInt(GROUP_ID));
        }
    }

    private void setGroupName(JSONObject object) throws JSONException {
        if (object.has(GROUP_NAME)) {
            setGroupName(object.getString(GROUP_NAME));
        }
    }


    public String getMemberId() {
        return memberId;
    }

    /**
     * Keeps only the text after the last dash, so "12-345" becomes "345"; an id with no dash is
     * kept whole.
     */
    public void setMemberId(String memberId) {


        this.memberId = memberId;

        if (memberId.contains("-")) {
            String arr[] = memberId.split("-");

            this.memberId = arr[arr.length - 1];
        }
    }

    /**
     * Leaves every field at its Java default for callers that fill the row through setters.
     */
    public StrongGroupListingObject() {

    }

    public boolean isBroken() {
        return isBroken;
    }

    public void setBroken(boolean isBroken) {
        this.isBroken = isBroken;
    }

    public String getParentTop() {
        return parentTop;
    }

    public void setParentTop(String parentTop) {
        this.parentTop = parentTop;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public boolean isConnection() {
        return isConnection;
    }

    public void setConnection(boolean isConnection) {
        this.isConnection = isConnection;
    }

    public boolean isSecondary() {
        return isSecondary;
    }

    public void setSecondary(boolean isSecondary) {
        this.isSecondary = isSecondary;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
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

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }


    /**
     * Equality uses groupId only. The argument is cast unchecked, so another type throws
     * ClassCastException, and a row whose groupId is null equals only itself.
     */
    @Override
    public boolean equals(Object object) {

        StrongGroupListingObject data = (StrongGroupListingObject) object;

        return data == this || (data != null && groupId != null && groupId.equals(data.groupId));
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
