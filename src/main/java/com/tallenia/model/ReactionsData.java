/*
 * Mutable holder for a user name, a reactions string and an int type, with plain accessors and no
 * checks; fields stay null or 0 until set.
 */
package com.tallenia.model;

public class ReactionsData {
    private String userName;
    private String reactions;
    private int type;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReactions() {
        return reactions;
    }

    public void setReactions(String reactions) {
        this.reactions = reactions;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
