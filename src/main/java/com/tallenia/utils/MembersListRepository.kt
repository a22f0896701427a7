/*
 * Keeps a live, deduplicated list of one thread's recipients, built from one observer per user.
 * getMembers watches the thread's recipients node, and each recipient key gets its own observer on
 * that user's info node, which pushes a DownlineUser into the private member LiveData. That source
 * feeds allMembers, then includedMembers (filtered and sorted), then includedCount. initialize
 * must run before getInstance, and getMembers starts the chain.
 */
package com.tallenia.utils

import android.app.Application

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.renleTro.common.CrashLogHelper
import com.tallenia.config.Config
import com.tallenia.enums.FirebaseKeys
import com.tallenia.model.member.DownlineUser

import firebase.mobile.client.FirebaseClient
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

//todo: revisit this one
class MembersListRepository private constructor(private val context: Application, private val threadId : String, private val coroutineScope: CoroutineScope) {
    
    /**
     * Custom getter, so each access calls Config.getFirebaseClient again; the synchronized block
     * below locks on whatever object that call returns.
     */
    private val fireStoreClient: FirebaseClient
        get() = Config.getFirebaseClient(context)
    val allMembers = MediatorLiveData<List<DownlineUser>>()
    val includedMembers = MediatorLiveData<List<DownlineUser>>()
    val includedCount = MediatorLiveData<Int>()
    private val member = MutableLiveData<DownlineUser>()
    /**
     * Guarded by its own lock because updates run on Default-dispatcher coroutines; allMembers
     * always receives a copy, so later edits never reach observers.
     */
    private val membersList = ArrayList<DownlineUser>()

    init {
        allMembers.addSource(member) { user ->
            coroutineScope.launch(Dispatchers.Default) {
                synchronized(membersList) {
                    val match = (membersList.find { t -> t == user }) //find if there is anything in memberList that is equal to the new user
                    // Writes only when the user is new or its name or inclusion changed, so
                    // repeated identical snapshots post nothing; a replaced entry moves to the end
                    // of the list.
                    if ((match == null) || ((match.fullName != user.fullName) || (match.isIncluded != user.isIncluded))) {
                        membersList.remove(user) //will call equals() of model class.
                        membersList.add(user)
                        allMembers.postValue(ArrayList(membersList))
                    }
                }
            }
        }
        includedMembers.addSource(allMembers){ allMembers ->
            coroutineScope.launch ( Dispatchers.Default ) {
                // Keeps users whose isIncluded is true and sorts them by fullName ignoring case,
                // e.g. "bob" before "Carol".
                includedMembers.postValue((ArrayList(allMembers).filter { user -> user?.isIncluded == true }.sortedWith(Comparator { item1, item2 -> item1.fullName.compareTo(item2.fullName, ignoreCase = true) })).toMutableList())
            }
        }
        // Runs on the main thread, so the size is read directly and posted without a coroutine.
        includedCount.addSource(includedMembers) { includedMembers ->
            includedCount.postValue(includedMembers.size)
        }
    }

    fun getMembers() {
        fireStoreClient.addValueObserver("threads/$threadId/recipients", getRecipientListener())
    }

    private fun getRecipientListener(): DataListener {
        return object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                coroutineScope.launch(Dispatchers.IO) {
                    // Each key is a user id; its value may be a map holding the inclusion flag.
                    val userList = snapshot.value as Map<String, *>?
                    if (userList != null) {
                        userList.keys.forEach {
                            try {
                                // A missing flag yields 0; a present value that is not a Long
                                // throws ClassCastException, and the catch below skips only that
                                // recipient.
                                val isIncluded: Number = if((userList[it] as Map<String, *>?)?.containsKey(FirebaseKeys.IS_INCLUDED.value) == true){
                                    (userList[it] as Map<String, *>)[FirebaseKeys.IS_INCLUDED.value] as Long
                                }else{
                                    0
                                }
                                val locator = "users/${it}/info"
                                synchronized(fireStoreClient) {
                                    // The flag read here from the recipients node is what the info
                                    // listener stamps onto the user.
                                    fireStoreClient.addValueObserver(locator, getUserInfoListener(it, isIncluded.toInt()))
                                }
                            } catch (ignore : ClassCastException){
                                // ignore
                            }
                        }
                    }
                }

            }

            override fun onError(message: String) {
            }
        }
    }

    fun getUserInfoListener(id: String, isIncluded : Int): DataListener {
        return object : DataListener {
            override fun onDataRetrieved(snapshot: Snapshot) {
                // A non-map snapshot is logged and treated as no user.
                val user: Map<*, *>? = try{
                    snapshot.value as Map<*, *>?
                }catch (e : ClassCastException){
                    CrashLogHelper.printData(e.toString())
                    null
                }
                if (user != null) {
                    val firstName = user[FirebaseKeys.FIRST_NAME.value] as String?
                    val lastName = user[FirebaseKeys.LAST_NAME.value] as String?
                    val downLineUser = DownlineUser(id, firstName, lastName)
                    downLineUser.setIncluded(isIncluded)
                    // setValue must run on the main thread; unlike postValue it never coalesces,
                    // so every user reaches the mediator.
                    member.value = downLineUser
                }
            }

            override fun onError(message: String) {
            }
        }
    }

    companion object {
        private lateinit var _instance: MembersListRepository

        /**
         * Throws UninitializedPropertyAccessException if initialize has not run.
         */
        fun getInstance(): MembersListRepository {
            return _instance
        }

        fun initialize(context: Application, threadId: String, coroutineScope: CoroutineScope) {
            // Each call replaces the singleton with a new repository for the given thread.
            _instance = MembersListRepository(context, threadId, coroutineScope)
        }
    }
}
