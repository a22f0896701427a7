/*
 * Loads the user's groups once, as the view model is built, and exposes them as a list. The
 * callback posts the server's group data, or null on failure or an empty body, into a private
 * holder. The mediator turns that null into an empty list.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.upstream.CompleteResponse
import com.bridalio.model.upstream.GroupResponseData
import com.bridalio.model.upstream.UserGroup
import com.bridalio.utilities.LSGeneralUtility

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CustomGroupsViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Filled only through the apiCallback source registered in init.
     */
    val customGroups = MediatorLiveData<List<UserGroup>>()
    private val apiCallback = MutableLiveData<GroupResponseData?>()

    init {
        // Registered before the fetch starts, so the posted result passes through this mapping.
        customGroups.addSource(apiCallback) { data ->
            if (data != null) {
                customGroups.postValue(data.userGroups)
            } else {
                customGroups.postValue(emptyList())
            }
        }
        fetchCustomGroups()
    }
    private fun fetchCustomGroups() {
        // The three flags and the user id pass to getAllGroups unchanged. The request runs
        // asynchronously and answers through one of the two callbacks below.
        LiveStreamConfigurations.getInstance(getApplication())?.cmlmServerClient!!.apiService.getAllGroups(false,true,false, LSGeneralUtility.getUserIboId(getApplication())).enqueue(object : Callback<CompleteResponse<GroupResponseData>> {
            override fun onResponse(call: Call<CompleteResponse<GroupResponseData>>, response: Response<CompleteResponse<GroupResponseData>>) {
                // A response with no body, such as a non-success status, is treated like a
                // failure.
                response.body()?.let {
                    apiCallback.postValue(it.response.data)
                } ?: apiCallback.postValue(null)
            }
            override fun onFailure(call: Call<CompleteResponse<GroupResponseData>>, t: Throwable) {
                apiCallback.postValue(null)
            }
        })
    }
}
