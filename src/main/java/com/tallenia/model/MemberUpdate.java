/*
 * Pairs a UserObj with a selection flag and an int status; the user and status are set once, while
 * isSelected can be changed through its setter.
 */
package com.tallenia.model;

public class MemberUpdate extends BaseObject {
    private UserObj userObject;
    private boolean isSelected;
    private int status;

    public MemberUpdate(UserObj userObject, boolean isSelected, int status) {
        this.userObject = userObject;
        this.isSelected = isSelected;
        this.status = status;
    }

    public UserObj getUserObject() {
        return userObject;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getStatus() {
        return status;
    }
}
