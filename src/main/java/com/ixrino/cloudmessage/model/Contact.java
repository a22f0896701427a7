/*
 * Person entry whose identity is its memberID. equals and hashCode read nothing else, so two
 * contacts with different names but the same member ID are equal and share a hash. Each new
 * contact starts with the TRIAL subscription ordinal until setStatus replaces it.
 */
package com.ixrino.cloudmessage.model;

import com.ixrino.cloudmessage.utils.Constants;

public class Contact extends BaseModel {
    private String fName;
    private String lName;
    private String memberID;
    private String userID;
    private int userStatus;

    public Contact(String fName, String lName, String memberID, String userID) {
        super();
        this.fName = fName;
        this.lName = lName;
        this.memberID = memberID;
        this.userID = userID;
        userStatus = Constants.UserSubscriptionStatus.TRIAL.ordinal();
    }

    public String getfName() {
        return fName;
    }

    public void setfName(String fName) {
        this.fName = fName;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getMemberID() {
        return memberID;
    }

    /**
     * Joins first and last name with one space. A null part prints as "null", e.g. "Ann null".
     */
    public String getName() {
        return fName + " " + lName;
    }

    public String getUserID() {
        return userID;
    }

    public void setStatus(int status) {
        this.userStatus = status;
    }

    public int getUserStatus() {
        return userStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // Because the check uses instanceof, subclasses such as CustomGroupContact compare equal
        // to a plain Contact with the same member ID.
        if (obj instanceof Contact) {
            Contact other = (Contact) obj;
            return other.memberID.equals(memberID);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return memberID == null ? 0 : memberID.hashCode();
    }
}
