package com.bridalio.constants

/**
 * The constants for 'Followed' users list expiry time
 * 24 hours will be represented by '86400000' milliseconds
 */
object LSListExpiryTimeConstants {
    const val FOLLOWINGS_LIST_EXPIRY_TIME_PREF_NAME = "followings_list_expiry_time_pref"
    const val FOLLOWERS_LIST_EXPIRY_TIME_PREF_NAME = "followers_list_expiry_time_pref"

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product fits in an Int and is then widened to Long.
     */
    const val FOLLOWINGS_LIST_EXPIRY_TIME = (24 * 60 * 60 * 1000).toLong()
    const val FOLLOWERS_LIST_EXPIRY_TIME = (24 * 60 * 60 * 1000).toLong()

}
