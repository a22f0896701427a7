/*
 * Tracks a Firebase live-streams node for a member and publishes a filtered stream list through
 * LiveData. The repository's listener turns each snapshot into LiveStreamDTO objects. A "custom"
 * stream type sends the list through a group filter and then an access check on an IO coroutine;
 * any other type keeps only the streams the member follows. Errors post null. Observation
 * continues until stopObservingLiveStreamListOnFB is called with the same member ID.
 */
package com.bridalio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.repository.FollowingStreamRepository
import com.bridalio.utilities.LSGeneralUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class FollowingStreamsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: FollowingStreamRepository =
        FollowingStreamRepository.getInstance(application)
    /**
     * Used only by the access check; observation uses the memberID argument passed to
     * observerLiveStreamListOnFB instead.
     */
    private val memberID: String = LSGeneralUtility.getUserIboId(getApplication())
    val followingUserStreamsLiveData: MutableLiveData<ArrayList<LiveStreamDTO>?> = MutableLiveData()
    /**
     * Holds the newest access-check coroutine so the next snapshot can cancel it.
     */
    private var accessFilterJob: Job? = null


    /**
     * The memberID parameter shadows the field of the same name and is what the repository listens
     * on.
     */
    fun observerLiveStreamListOnFB(memberID: String, streamType: String) {
        repository.observeLiveUserStreamsNodeOnFirebase(memberID, object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                val streamsList: ArrayList<LiveStreamDTO> =
                    LiveStreamDTO.getLiveStreamsListFromSnapShot(snapshot)
                if (streamType == "custom") {
                    // Cancelling the earlier job stops a slower check of an older snapshot from
                    // posting after a newer one.
                    accessFilterJob?.cancel()
                    accessFilterJob =
                        getAccessibleFilteredLiveStreamsList(getFilteredCustomStreamList(streamsList))
                } else {
                    followingUserStreamsLiveData.postValue(
                        getFilteredFollowingStreamList(
                            streamsList
                        )
                    )
                }
            }

            override fun onError(error: String) {
                // Null tells observers the read failed, as distinct from an empty list.
                followingUserStreamsLiveData.postValue(null)
            }
        })
    }

    fun stopObservingLiveStreamListOnFB(memberID: String) {
        repository.stopObservingLiveStreamsNodeOnFirebase(memberID)
    }

    private fun getFilteredFollowingStreamList(streamsList: ArrayList<LiveStreamDTO>): ArrayList<LiveStreamDTO> {
        val filteredStreams: ArrayList<LiveStreamDTO> = ArrayList()
        // filter returns a read-only List, so its results are copied into a new ArrayList to match
        // the LiveData type.
        val followingUserStreamsList = streamsList.filter {
            it.isFollowing()
        }
        filteredStreams.addAll(followingUserStreamsList)
        return filteredStreams
    }

    private fun getFilteredCustomStreamList(streamsList: ArrayList<LiveStreamDTO>): ArrayList<LiveStreamDTO> {
        val filteredStreams: ArrayList<LiveStreamDTO> = ArrayList()
        val filteredCustomGroupStreamsList = streamsList.filter {
            it.isCustomGroupStream()
        }
        filteredStreams.addAll(filteredCustomGroupStreamsList)
        return filteredStreams
    }

    // Keeps only the custom streams the member has an access status for, then posts them.
    private fun getAccessibleFilteredLiveStreamsList(streams: List<LiveStreamDTO>?): Job {
        return viewModelScope.launch(Dispatchers.IO) {
            val filteredLiveList = ArrayList<LiveStreamDTO>()
            // A null input still posts an empty list, never null.
            if (streams != null) {
                for (stream in streams) {
                    val userAccessStatus =
                        LiveStreamDTO.userAccessStatus(stream.streamID, memberID)
                    // A stream is kept only if its type is "custom" and userAccessStatus returns a
                    // non-null value.
                    if (stream.streamType == "custom" && userAccessStatus != null)
                        filteredLiveList.add(stream)
                }
                // After cancellation the loop may still finish, so this check keeps a superseded
                // result from being posted.
                if (!isActive) return@launch
                followingUserStreamsLiveData.postValue(filteredLiveList)
            } else followingUserStreamsLiveData.postValue(filteredLiveList)
        }
    }

}
