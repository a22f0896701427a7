/*
 * Per-recipient delivery record holding a display name, member ID, read and deleted flags, a group
 * flag and a recipient count. The three shorter constructors chain to the six-argument one. The
 * two without a count store -1 for it, and the one taking a count sets read and deleted to false.
 * Subscription status starts at the TRIAL ordinal and clickability at false until their setters
 * change them.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.utils.Constants;

public class Delivery extends BaseModel {
    private String recpName, memberid;
    private boolean readStatus, isDeleted, isGroup;
    private int recipientCount, userSubStatus = Constants.UserSubscriptionStatus.TRIAL.ordinal();

    /**
     * Boolean arguments are unboxed into primitive fields, so passing null throws
     * NullPointerException.
     */
    public Delivery(String recpName, String memberid, Boolean readStatus, Boolean isDeleted, Boolean isGroup, int recipientCount) {
        this.recpName = recpName;
        this.readStatus = readStatus;
        this.isDeleted = isDeleted;
        this.isGroup = isGroup;
        this.recipientCount = recipientCount;
        this.memberid = memberid;
    }

    public Delivery(String recpName, String memberid, Boolean readStatus, Boolean isDeleted) {
        this(recpName, memberid, readStatus, isDeleted, false, -1);
    }

    public Delivery(String recpName, String memberid, Boolean readStatus, Boolean isDeleted, Boolean isGroup) {
        this(recpName, memberid, readStatus, isDeleted, isGroup, -1);
    }

    /**
     * For example, ("Team", id, true, 5) makes an unread, undeleted group entry with count 5.
     */
    public Delivery(String recpName, String memberid, Boolean isGroup, int recipientCount) {
        this(recpName, memberid, false, false, isGroup, recipientCount);
    }

    public String getRecpName() {
        return recpName;
    }

    public Boolean getReadStatus() {
        return readStatus;
    }

    public Boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleteStatus(Boolean delMsg) {
        this.isDeleted = delMsg;
    }

    public String getMemberId() {
        return memberid;
    }

    public Boolean isGroup() {
        return isGroup;
    }

    private boolean isClickable;

    public Boolean isClickable() {
        return isClickable;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public int getRecipientCount() {
        return recipientCount;
    }

    public int getUserSubStatus() {
        return userSubStatus;
    }

    public void setUserSubStatus(int userSubStatus) {
        this.userSubStatus = userSubStatus;
    }
}
