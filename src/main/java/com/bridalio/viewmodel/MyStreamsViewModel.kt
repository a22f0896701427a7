/*
 * Splits the member's stream list from the repository into two observable lists: following streams
 * and custom group streams. The mediator re-filters on every emission, but only while
 * followingStreams has an active observer. Firebase observation is started and stopped with the
 * member id read from preferences, and deletion marks a recorded stream on the repository's nodes.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.bridalio.misc.LSAppPreference
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.repository.MyStreamsRepository

class MyStreamsViewModel(application: Application) : AndroidViewModel(application) {
    private var repository : MyStreamsRepository
    private var memberId : String? = null
    private var myStreamsLiveData : LiveData<ArrayList<LiveStreamDTO>>
    val followingStreams : MediatorLiveData<ArrayList<LiveStreamDTO>>
    val customGroupStreams : MutableLiveData<ArrayList<LiveStreamDTO>>

    init {
        repository = MyStreamsRepository.getInstance(application)
        memberId = LSAppPreference.getString(application,"member_id")

        myStreamsLiveData = repository.getMyStreamsList()
        followingStreams = MediatorLiveData<ArrayList<LiveStreamDTO>>()
        customGroupStreams = MutableLiveData<ArrayList<LiveStreamDTO>>()
        // splits the stream list into following streams and custom group streams
        followingStreams.addSource(myStreamsLiveData) {
            // A null or empty list posts two empty lists, so observers drop stale items. A stream
            // passing both filters appears in both lists.
            if(it!=null && !it.isNullOrEmpty()){
                // postValue delivers on the main thread, so observers see the two lists update
                // asynchronously.
                followingStreams.postValue(ArrayList(it.filter {it.isFollowing() }))
                customGroupStreams.postValue(ArrayList(it.filter {it.isCustomGroupStream()}))
            }else{
                followingStreams.postValue(ArrayList())
                customGroupStreams.postValue(ArrayList())
            }
        }
    }

    fun observerLiveStreamListOnFB(){
        repository.observeLiveUserStreamsNodeOnFirebase(memberId!!)
    }

    fun stopObservingLiveStreamListOnFB(){
        repository.stopObservingLiveStreamsNodeOnFirebase(memberId!!)
    }

    /**
     * Always marks the live stream node. It marks the recent stream node only when recentStreamID
     * is non-empty, and triggers the cloud function only for following streams.
     */
    fun softDeleteRecordedStreamAndUpdateStatusOnFirebase(data: LiveStreamDTO){
        //updating the recorded stream node to reflect the stream deleted
        repository.deleteRecordedStreamOnLiveStreamNode(memberId!!,data.streamID)

        //updating the recent stream node to reflect the stream deleted
        if(data.recentStreamID.isNotEmpty()){
            repository.deleteRecordedStreamOnRecentStreamNode(memberId!!,data.recentStreamID)
        }

        //triggering the cloud function that updates the live user status
        if (data.isFollowing()) {
            repository.triggerUpdateLiveUserCloudFunction(memberId)
        }

    }
}
