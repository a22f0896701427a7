/*
 * Names of entries stored through ClientPreference. Each constant's key string is the actual
 * preference key, so changing a string leaves values saved under the old one unread.
 */
package cloud.fenvomex.client.config

enum class Keys(val key: String) {
    ACCESS_KEY("accessKey"),
    SECRET_KEY("secretKey"),
    APPLICATION_ARN("applicationArn"),
    REGION("region"),
    SENDER_ID("senderId"),
    FCM_APPLICATION_ID("fcmApplicationId"),
    FCM_PROJECT_ID("fcmProjectId"),
    FCM_APP_NAME("fcmAppName"),
    FCM_API_KEY("fcmApiKey"),
    FCM_WEB_KEY("fcmWebKey"),
    IS_COGNITO_ENABLED("isCognitoEnabled"),
    IDENTITY_POOL_ID("identityPoolId"),
    ENDPOINT_ARN("endpointArn"),
    SUBSCRIPTION_ARN("subscriptionArn")
}
