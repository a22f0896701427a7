/*
 * Realm-stored record of a user in a live-stream following relation, with profile details plus
 * notification and following flags.
 */
package com.bridalio.model.database

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Every parameter has a default, so Realm can create it without arguments; internal setters allow
 * changes only within this module.
 */
open class LiveStreamFollowingUser(userId: String = "", firstName: String = "", lastName: String = "", followingSince: String = "", thumbnailURL: String = "", notificationStatus:Boolean = false, isFollowing:Boolean = false) : RealmObject(){

    @PrimaryKey
    var userId: String = userId
        internal set
    var firstName: String = firstName
        internal set
    var lastName: String = lastName
        internal set
    var followingSince: String = followingSince
        internal set
    var thumbnailURL: String = thumbnailURL
        internal set
    var notificationStatus: Boolean = notificationStatus
        internal set
    var isFollowing: Boolean = isFollowing
        internal set
}
