/*
 * Exposes the signed-in member's followers list from a shared FollowersRepository and lets the UI
 * force a reload. The member ID is read from preferences in init and used both to obtain
 * followersLiveData and for every refresh. Because of memberId!!, construction throws if no
 * member_id is stored.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bridalio.misc.LSAppPreference
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.repository.FollowersRepository

class FollowersViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: FollowersRepository?
    private var memberId: String? = null

    var followersLiveData: LiveData<ArrayList<FollowerDTO>?>? = null


    init {
        repository = FollowersRepository.getInstance(application)
        memberId = LSAppPreference.getString(application, "member_id")
        followersLiveData = repository?.getFollowers(memberId!!)
    }

    fun performForcedRefresh() {
        // Passes true as the first flag and does not reassign followersLiveData, so observers keep
        // the instance obtained in init.
        repository?.fetchFollowersFromServer(true, memberId!!)
    }

    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a FollowersViewModel.
            return FollowersViewModel(application) as T
        }
    }
}
