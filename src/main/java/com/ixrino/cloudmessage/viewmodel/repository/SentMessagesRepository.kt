/*
 * Runs the sent-message search: it asks the messaging service for one page of results, posts them
 * to LiveData, and caches them in the local database. searchFromServer enqueues the request; its
 * callback posts a Success tagged FIRST or MORE, then hands the raw array to insertIntoDB, which
 * writes on the IO dispatcher of the caller's scope. getInitialFromDB and deleteSentSearchData
 * also run their database work on that dispatcher, all through one shared DBAdapter built from the
 * application context.
 */
package com.ixrino.cloudmessage.viewmodel.repository

import androidx.lifecycle.MutableLiveData
import com.ixrino.cloudmessage.MessageApplication
import com.ixrino.cloudmessage.R
import com.ixrino.cloudmessage.db.DBAdapter
import com.ixrino.cloudmessage.enums.MessageType
import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.FolderInfo
import com.ixrino.cloudmessage.model.ResultOf
import com.ixrino.cloudmessage.utils.Constants
import com.ixrino.cloudmessage.utils.DebugHelper
import com.ixrino.cloudmessage.utils.Utility
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.bridalio.utilities.UtilityEncodingDecoding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SentMessagesRepository {
    private val context: MessageApplication = MessageApplication.getContext() as MessageApplication
    internal val dbAdapter: DBAdapter

    init {
        dbAdapter = DBAdapter.getInstance(context)
    }

    fun deleteSentSearchData(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) { dbAdapter.deleteSentSearchData() }
    }

    fun searchFromServer(
        coroutineScope: CoroutineScope,
        query: String,
        liveCallback: MutableLiveData<ResultOf<Pair<List<BaseModel>, MessageType>>>,
        pageNumber: Int
    ) {
        // The same timestamp string is sent as a parameter and hashed with the member id, so both
        // must use this one value.
        val timeStamp = System.currentTimeMillis().toString()
        val memberId = Utility.getInstance().memberId
        context.retrofitMessagingClient.messagingService.searchSentMessages(
            query,
            memberId,
            UtilityEncodingDecoding.convertStringToMd5HashString(memberId + timeStamp),
            timeStamp,
            pageNumber,
            15
        ).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val jsonObject = response.body()
                // A Success needs an HTTP success, a non-null body and a true "success" field;
                // anything else falls through to the error branch.
                if (response.isSuccessful && jsonObject != null && jsonObject["success"].asBoolean) {
                    val jsonArray: JsonArray =
                        jsonObject.getAsJsonObject("data")
                            .getAsJsonArray("messages")
                    // The Gson array is rebuilt as an org.json JSONArray by a string round trip,
                    // because both the list conversion and insertIntoDB take that type.
                    val data = JSONArray(jsonArray.toString())
                    liveCallback.postValue(
                        ResultOf.Success(
                            Pair(
                                Utility.getInstance().covertJSONToArrayList(data), messageType()
                            )
                        )
                    )
                    // Observers receive the results before the cache write runs, and that write
                    // happens asynchronously.
                    insertIntoDB(coroutineScope, data)
                } else {
                    postError(Exception(response.message()))
                }
            }

            private fun messageType(): MessageType {
                // Page 1 or lower gives FIRST and page 2 or higher gives MORE, so an observer can
                // tell a fresh result set from an extra page.
                return if (pageNumber > 1) MessageType.MORE else MessageType.FIRST
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // The real cause of the failure is not passed on; the observer only gets the
                // localized network-unavailable message.
                postError(Exception(MessageApplication.getContext().getString(R.string.error_network_unavailable)))
            }

            private fun postError(t: Throwable) {
                liveCallback.postValue(ResultOf.Failure(t.message, t))
            }

        })
    }

    fun getInitialFromDB(
        coroutineScope: CoroutineScope,
        liveCallback: MutableLiveData<List<BaseModel>>
    ) {
        // Reads the first 15 messages of the "Sent" folder from offset 0, sorted by date.
        coroutineScope.launch(Dispatchers.IO) {
            liveCallback.postValue(
                dbAdapter.getFolderMessages(
                    0,
                    FolderInfo("Sent", 0),
                    Constants.MessageSortingParams.SORT_MESSAGES_DATE_WISE,
                    15
                )
            )
        }
    }

    internal fun insertIntoDB(scope: CoroutineScope, messages: JSONArray) {
        scope.launch(Dispatchers.IO) {
            try {
                val jsonArray = JSONArray()
                (0 until messages.length()).forEach {
                    val message = messages.getJSONObject(it)
                    // put changes the caller's JSONObject in place, so the array posted earlier
                    // shares these objects.
                    message.put(
                        "folder_name",
                        SENT_SEARCH_FOLDER
                    )
                    jsonArray.put(it, message)
                }
                // The whole batch is inserted only after every message is tagged; a JSONException
                // while tagging skips the insert and is only logged.
                dbAdapter.insertIntoFoldersTable(jsonArray)
            } catch (e: JSONException) {
                DebugHelper.printException(e)
            }
        }
    }

    companion object {
        const val SENT_SEARCH_FOLDER = "SentSearchFolder"
    }
}
