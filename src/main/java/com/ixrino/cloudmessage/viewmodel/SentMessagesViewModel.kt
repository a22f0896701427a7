/*
 * Serves sent-message search and the first load by passing viewModelScope and the target event to
 * SentMessagesRepository, which fills the event. Server results arrive wrapped in ResultOf and
 * paired with a MessageType, while database results arrive as a plain list.
 */
package com.ixrino.cloudmessage.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixrino.cloudmessage.enums.MessageType
import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.ResultOf
import com.ixrino.cloudmessage.viewmodel.repository.SentMessagesRepository
import com.bridalio.utilities.SingleLiveEvent

import kotlin.Pair

class SentMessagesViewModel : ViewModel() {

    internal val messagesFromServer = SingleLiveEvent<ResultOf<Pair<List<BaseModel>, MessageType>>>()
    internal val messagesFromDB = SingleLiveEvent<List<BaseModel>>()

    fun getMessagesFromServer() = messagesFromServer
    fun getMessagesFromDB() = messagesFromDB

    private val repo = SentMessagesRepository()

    /**
     * Runs once when the view model is created, before any search or load call reaches the
     * repository.
     */
    init {
        repo.deleteSentSearchData(viewModelScope)
    }

    fun searchFromServer(query: String, pageNumber: Int) {
        repo.searchFromServer(viewModelScope, query, messagesFromServer, pageNumber)
    }

    fun getInitialMessagesFromDB() {
        repo.getInitialFromDB(viewModelScope, messagesFromDB)
    }

}
