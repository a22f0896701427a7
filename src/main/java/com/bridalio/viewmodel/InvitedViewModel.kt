/*
 * Builds the list of groups the current member may see from the live-users node, and answers
 * single lookups for a user opened from a push and for a stream's status. Each snapshot from
 * observeLiveUsersNode goes into liveUsers. The mediator in init passes it to getLiveGroups, which
 * cancels any earlier build, checks access for each valid user in parallel on IO, and posts live
 * custom-group entries ahead of saved-stream entries. shouldOpenStreamOnPush and
 * getLivestreamStatus each do one read and answer through single events. stopObservingFirebase
 * ends the subscription that observeLiveUsersNode starts.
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
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.model.upstream.RecentStreamDTO
import com.bridalio.model.upstream.TaskStatus
import com.bridalio.utilities.CrashLogHelper
import com.bridalio.utilities.LSFirebaseUtility
import com.bridalio.utilities.LSGeneralUtility
import com.bridalio.utilities.SingleLiveEvent
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class InvitedViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written by the build job in getLiveGroups, and set to an empty list directly when the
     * subscription reports an error.
     */
    val liveGroups = MediatorLiveData<List<LiveGroup>>()
    val allowedLiveUser = SingleLiveEvent<AllowedLiveUser>()
    val liveStreamStatus = SingleLiveEvent<TaskStatus<Boolean>>()

    private val liveUsers: MutableLiveData<List<LiveUserDTO>> = MutableLiveData()
    /**
     * Read once at construction; it excludes the member's own entry and is the member passed to
     * every access check.
     */
    private val memberID: String = LSGeneralUtility.getUserIboId(getApplication())
    /**
     * Holds the latest build so that a newer snapshot can cancel an older one before it posts.
     */
    private var liveGroupsJob: Job? = null

    init {
        liveGroups.addSource(liveUsers) { liveUsersList ->
            if (null != liveUsersList) {
                getLiveGroups(liveUsersList)
            }
        }
    }

    fun observeLiveUsersNode() {
        LSFirebaseUtility.subscribeToLiveUsersNode(object : DataListener {
            override fun onDataRetrieved(snap: Snapshot?) {
                val liveUsersList = LiveUserDTO.getLiveUsersArrayFromSnapShot(snap)
                // postValue hands the list to the main thread, where the mediator source in init
                // runs and starts a new build.
                liveUsers.postValue(liveUsersList)
            }

            override fun onError(error: String?) {
                liveGroups.postValue(emptyList())
            }
        })
    }

    fun stopObservingFirebase() {
        LSFirebaseUtility.unSubscribeFromLiveUsersNode()
    }

    fun shouldOpenStreamOnPush(userID: String) {
        LSFirebaseUtility.readDataFromSpecificLiveUsersNode(userID, object : DataListener {
            // Errors are dropped, so the observer gets no event at all.
            override fun onError(s: String) {
            }

            override fun onDataRetrieved(snapshot: Snapshot) {

                val liveUser: LiveUserDTO? = LiveUserDTO.getLiveUserFromSnapShot(snapshot)
                if (liveUser != null) {

                    // Only a user who is live in a custom group needs an access check on IO; any
                    // other found user is posted with a null access status.
                    if (liveUser.isLive?.toInt() == 1 && liveUser.isCustomGroupStream()) {
                        //This is here to prevent User from joining unverified live stream that they should not be part of.
                        checkUserAccess(liveUser)
                    } else {
                        //Pass the object to the observer for opening a stream directly
                        allowedLiveUser.postValue(AllowedLiveUser(null, liveUser))
                    }
                } else {
                    // A missing or unreadable user is posted with both fields null.
                    allowedLiveUser.postValue(AllowedLiveUser(null, null))
                }
            }
        })
    }

    fun getLivestreamStatus(memberId: String, streamID: String) {
        // Loading is posted first so the observer sees it before the read's result.
        liveStreamStatus.postValue(TaskStatus.Loading())
        LSFirebaseUtility.readStreamDataFromFirebase(streamID, memberId, object : DataListener {
            override fun onDataRetrieved(snap: Snapshot?) {
                if (null != snap && null != snap.value) {
                    val dataMap = snap.value as Map<String, Any>
                    // Data is true only when the stream map has a "stage_arn" key; a stream that
                    // exists without that key gives false.
                    liveStreamStatus.postValue(TaskStatus.Data(dataMap.containsKey("stage_arn")))
                } else {
                    liveStreamStatus.postValue(TaskStatus.Error())
                }
            }

            override fun onError(error: String?) {
                liveStreamStatus.postValue(TaskStatus.Error())
            }
        })
    }

    private fun checkUserAccess(liveUser: LiveUserDTO): Job {
        // The access status, which may be null, is posted unchanged together with the user.
        return viewModelScope.launch(Dispatchers.IO) {
            allowedLiveUser.postValue(
                AllowedLiveUser(
                    LiveStreamDTO.userAccessStatus(
                        liveUser.streamID!!,
                        memberID
                    ), liveUser
                )
            )
        }
    }

    private fun getLiveGroups(users: List<LiveUserDTO>) {
        liveGroupsJob?.cancel()
        liveGroupsJob = viewModelScope.launch(Dispatchers.IO) {

            val filteredLiveGroups = mutableListOf<LiveGroup>()
            val customGroupLiveStreams = arrayListOf<LiveGroup>()
            val customGroupVodStreams = arrayListOf<LiveGroup>()
            // Drops entries without an ID, time or stream ID, and the member's own entry.
            val filteredUsers = users.filter { user -> user.isValid() }
            // Each user gets its own child coroutine; processLiveUser catches its own exceptions,
            // so one failing user does not cancel the others in awaitAll.
            filteredUsers.map { liveUser ->
                async { processLiveUser(liveUser, customGroupLiveStreams, customGroupVodStreams) }
            }.awaitAll()

            // Sorting ignores case, so "beta" and "Alpha" come out as Alpha, beta. Live entries
            // always come before saved ones.
            filteredLiveGroups.addAll(customGroupLiveStreams.sortedBy { it.groupName.lowercase() })
            filteredLiveGroups.addAll(customGroupVodStreams.sortedBy { it.groupName.lowercase() })
            // If a newer snapshot cancelled this job, this throws here and the stale list is never
            // posted.
            ensureActive()
            liveGroups.postValue(filteredLiveGroups)
        }
    }

    private suspend fun processLiveUser(liveUser: LiveUserDTO, customGroupLiveStreams: ArrayList<LiveGroup>, customGroupVodStreams: ArrayList<LiveGroup>) {
        try {

            val lrsStatus = LiveStreamDTO.userAccessStatus(liveUser.streamID!!, memberID)
            // A null access status means no access, so the user falls through to the saved-stream
            // path.
            if (isCustomGroupStream(liveUser) && isUserLive(liveUser) && lrsStatus != null) {
                // Lock needed because sibling coroutines on the IO pool can add to the same list
                // at once.
                synchronized(customGroupLiveStreams) { customGroupLiveStreams.add(initLiveGroup(liveUser, lrsStatus)) }
            } else {
                handleSavedStreams(liveUser, customGroupVodStreams)
            }
        } catch (e: Exception) {
            CrashLogHelper.printException(e)
        }
    }

    private suspend fun handleSavedStreams(liveUser: LiveUserDTO, customGroupVodStreams: ArrayList<LiveGroup>) {
        // Picks the first saved stream in list order that is valid and that the member may access.
        val lastVodStream: RecentStreamDTO? = liveUser.recentStreams.firstOrNull { vodStream ->
            vodStream.isValid() && LiveStreamDTO.userAccessStatus(vodStream.streamID, memberID) != null
        }

        if (lastVodStream == null) return
        val lrsStatus = LiveStreamDTO.userAccessStatus(lastVodStream.streamID, memberID)
        lrsStatus?.let {
            // The saved entry takes its group name, status and time from the saved stream but
            // keeps the user's current streamID.
            synchronized(customGroupVodStreams) { customGroupVodStreams.add(initLiveGroup(liveUser, lastVodStream, it)) }
        }
    }

    private fun initLiveGroup(liveUser: LiveUserDTO, accessStatus: String) = LiveGroup(
        liveUser.userID!!, liveUser.username!!, liveUser.groupName, 0,
        liveUser.updatedAt!!, liveUser, accessStatus, liveUser.streamID!!)

    private fun initLiveGroup(liveUser: LiveUserDTO, stream: RecentStreamDTO, accessStatus: String) = LiveGroup(
        liveUser.userID!!, liveUser.username!!, stream.groupName,
        stream.streamStatus, stream.updatedAt, liveUser, accessStatus, liveUser.streamID!!)

    private fun LiveUserDTO.isValid() = userID != null && userID != memberID && updatedAt != null && streamID != null

    private fun isCustomGroupStream(liveUser: LiveUserDTO) = liveUser.groupName.isNotEmpty() || liveUser.streamType == "custom"

    /**
     * Live means isLiveLong is set and the entry was updated within the last 20 seconds; a null
     * updatedAt counts as not live.
     */
    private fun isUserLive(liveUser: LiveUserDTO) = liveUser.isLiveLong &&
            liveUser.updatedAt?.let { isUpdating(it) } == true

    // Falls back to the device clock when TrueTime has not been initialized
    private fun isUpdating(updatedTime: Long): Boolean {
        var now: Long
        try {
            now = TrueTime.now().time
        } catch (e: IllegalStateException) {
            now = System.currentTimeMillis()
        }
        // With now = 1,000,000 and updatedTime = 985,000 the gap is 15,000, which is under 20,000,
        // so this is true. With updatedTime = 980,000 the gap is exactly 20,000, so this is false.
        return now - updatedTime < 20000L
    }

}
