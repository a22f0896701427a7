package com.tallenia.model;

/**
 * Model holding a member id and the push sound used when sending that member a push notification
 */

public class PushUser {

    private String memberId;
    private String pushSound;

    /**
     * Both values are stored as given and cannot be changed afterwards.
     */
    public PushUser(String memberId, String pushSound) {
        this.memberId = memberId;
        this.pushSound = pushSound;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getPushSound() {
        return pushSound;
    }
}
