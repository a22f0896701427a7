package com.tallenia.activity.chatsession

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.firebase.database.ServerValue
import com.renleTro.fileExplorer.enums.MessageType
import com.tallenia.config.Config
import com.tallenia.config.FirebaseUtils
import com.tallenia.enums.FirebaseKeys
import com.tallenia.enums.PushType
import com.tallenia.enums.Sound
import com.tallenia.model.PushUser
import com.tallenia.model.member.DownlineUser
import com.tallenia.utils.DebugHelper
import com.tallenia.utils.FirebaseAnalyticsConstants
import com.tallenia.utils.FirebaseTracker
import com.tallenia.utils.MembersListRepository
import com.tallenia.utils.QCUtility
import firebase.mobile.client.listener.DataListener
import firebase.mobile.client.model.Snapshot
import org.json.JSONException
import java.util.UUID

/** Members, anchor time and message writing of one chat thread. */
class ChatSessionViewModel(app: Application, private val threadId: String) : AndroidViewModel(app) {

    private val membersListRepository: MembersListRepository

    init {
        MembersListRepository.initialize(app, threadId, viewModelScope)
        membersListRepository = MembersListRepository.getInstance()
    }

    val members: LiveData<List<DownlineUser>>
        get() = membersListRepository.allMembers

    val includedMembers: LiveData<List<DownlineUser>>
        get() = membersListRepository.includedMembers

    val memberCount: LiveData<Int>
        get() = membersListRepository.includedCount

    fun getMembersList() {
        membersListRepository.getMembers()
    }

    fun createMessage(
        memberId: String,
        text: String,
        senderName: String?,
        isGroup: Boolean,
        type: Int,
        creatorId: String?,
        threadName: String?,
        mentions: List<DownlineUser>
    ): String {
        val messageId = UUID.randomUUID().toString()
        FirebaseUtils.createMessage(
            getApplication(), messageId, memberId, threadId, text, senderName, isGroup, type,
            creatorId, threadName, mentions, true
        )
        return messageId
    }

    fun saveScrollTime(scrollTime: Long) {
        QCUtility.saveScrollTime(getApplication(), scrollTime, threadId)
        QCUtility.saveAnchorThreadIDs(getApplication(), threadId)
    }

    fun getScrollTime(): Long = QCUtility.getScrollTime(getApplication(), threadId)

    fun clearAnchorTime() {
        QCUtility.clearScrollTime(getApplication(), threadId)
        QCUtility.saveAnchorThreadIDs(getApplication(), threadId)
    }

    class Factory(private val threadId: String, private val app: Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            require(modelClass.isAssignableFrom(ChatSessionViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
            return ChatSessionViewModel(app, threadId) as T
        }
    }

    companion object {
        @JvmStatic
        fun updateBulkUnreadCountAndSendNotification(
            app: Application,
            type: Int,
            threadId: String,
            senderId: String,
            text: String,
            messageId: String?,
            threadName: String?,
            captionType: String,
            creatorId: String?,
            isGroup: Boolean,
            mentions: List<DownlineUser>,
            count: Int
        ) {
            if (count <= 0) return
            val client = Config.getFirebaseClient(app)
            val detailsPath = "threads/$threadId/details/"
            if (type != MessageType.SYSTEM.ordinal) {
                val snippet = QCUtility.getMessageTextFromMentions(text, mentions)
                client.writeData(detailsPath + FirebaseKeys.LAST_MESSAGE_SNIPPET.value,
                    if (snippet.length > Config.MESSAGE_SNIPPET_LENGTH) snippet.substring(0, Config.MESSAGE_SNIPPET_LENGTH) else snippet)
                client.writeData(detailsPath + FirebaseKeys.LAST_MESSAGE_TIME.value, ServerValue.TIMESTAMP)
            }
            client.readData("threads/$threadId/details", object : DataListener {
                override fun onDataRetrieved(snapshot: Snapshot) {
                    val details = snapshot.value as? Map<*, *> ?: emptyMap<String, Any>()
                    val group = isGroup || details[FirebaseKeys.ISGROUP_THREAD.value] == 1L
                    val name = threadName ?: details[FirebaseKeys.NAME.value] as? String
                    val creator = creatorId ?: details[FirebaseKeys.CREATOR_ID.value] as? String
                    client.readData("threads/$threadId/recipients", object : DataListener {
                        override fun onDataRetrieved(snapshot: Snapshot) {
                            val recipients = snapshot.value as? Map<*, *> ?: return
                            val pushUsers = ArrayList<PushUser>()
                            for ((id, node) in recipients) {
                                val recipient = node as? Map<*, *> ?: continue
                                if (id == senderId || recipient[FirebaseKeys.IS_INCLUDED.value] != 1L) continue
                                pushUsers.add(PushUser(id as String, Sound.Default.value))
                                val unreadCount = recipient[FirebaseKeys.UNREAD_COUNT.value] as? Long ?: 0L
                                client.writeData("threads/$threadId/recipients/$id/${FirebaseKeys.UNREAD_COUNT.value}", unreadCount + count)
                            }
                            if (type != MessageType.SYSTEM.ordinal && messageId != null) {
                                FirebaseTracker.getInstance(app).logEventWithMessageIdThreadIdRecipientCountAndMessageRecieverList(
                                    FirebaseAnalyticsConstants.FirebaseEventNames.QUICKCHAT_SEND_CHAT_MESSAGE,
                                    FirebaseAnalyticsConstants.FirebaseEventCategories.QUICK_CHAT,
                                    FirebaseAnalyticsConstants.FirebaseEventActions.QUICKCHAT_SEND_MESSAGE,
                                    messageId, threadId, pushUsers.size.toString(),
                                    QCUtility.trimTheListIfNeeded(QCUtility.convertListToCommaSeparatedString(pushUsers.map { it.memberId }))
                                )
                            }
                            try {
                                QCUtility.sendChatPushNotification(
                                    app, text, senderId, messageId, pushUsers, threadId,
                                    if (group) FirebaseUtils.containedString(name) else null, creator, group,
                                    if (captionType.isEmpty()) PushType.QUICK_CHAT.value else PushType.CAPTION.value,
                                    ArrayList(mentions), captionType
                                )
                            } catch (e: JSONException) {
                                DebugHelper.printException(e)
                            }
                        }

                        override fun onError(errorMessage: String) {
                            DebugHelper.printErrorLog("unread", errorMessage)
                        }
                    })
                }

                override fun onError(errorMessage: String) {
                    DebugHelper.printErrorLog("unread", errorMessage)
                }
            })
        }
    }
}
