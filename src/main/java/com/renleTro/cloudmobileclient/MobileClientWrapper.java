package com.renleTro.cloudmobileclient;

import android.content.Context;

import cloud.fenvomex.client.CloudMobileClient;

/**
 * This is the {@link #MobileClientWrapper} singleton class which wraps the {@link #CloudMobileClient} and used
 * for initializing the cloudMobileClient and getting the instances
 */
public class MobileClientWrapper {

    private static MobileClientWrapper mInstance;
    private static CloudMobileClient client;

    private MobileClientWrapper() {
        //Private constructor
    }

    /**
     * Get the initiated instance or create a new one and return
     *
     * @return
     */
    public static MobileClientWrapper getInstance() {

        if (mInstance == null) {
            synchronized (MobileClientWrapper.class) {
                // Checked again inside the lock so a thread that waited on the lock does not
                // create a second instance.
                if (mInstance == null) {
                    mInstance = new MobileClientWrapper();
                }
            }
        }

        return mInstance;

    }

    /**
     * Used for initiating the {@link #CloudMobileClient}
     *
     * @param appContext
     * @param cloudPushEnabled
     * @param applicationARN
     * @param accessKey
     * @param secretKey
     * @param senderId
     * @param fcmApplicationARN
     * @param fcmProjectId
     * @param fcmFirebaseAppName
     * @param fcmApiKey
     * @param fcmWebKey
     *
     * @return
     */
    public static CloudMobileClient initCloudMobileClientApi(Context appContext, Boolean cloudPushEnabled, String applicationARN,
                                                             String accessKey, String secretKey, String senderId, String fcmApplicationARN, String fcmProjectId, String fcmFirebaseAppName, String fcmApiKey, String fcmWebKey) {

        // The client is created at most once, only when push is enabled and the ARN is non-empty.
        // Later calls, or calls with push disabled or no ARN, return null rather than the existing
        // client. With a non-empty ARN, a null cloudPushEnabled throws NullPointerException on
        // unboxing.
        if (applicationARN != null && applicationARN.length() > 0 && cloudPushEnabled && client == null) {

            client = new CloudMobileClient(appContext, false)
                    .setAccessKey(accessKey)
                    .setSecretKey(secretKey)
                    .setApplicationArn(applicationARN)
                    .setSenderId(senderId)
                    .setFcmApplicationId(fcmApplicationARN)
                    .setFcmProjectId(fcmProjectId)
                    .setFirebaseAppName(fcmFirebaseAppName)
                    .setFcmApiKey(fcmApiKey)
                    .setFcmWebKey(fcmWebKey);
            // Initialized only after every setter in the chain has applied its value.
            client.initialize();
            return client;

        }

        return null;
    }

    /**
     * Used to get the instance of the {@link #CloudMobileClient}
     *
     * @return
     */
    public static CloudMobileClient getCloudMobileClient() {
        // Null until initCloudMobileClientApi has created a client.
        if (client != null) {
            return client;
        } else {
            return null;
        }
    }
}
