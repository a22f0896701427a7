/*
 * Holds a LiveData list of viewer records for one stream, fetched from the repository returned by
 * ViewersRepository.getInstance, and its Factory lets a ViewModelProvider build it with the
 * Application; getViewers must be called before viewersLiveData is observed.
 */
package com.bridalio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.repository.ViewersRepository

class ViewersViewModel(application: Application) : AndroidViewModel(application) {

    private val repository =  ViewersRepository.getInstance(application)
    /**
     * Stays null until getViewers runs, and each call reassigns it, so observers must attach to
     * the value read after that call.
     */
    var viewersLiveData: LiveData<ArrayList<ViewersDTO>>? = null

    fun getViewers(streamID: String){
        viewersLiveData = repository?.getViewers(streamID)
    }

    class Factory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Returns a ViewersViewModel whatever modelClass is asked for, so the cast is unchecked
         * and this factory suits only this class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ViewersViewModel(application) as T
        }
    }
}
