/*
 * Adds a set of users to a chat thread's recipients in the Firebase Realtime Database and reports
 * the outcome through LiveData. addMembersOnFirebase starts one coroutine per user, and each runs
 * processUser. processUser skips users already in the caller's collection, calls the FirebaseUtils
 * helpers, writes a recipient node and resumes with 1 only on a successful write. The summed count
 * drives a single bulk unread-count and notification call, then userAddedCallback receives the
 * input set and the ids actually written. members and memberCount read through to the shared
 * MembersListRepository instance on every access.
 */
package com.tallenia.activity.chatmemberlist

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.renleTro.fileExplorer.enums.MessageType
import com.tallenia.activity.chatsession.ChatSessionViewModel
import com.tallenia.config.Config
import com.tallenia.config.FirebaseUtils
import com.tallenia.dataservice.SystemMessagesDataService
import com.tallenia.enums.SystemMessages
import com.tallenia.model.BaseObject
import com.tallenia.model.UserObj
import com.tallenia.model.member.DownlineUser
import com.tallenia.utils.MembersListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ChatMemberListViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * This is a getter, not a stored field, so every access calls
     * MembersListRepository.getInstance() and the ViewModel keeps no reference of its own.
     */
    private val membersListRepository: MembersListRepository
        get() {
            return MembersListRepository.getInstance()
        }

    val members: MediatorLiveData<List<DownlineUser>>
        get() {
            return membersListRepository.includedMembers
        }

    /**
     * Posted once per addMembersOnFirebase call through postValue from the IO coroutine. It pairs
     * the requested users with the member ids whose recipient write succeeded, and that list can
     * be shorter than the set.
     */
    val userAddedCallback = MutableLiveData<Pair<Set<UserObj>, List<String>>>()

    val memberCount: MediatorLiveData<Int>
        get() = membersListRepository.includedCount

    var systemCount = 0
    /**
     * Returns at once, because the work runs in viewModelScope and is cancelled if the ViewModel
     * is cleared. Example: with three users, one already in collection and one failed write,
     * systemCount ends at 1 and addMemberList holds one id.
     */
    fun addMembersOnFirebase(
        userObjList: Set<UserObj>,
        collection: MutableList<BaseObject>,
        threadId: String,
        memberId: String,
    ) {
        val addMemberList: MutableList<String> = ArrayList()
        viewModelScope.launch(Dispatchers.IO) {
            // This local shadows the class field. coroutineScope returns only after every child
            // finishes, so the sum is final before the check below.
            var systemCount = 0
            // Every async child starts undispatched on this one thread, and each processUser
            // changes collection before it first suspends, so that list is never changed at the
            // same time. addMemberList is only changed under its own lock.
            coroutineScope {
                userObjList.map { userObj ->
                    async(start = CoroutineStart.UNDISPATCHED) {
                        processUser(
                            collection,
                            userObj,
                            addMemberList,
                            threadId,
                            memberId
                        )
                    }
                }.forEach { d ->
                    systemCount += d.await()
                }
            }
            // Skips the notification when nothing was added, for example when every user was
            // already present or every write failed. Passing systemCount lets one call cover all
            // additions.
            if (systemCount > 0) {
                ChatSessionViewModel.updateBulkUnreadCountAndSendNotification(
                    getApplication(),
                    MessageType.SYSTEM.value,
                    threadId,
                    memberId,
                    SystemMessages.ADDED.value,
                    null,
                    null,
                    "",
                    null,
                    false,
                    emptyList(),
                    systemCount
                )
            }

            userAddedCallback.postValue(Pair(userObjList, addMemberList))
        }
    }

    private suspend fun processUser(
        collection: MutableList<BaseObject>,
        userObj: UserObj,
        addMemberList: MutableList<String>,
        threadId: String,
        memberId: String,
    ): Int {
        // Each path resumes exactly once, with 0 in the else branch or from the listener on either
        // outcome, because a second resume would throw and no resume would leave await waiting.
        return suspendCoroutine { continuation ->
            if (!collection.contains(userObj.user)) {
                // The user is appended before the write starts and stays in collection even if the
                // write later fails.
                collection.add(userObj.user)
                FirebaseUtils.addUserThreadNode(
                    userObj,
                    getApplication(),
                    threadId
                )
                // Contains user threads object for user addition
                val userThreadObj = FirebaseUtils.addThreadUserNode(
                    userObj,
                    memberId,
                    true
                )
                Config.getFirebaseClient(getApplication())
                    .writeDataWithCompletionListener(
                        "threads/" + threadId + "/recipients/" + userObj.user.memberId,
                        userThreadObj,
                        object : DatabaseReference.CompletionListener {
                            override fun onComplete(
                                error: DatabaseError?,
                                reference: DatabaseReference
                            ) {
                                // On error no id is recorded and no system message is generated.
                                // Resuming with 0 keeps the total to successes only.
                                if (error != null) {
                                    continuation.resume(0)
                                    return
                                }
                                synchronized(addMemberList) {
                                    addMemberList.add(userObj.user.memberId)
                                }
                                // A per-user ADDED system message is generated here. The unread
                                // count and notification are sent once in bulk after all users
                                // finish.
                                SystemMessagesDataService.generateSystemMessage(
                                    getApplication(),
                                    userObj.user.memberId,
                                    threadId,
                                    SystemMessages.ADDED,
                                    false
                                )
                                // Resumes with 1 only when no error is set, so the count is of
                                // successful writes.
                                continuation.resume(1)
                            }
                        }
                    )
            } else {
                // The user is already in collection, so nothing is written and the id stays out of
                // addMemberList.
                continuation.resume(0)
            }
        }
    }
}
