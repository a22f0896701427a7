/*
 * Holds the string names under which configuration values are looked up. They are grouped as
 * common server settings, storage and messaging settings, and the signed-in user's identity and
 * auth details. Only the names live here, not the values. The names mix upper-case, camelCase and
 * snake_case styles, and each must match its stored key exactly, so renaming one breaks its
 * lookup.
 */
package com.bridalio.misc

object LSConfigKeys {
    // Common
    const val GOOGLE_ANALYTICS_API_KEY = "GOOGLE_ANALYTICS_API_KEY"
    const val PROFILE_IMAGE_FOLDER_NAME = "PROFILE_IMAGE_FOLDER_NAME"
    const val NEW_CMLM_SERVER_URL = "NEW_CMLM_SERVER_URL"
    const val THUMBNAIL_BUCKET = "THUMBNAIL_BUCKET"
    const val NEW_CMLM_SERVER_X_API_KEY = "NEW_CMLM_SERVER_X_API_KEY"
    const val CMLM_SERVER_URL = "CMLM_SERVER_URL"
    const val FB_CLOUD_FUNCTION_URL = "FB_CLOUD_FUNCTION_URL"
    const val MESSAGING_SERVER_URL = "MESSAGING_SERVER_URL"


    // AWS Config Keys
    const val S3_BUCKET_NAME = "S3_BUCKET_NAME"
    const val AWS_ACCESS_KEY = "AWS_ACCESS_KEY"
    const val AWS_SECRET_KEY = "AWS_SECRET_KEY"

    const val SAVED_LIVE_STREAMS_BUCKET_NAME = "SAVED_LIVE_STREAMS_BUCKET_NAME"
    /**
     * These camelCase names differ in style from the upper-case keys above; the literal text is
     * what is matched, not the constant's name.
     */
    const val SOURCE_BUCKET_PREFIX = "sourceBucketPrefix"
    const val DESTINATION_BUCKET_PREFIX = "destinationBucketPrefix"
    const val SNS_TOPIC_NAME_PREFIX = "snsTopicNamePrefix"
    const val NONENCODED_SOURCE_BUCKET_NAME = "nonEncodedSourceBucketUrl"
    const val ENCODED_SOURCE_BUCKET_NAME = "encodedSourceBucketUrl"
    const val DESTINATION_BUCKET_NAME = "destinationBucketUrl"
    const val AWS_ACCOUNT_ID = "awsAccountId"

    const val COMMENT_TOOLTIP_COUNT = "COMMENT_TOOLTIP_COUNT"
    const val MARKET_NAME = "MARKET_NAME"
    const val MEMBER_ID = "member_id"


    const val IS_COMMISSIONED_USER = "is_commissioned_user"

    const val USERNAME = "username"
    /**
     * This header-style name, with a hyphen and capitals, must be kept verbatim like the rest.
     */
    const val X_TOKEN = "X-Token"
    const val AUTH_TYPE = "auth_type"
    const val ACCESS_TOKEN = "OAuth_token"
    const val REFRESH_TOKEN = "refresh_token"
    const val AUTH_SIGNATURE = "signature"

    const val CAN_GO_LIVE_WITH_CUSTOM = "can_go_live_with_custom"

}
