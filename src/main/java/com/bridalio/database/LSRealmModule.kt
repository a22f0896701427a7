/*
 * Lists the three model classes that make up the livestream Realm schema, which LSDatabaseHelper
 * passes into its configuration.
 */
package com.bridalio.database

import com.bridalio.model.database.LiveStreamFollowerUser
import com.bridalio.model.database.LiveStreamFollowingUser
import com.bridalio.model.database.LiveStreamStatus

import io.realm.annotations.RealmModule

@RealmModule(library = true, allClasses = false, classes = [
    LiveStreamFollowerUser::class,
    LiveStreamFollowingUser::class,
    LiveStreamStatus::class
])
class LSRealmModule
