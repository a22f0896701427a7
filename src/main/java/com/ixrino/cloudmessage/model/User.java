package com.ixrino.cloudmessage.model;

/**
 * A member who has logged in on this device before.
 */
public class User {

    private final String name;
    private final String memberID;

    public User(String name, String memberID) {
        this.name = name;
        this.memberID = memberID;
    }

    public String getName() {
        return name;
    }

    public String getMemberID() {
        return memberID;
    }
}
