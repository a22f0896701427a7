/*
 * Contact subtype. Its member-ID-only constructor leaves the names and user ID null, but equals
 * and hashCode still work.
 */
package com.ixrino.cloudmessage.model;

public class CustomGroupContact extends Contact {

    public CustomGroupContact(String fName, String lName, String memberID, String userID) {
        super(fName, lName, memberID, userID);
    }
    public CustomGroupContact(String memberID) {
        super(null, null, memberID, null);
    }

}
