/*
 * Exposes one stream's reactions as LiveData from the repository. getReactions must run before
 * reactionsLiveData is observed. Each call replaces the reference, so existing observers stay on
 * the previous LiveData.
 */
package com.bridalio.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.repository.ReactionsRepository

class ReactionsViewModel(application: Application) : AndroidViewModel(application) {
    private val repository : ReactionsRepository?
    var reactionsLiveData : LiveData<ArrayList<ReactionDTO>>? = null

    init {
        repository = ReactionsRepository.getInstance(application)
    }


    fun getReactions(streamID:String){
       reactionsLiveData = repository?.getReactions(streamID)
    }

    /**
     * Ignores modelClass and always returns a ReactionsViewModel.
     */
    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ReactionsViewModel(application) as T
        }
    }

}
