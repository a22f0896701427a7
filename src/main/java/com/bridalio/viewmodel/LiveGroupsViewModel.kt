/*
 * Builds the list of live groups the current member may see from a Firebase live-users node.
 * Snapshots from the subscription go into liveUsers, and the mediator passes each one to
 * getLiveGroups. getLiveGroups runs on an IO coroutine and checks stream access through
 * userHasAccess, which suspends until Firebase replies. It then publishes custom groups first and
 * recent groups second. On its own path, shouldOpenStreamOnPush reads a single user node and emits
 * one AllowedLiveUser event. stopObservingFirebase ends the subscription that observeLiveUsersNode
 * starts.
 */
package com.bridalio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.instacart.library.truetime.TrueTime
import com.bridalio.model.followings.AllowedLiveUser
import com.bridalio.model.followings.LiveGroup
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.utilities.SingleLiveEvent
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import java.util.Collections
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LiveGroupsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The member's own ID serves two roles: it excludes the member's own live entry, and it is the
     * member key in every access lookup.
     */
    private val memberID: String = LSGeneralUtility.getUserIboId(application)
    private val liveUsers: MutableLiveData<List<LiveUserDTO>> = MutableLiveData()
    val liveGroups: MediatorLiveData<List<LiveGroup>> = MediatorLiveData()
    val allowedLiveUser = SingleLiveEvent<AllowedLiveUser>()

    init {
        // Every value posted to liveUsers starts a separate rebuild coroutine through
        // getLiveGroups.
        liveGroups.addSource(liveUsers) { liveUsers -> getLiveGroups(liveUsers) }
    }

    fun observeLiveUsersNode() {
        LSFirebaseUtility.subscribeToLiveUsersNode(object : DataListener {
            override fun onDataRetrieved(snap: Snapshot) {
                liveUsers.postValue(LiveUserDTO.getLiveUsersArrayFromSnapShot(snap))
            }

            override fun onError(error: String) {
                // A subscription error sets the published list to empty instead of keeping the
                // last list.
                liveGroups.postValue(emptyList())
            }
        })
    }

    fun stopObservingFirebase() {
        LSFirebaseUtility.unSubscribeFromLiveUsersNode()
    }

    fun shouldOpenStreamOnPush(userID: String) {
        LSFirebaseUtility.readDataFromSpecificLiveUsersNode(userID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                val liveUser = LiveUserDTO.getLiveUserFromSnapShot(snapshot)
                // Only a live value of 1 on a custom-group stream leads to the asynchronous access
                // check. Any other case, including a null user, emits not-allowed together with
                // the user, which may itself be null.
                if (liveUser != null && liveUser.isLive()?.toInt() == 1 && liveUser.isCustomGroupStream()) {
                    checkUserAccess(liveUser)
                } else allowedLiveUser.postValue(AllowedLiveUser(false, liveUser))
            }

            override fun onError(s: String) {}
        })
    }

    private fun checkUserAccess(liveUser: LiveUserDTO): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            // This runs on an IO thread, so the event has to be delivered with postValue and not
            // setValue.
            allowedLiveUser.postValue(AllowedLiveUser(userHasAccess(liveUser.getStreamID()!!), liveUser))
        }
    }

    /**
     * For each user, the result is either one custom group, at most one recent group, or nothing.
     * Each access check suspends in turn, so checks run one after another and not in parallel.
     */
    private fun getLiveGroups(liveUsers: List<LiveUserDTO>?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val allGroups = arrayListOf<LiveGroup>()
            val customGroups = arrayListOf<LiveGroup>()
            val recentGroups = arrayListOf<LiveGroup>()

            liveUsers?.forEach { liveUser ->
                try {
                    val userID = liveUser.getUserID()
                    val streamID = liveUser.getStreamID()
                    // Entries missing an ID, stream or timestamp are skipped, and so is the
                    // member's own entry.
                    if (userID == null || userID == memberID || liveUser.updatedAt == null || streamID == null) {
                        return@forEach
                    }

                    var liveGroup: LiveGroup? = null
                    // A custom entry needs a live flag, a recent heartbeat (see isUpdating) and
                    // confirmed access for its current stream.
                    if (isCustomGroupStream(liveUser) && liveUser.isUserLive() && userHasAccess(streamID)) {
                        // add it on the top of the list
                        liveGroup = LiveGroup(
                            userID,
                            liveUser.getUsername()!!,
                            liveUser.groupName,
                            0,
                            liveUser.updatedAt!!
                        )
                        liveGroup.liveUser = liveUser
                        customGroups.add(liveGroup)

                    } else {
                        // Otherwise, the first valid recent stream the member can access is used,
                        // and the break limits each user to one recent entry.
                        for (recentStream in liveUser.getRecentStreams()) {
                            if (recentStream.isValid() && userHasAccess(recentStream.getStreamID())) {
                                liveGroup = LiveGroup(
                                    userID,
                                    liveUser.getUsername()!!,
                                    recentStream.groupName,
                                    recentStream.streamStatus,
                                    recentStream.updatedAt
                                )
                                liveGroup.liveUser = liveUser
                                recentGroups.add(liveGroup)
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception for one user, such as a null username hitting a non-null
                    // assertion, is logged, and the loop moves on to the next user.
                    CrashLogHelper.printException(e)
                }
            }

            sortByName(customGroups)
            sortByName(recentGroups)
            // Custom groups come before recent groups in the result, and each part is sorted by
            // name on its own.
            allGroups.addAll(customGroups)
            allGroups.addAll(recentGroups)
            liveGroups.postValue(allGroups)
        }

    }

    private fun isCustomGroupStream(liveUser: LiveUserDTO): Boolean {
        // A stream counts as custom when it has a non-empty group name or its type is exactly
        // "custom".
        return ((liveUser.getGroupName().isNotEmpty()) || (liveUser.getStreamType() == "custom"))
    }

    private fun LiveUserDTO.isUserLive(): Boolean {
        // The live flag on its own is not enough, because the timestamp must also be fresh.
        return this.isLive_2() && this.updatedAt != null && isUpdating(this.updatedAt!!)
    }

    /**
     * Turns the callback read into a suspending call. An error, a missing value or a non-Boolean
     * value all count as no access.
     */
    private suspend fun userHasAccess(streamID: String): Boolean {
        return suspendCoroutine { continuation ->
            LSFirebaseUtility.readDataFromAllowedStreams(streamID, memberID, object : DataListener {
                override fun onDataRetrieved(snap: Snapshot) {
                    continuation.resume(processSnap(snap))
                }

                override fun onError(error: String) {
                    continuation.resume(false)
                }

                private fun processSnap(snap: Snapshot?): Boolean {
                    return (snap?.value as? Boolean) ?: false
                }

            })
        }
    }

    private fun sortByName(list: MutableList<LiveGroup>) {
        // Names are compared without regard to case. Collections.sort is stable, so equal names
        // keep the order in which users were processed.
        Collections.sort(list) { liveGroup1: LiveGroup, liveGroup2: LiveGroup ->
            liveGroup1.iboName.compareTo(
                liveGroup2.iboName, ignoreCase = true
            )
        }
    }

    private fun isUpdating(updatedTime: Long): Boolean {
        return try {
            // The time comes from TrueTime when it can supply one. If it throws
            // IllegalStateException, the device clock is used instead.
            val date = TrueTime.now()
            // A timestamp 15000 ms old gives true, while one 20000 ms or older gives false, so the
            // user is no longer treated as live.
            date.time - updatedTime < 20000
        } catch (e: IllegalStateException) {
            System.currentTimeMillis() - updatedTime < 20000
        }
    }
}
