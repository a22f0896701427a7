/*
 * Holds the signed-in member's followings, suggestions and live users as one LiveData snapshot for
 * the screen, and keeps it in step with follow and unfollow actions.
 * initializeFollowingsAndSuggestionsList must run first, because the list-editing methods only act
 * once the LiveData already holds a value. Follow and unfollow send the status change through the
 * repository, then build new lists and replace the LiveData value so observers see the item move
 * at once. Live status and notification settings go through the repository, and cloud-function
 * calls go through the Firebase utility.
 */
package com.bridalio.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.bridalio.listener.FollowingStateChangeResponseListener
import com.bridalio.misc.LSAppPreference
import com.bridalio.model.followings.FollowingDTO
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.repository.FollowingsRepository
import com.bridalio.utilities.LSFirebaseFunctionUtility
import com.bridalio.utilities.LSGeneralUtility

import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

import java.sql.Timestamp

class FollowingsViewModel(private val application: Application) : AndroidViewModel(application),
    FollowingStateChangeResponseListener
{
    // Read once at construction. Methods that use it with !! throw if no member id was stored.
    private var memberId : String? = LSAppPreference.getString(application,"member_id")

    private val repository: FollowingsRepository? = FollowingsRepository.getInstance(application)
    // Stays null until initializeFollowingsAndSuggestionsList assigns the repository's LiveData,
    // and the private setter keeps that the only way in.
    var followingsLiveData: MutableLiveData<FollowingsListData?>? = null
        private set


    fun initializeFollowingsAndSuggestionsList(){
        followingsLiveData  = repository!!.getFollowings(memberId!!)
    }

    // Passes true so the repository fetches from the server. Does nothing if the repository is
    // null.
    fun performForcedRefresh(){
        repository?.let {
            it.fetchFollowingsAndSuggestionsFromServer(true,memberId!!)
        }
    }


    // Sends status 0 for the memberId argument, not the stored field. If data is loaded, it then
    // moves the user to the head of suggestions. Example: followings [A,B] and suggestions [C],
    // after unfollowing B, become followings [A] and suggestions [B,C].
    fun unfollowUser(memberId:String, followingDTO:FollowingDTO?){
        repository!!.updateFollowingStatus(memberId,followingDTO!!.userId,0,this,application)

        //moving the list item from followings to the suggestion list
        followingsLiveData?.value?.let {
            val followingsList: ArrayList<FollowingDTO> = ArrayList()
            followingsList.addAll(followingsLiveData?.value?.followings!!)

            val suggestions: ArrayList<SuggestionDTO> = ArrayList()
            suggestions.add(0,
                SuggestionDTO(
                    followingDTO.userId, followingDTO.firstName,
                    followingDTO.lastName, followingDTO.thumbnailURL
                )
            )
            suggestions.addAll(followingsLiveData?.value?.suggestions!!)

            // Removes only the first entry with a matching userId. If none matches, followings
            // stay unchanged but the suggestion is still added.
            val iter: MutableIterator<FollowingDTO> = followingsList.iterator()
            while (iter.hasNext()) {
                val item: FollowingDTO = iter.next()
                if (item.userId == followingDTO.userId) {
                    iter.remove()
                    followingsList.trimToSize()
                    break
                }
            }
            // A fresh FollowingsListData, rather than in-place edits, is what makes LiveData
            // notify observers. Live users carry over unchanged, and setting value needs the main
            // thread.
            followingsLiveData!!.value = FollowingsListData(followingsList,suggestions,
                                            followingsLiveData!!.value!!.liveUsers)
        }
    }

    // Sends the current user's id as the actor and followedId as the target. Results come only
    // through the listeners, and no local list changes.
    fun callFollowOrUnMuteCloudFunction(context:Context,followedId:String,
                                        successListener: OnSuccessListener<Any>,
                                        failureListener: OnFailureListener){
        LSFirebaseFunctionUtility.callFollowOrUnMuteActionFunction(context,
                                                                    LSGeneralUtility.getUserIboId(context),
                                                                    followedId,
                                                    successListener,
                                                                    failureListener)
    }

    fun callUnFollowOrMuteCloudFunction(context:Context,followedId:String,
                                        successListener: OnSuccessListener<Any>,
                                        failureListener: OnFailureListener){
        LSFirebaseFunctionUtility.callUnFollowOrMuteActionFunction(context,
                                                                        LSGeneralUtility.getUserIboId(context),
                                                                                followedId,
                                                                        successListener,
                                                                        failureListener)
    }

    // Mirrors unfollowUser with status 1. It prepends a following stamped with the current time
    // and drops the first suggestion with that userId. Example: followings [A] and suggestions
    // [C,D], after following D, become followings [D,A] and suggestions [C].
    fun followUser(memberId : String, suggestionDTO:SuggestionDTO?) {
        repository!!.updateFollowingStatus(memberId,suggestionDTO!!.userId,1,this,application)
        //moving the list item from Suggestions to the Followings list
        followingsLiveData?.value?.let {
            val followingsList: ArrayList<FollowingDTO> = ArrayList()
            followingsList.add(
                0,
                FollowingDTO(
                    suggestionDTO.userId, suggestionDTO.firstName,
                    suggestionDTO.lastName, Timestamp(System.currentTimeMillis()).toString(),
                    suggestionDTO.thumbnailURL,
                    true
                )
            )
            followingsList.addAll(followingsLiveData?.value?.followings!!)

            val suggestions: ArrayList<SuggestionDTO> = ArrayList()
            suggestions.addAll(followingsLiveData?.value?.suggestions!!)

            val iter: MutableIterator<SuggestionDTO> = suggestions.iterator()
            while (iter.hasNext()) {
                val item: SuggestionDTO = iter.next()
                if (item.userId == suggestionDTO.userId) {
                    iter.remove()
                    followingsList.trimToSize()
                    break
                }
            }
            followingsLiveData!!.value = FollowingsListData(followingsList,suggestions,
                followingsLiveData!!.value!!.liveUsers)
        }
    }

    // Both callbacks are empty, so the repository's result never alters the list edits already
    // made.
    override fun onOperationSuccess(targetMemberId: String, updatedStatus: Int) {
    }

    override fun onOperationFailure() {
    }

    fun observeLiveUsersOnFirebase(){ repository!!.addLiveUsersObserverOnFirebase() }

    fun stopObservingLiveUsersOnFirebase(){ repository!!.removeLiveUsersObserverOnFirebase() }

    // Checks the live node of each following whose userId equals userID ignoring case. A non-null
    // snapshot is parsed into a LiveUserDTO stored on that following. If nothing matches, or on
    // error, neither callback runs.
    fun shouldOpenStreamOnPush(userID:String, onUserLive:(FollowingDTO)->Unit, onUserNotLive:()->Unit){
        for(liveUser in followingsLiveData?.value?.followings as ArrayList<FollowingDTO>){
            if(userID.equals(liveUser.userId,true)){
                repository?.let {
                    it.checkLiveUserStatusOn(userID,object : DataListener {
                        override fun onDataRetrieved(snapshot: Snapshot) {
                            val liveUserDTO = LiveUserDTO()
                            if(snapshot.value !=null){
                                @Suppress("UNCHECKED_CAST")
                                liveUserDTO.initialize(snapshot.value as Map<String, Any>)
                                liveUser.liveUser = liveUserDTO
                                // A null isLive fails this comparison, so it counts as not live.
                                if (liveUserDTO.isLive?.toInt() == 1) {
                                    onUserLive(liveUser)
                                }else{
                                    onUserNotLive()
                                }
                            }else{
                                onUserNotLive()
                            }
                        }

                        override fun onError(s: String) {
                        }

                    })
                }
            }
        }
    }

    // Uses the stored member id and leaves the local LiveData unchanged.
    fun updateNotificationStatusForUser(followingUser: FollowingDTO,status:Int){
        repository?.let {
            it.updateNotificationStatus(memberId!!,followingUser.userId,status,application)
        }
    }

    // Ignores modelClass and always builds a FollowingsViewModel.
    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return FollowingsViewModel(application) as T
        }
    }
}
