package com.ixrino.cloudmessage.interfaces;

import java.util.Map;

/**
 * Interface for receiving subscription status updates for users.
 */
public interface ISubscriptionStatus {

    /**
     * Update the subscription status of users.
     *
     * @param lastSubscriptionStatus A map with user keys and their subscription status as values.
     */
    void updateUserStatus(Map<String, Integer> lastSubscriptionStatus);
}
