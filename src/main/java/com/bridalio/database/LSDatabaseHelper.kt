/*
 * Keeps a local Realm copy of the follower list, the following and suggestion list, and pending
 * stream thumbnail upload records, converting between server DTOs and Realm objects.
 * initializeDatabase must run first, because every other method opens Realm.getDefaultInstance()
 * and relies on the default configuration it sets. Each method opens its own instance and closes
 * it before returning. Reads therefore hand back plain DTOs or detached copies that stay usable
 * after the close. The save methods replace a whole table by deleting every row and then inserting
 * the new list.
 */
package com.bridalio.database

import android.content.Context

import com.bridalio.model.database.LiveStreamFollowerUser
import com.bridalio.model.database.LiveStreamFollowingUser
import com.bridalio.model.database.LiveStreamStatus
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.utilities.CrashLogHelper

import io.realm.Realm
import io.realm.RealmConfiguration

object LSDatabaseHelper {

    private const val DATABASE_NAME    = "livestream.realm"
    private const val DATABASE_VERSION = 0L

    fun initializeDatabase(context: Context) {
        Realm.init(context)
        val config = RealmConfiguration.Builder()
                .name(this.DATABASE_NAME)
                .schemaVersion(this.DATABASE_VERSION)
                .modules(LSRealmModule())
                .allowWritesOnUiThread(true)
                .build()

        Realm.setDefaultConfiguration(config)
        // Opens the default instance with the new configuration, which creates or opens the file;
        // the returned instance is not stored.
        Realm.getDefaultInstance()
    }

    /**
     * A null list leaves the stored followers untouched, though an instance is still opened and
     * closed.
     */
    fun saveFollowersIntoDatabase(serverFollowers: ArrayList<FollowerDTO>?) {
        val realm = Realm.getDefaultInstance()

        if (serverFollowers != null) {
            val followers = ArrayList<LiveStreamFollowerUser>()

            serverFollowers.forEach { follower ->
                followers.add(LiveStreamFollowerUser(
                        follower.userId,
                        follower.firstName,
                        follower.lastName,
                        follower.followingSince,
                        follower.thumbnailURL))
            }

            // Deletion uses its own instance and transaction, which commits before the insert
            // below starts.
            this.deleteAllFollowersFromDB()
            // insert writes the unmanaged objects in one transaction without returning managed
            // copies.
            realm?.executeTransaction { db ->
                db.insert(followers)
            }
        }
        realm.close()
    }

    private fun deleteAllFollowersFromDB() {
        val realm = Realm.getDefaultInstance()
        // The query runs outside the transaction; the results are then deleted inside it.
        val results = realm?.where(LiveStreamFollowerUser::class.java)?.findAll()

        realm?.executeTransaction {
            results?.deleteAllFromRealm()
        }
        realm.close()
    }

    /**
     * Copies each row field by field into a new FollowerDTO, passing false as the last argument.
     * This is needed because managed objects can't be read after realm.close().
     */
    fun getFollowersFromDB(): ArrayList<FollowerDTO> {
        val realm = Realm.getDefaultInstance()
        val followers = ArrayList<FollowerDTO>()
        val results = realm?.where(LiveStreamFollowerUser::class.java)?.findAll()

        // findAll never yields null here, and an empty table gives an empty list.
        for (i in 0 until results!!.size) {
            val follower = results[i]!!

            followers.add(FollowerDTO(
                    follower.userId,
                    follower.firstName,
                    follower.lastName,
                    follower.followingSince,
                    follower.thumbnailURL,
                    false))
        }

        realm.close()
        return followers
    }

    // Followings and suggestions share one table, told apart by the isFollowing flag.
    fun saveFollowingsAndSuggestionsIntoDatabase(serverData: FollowingsListData?) {
        val realm = Realm.getDefaultInstance()

        if (serverData != null) {
            val followingsAndSuggestions = ArrayList<LiveStreamFollowingUser>()

            // Precondition: both lists must be non-null ArrayList instances, or these casts throw.
            val serverFollowings = serverData.followings as ArrayList<FollowingDTO>
            val serverSuggestions = serverData.suggestions as ArrayList<SuggestionDTO>

            for (following in serverFollowings) {
                followingsAndSuggestions.add(LiveStreamFollowingUser(
                        following.userId,
                        following.firstName,
                        following.lastName,
                        following.followingSince,
                        following.thumbnailURL,
                        following.notificationStatus,
                        true
                ))
            }

            // Suggestions are stored with an empty followingSince and both flags false; the
            // isFollowing flag is what sorts them back out on read.
            for (suggestion in serverSuggestions) {
                followingsAndSuggestions.add(LiveStreamFollowingUser(
                        suggestion.userId,
                        suggestion.firstName,
                        suggestion.lastName,
                        "",
                        suggestion.thumbnailURL,
                        false,
                        false
                ))
            }
            this.deleteAllFollowingsAndSuggestionsFromDB()
            realm?.executeTransaction { db ->
                try {
                    // An exception from insert is reported and swallowed, so executeTransaction
                    // commits instead of rolling back.
                    db.insert(followingsAndSuggestions)
                } catch (exception: Exception){
                    CrashLogHelper.trackException(exception)
                }
            }
        }

        realm.close()
    }

    private fun deleteAllFollowingsAndSuggestionsFromDB() {
        val realm = Realm.getDefaultInstance()
        val results = realm?.where(LiveStreamFollowingUser::class.java)?.findAll()

        realm?.executeTransaction {
            results?.deleteAllFromRealm()
        }
        realm.close()
    }

    /**
     * Splits rows on isFollowing. For example, three rows with two flagged true give two
     * followings and one suggestion. The third constructor argument is null.
     */
    fun getFollowingsAndSuggestionsFromDB(): FollowingsListData {
        val realm = Realm.getDefaultInstance()
        val followings = ArrayList<FollowingDTO>()
        val suggestions = ArrayList<SuggestionDTO>()
        val results = realm?.where(LiveStreamFollowingUser::class.java)?.findAll()

        for (i in 0 until results!!.size) {
            val member = results[i]!!

            if (member.isFollowing) {
                followings.add(FollowingDTO(
                        member.userId,
                        member.firstName,
                        member.lastName,
                        member.followingSince,
                        member.thumbnailURL,
                        member.notificationStatus))
            } else {
                suggestions.add(SuggestionDTO(
                        member.userId,
                        member.firstName,
                        member.lastName,
                        member.thumbnailURL))
            }
        }
        realm.close()
        return FollowingsListData(followings, suggestions, null)
    }

    /**
     * Sets both flags on every row with this userId. Following turns notifications on, and
     * unfollowing turns them off and makes the row read back as a suggestion.
     */
    fun updateFollowingStatusInDatabase(memberId: String, status: Boolean) {
        val realm = Realm.getDefaultInstance()

        realm?.executeTransaction { db ->
            val results = db.where(LiveStreamFollowingUser::class.java)?.equalTo("userId", memberId)?.findAll()
            // setBoolean on RealmResults updates every match; no match changes nothing.
            results?.setBoolean("isFollowing", status)
            results?.setBoolean("notificationStatus", status)
        }
        realm.close()
    }

    /**
     * Changes only the notification flag and leaves isFollowing as it is.
     */
    fun updateNotificationStatusInDatabase(memberId: String, status: Boolean) {
        val realm = Realm.getDefaultInstance()

        realm?.executeTransaction { db ->
            val result = db.where(LiveStreamFollowingUser::class.java)?.equalTo("userId", memberId)?.findAll()
            result?.setBoolean("notificationStatus", status)
        }
        realm.close()
    }

    fun insertUploadedThumbnailsStatusInDatabase(streamID: String, memberID: String, localFilePath: String, fileName: String) {
        val realm = Realm.getDefaultInstance()
        // fileName and localFilePath are passed by name; any other LiveStreamStatus fields keep
        // their defaults.
        val liveStreamFileUploadTaskStatus = LiveStreamStatus(streamID, memberID, fileName = fileName, localFilePath = localFilePath)

        realm?.executeTransaction { db ->
            db.insert(liveStreamFileUploadTaskStatus)
        }
        realm.close()
    }

    fun deleteUploadedThumbnailsStatusFromDB(streamID: String) {
        val realm = Realm.getDefaultInstance()
        // Only the first record with this streamID is removed, and a missing one is a no-op.
        val result = realm?.where(LiveStreamStatus::class.java)?.equalTo("streamID", streamID)?.findFirst()

        realm?.executeTransaction {
            result?.deleteFromRealm()
        }
        realm.close()
    }

    fun getLiveStreamsThumbnailToUpload(): LiveStreamStatus? {
        val realm = Realm.getDefaultInstance()
        // refresh moves the instance to the latest committed version, so records written from
        // other threads are visible.
        realm.refresh()

        var streamStatus: LiveStreamStatus? = null
        realm?.where(LiveStreamStatus::class.java)?.findFirst()?.let {
            // copyFromRealm detaches the record so it survives the close; an empty table returns
            // null.
            streamStatus = realm.copyFromRealm(it)
        }

        realm.close()
        return streamStatus
    }

    fun updateStreamStatusTitle(streamID: String, title: String){

        val realm = Realm.getDefaultInstance()
        realm?.executeTransaction {
            // The query runs inside the transaction, so the first matching record is changed and
            // committed together; no match writes nothing.
            val streamStatus = realm.where(LiveStreamStatus::class.java)?.equalTo("streamID", streamID)?.findFirst()
            streamStatus?.let {
                it.streamTitle = title
            }
        }
        realm.close()
    }

    fun clearLiveStreamDatabase() {
        val realm = Realm.getDefaultInstance()
        realm?.executeTransaction {
            // deleteAll removes every object of every schema class, which covers all three tables.
            realm.deleteAll()
        }
        realm.close()
    }
}
