/*
 * Shows the sent-messages list and keeps it in step with two LiveData sources from its view model:
 * database pages replace the list, and server search pages replace or extend it. A submitted query
 * switches the screen into search mode, and the close listener switches it back and reloads from
 * the database. The adapter wraps the same mutable list that the observers edit in place, so each
 * change is followed by notifyDataSetChanged. The task factories pass the fixed code 7 and the
 * "Sent" label.
 */
package com.ixrino.cloudmessage.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.ixrino.cloudmessage.R
import com.ixrino.cloudmessage.adapter.AdapterMessage
import com.ixrino.cloudmessage.async.AsyncTaskResyncAllMessages
import com.ixrino.cloudmessage.async.DeleteMessageTask
import com.ixrino.cloudmessage.async.FetchAllDBMessagesTask
import com.ixrino.cloudmessage.base.MessagesList
import com.ixrino.cloudmessage.enums.MessageType
import com.ixrino.cloudmessage.interfaces.IMessageViewObserver
import com.ixrino.cloudmessage.model.BaseModel
import com.ixrino.cloudmessage.model.ResultOf
import com.ixrino.cloudmessage.model.SavedMessage
import com.ixrino.cloudmessage.observable.MessageViewObservable
import com.ixrino.cloudmessage.utils.FunctionalityReader
import com.ixrino.cloudmessage.utils.SearchUtil
import com.ixrino.cloudmessage.utils.Utility
import com.ixrino.cloudmessage.viewmodel.SentMessagesViewModel
import com.tallenia.utils.ToastUtils
import kotlin.math.ceil

class SentMessages : MessagesList(), IMessageViewObserver {

    /**
     * Read once when the activity is built; if it is false, the search view is never shown.
     */
    private val isSearchEnabled = FunctionalityReader.getInstance().getConstantBooleanValue("SENT_SEARCH_ENABLED")
    private val searchListener by lazy {
        // A valid query sends a request for page 1 when the network is up, or shows a toast when
        // it is not; in both cases it enters search mode. An invalid query only shows a toast, and
        // returning true marks the submit as handled.
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                if (util.isValidQuery(query)) {
                    if (Utility.getInstance().isNetworkAvailable(this@SentMessages)) {
                        showProgressBar()
                        viewModel.searchFromServer(query, 1)
                    } else {
                        ToastUtils.showToast(
                            this@SentMessages,
                            R.string.error_network_unavailable
                        )
                    }
                    isSearchMode = true
                } else {
                    util.showInvalidQueryToast(this@SentMessages)
                }
                return true
            }

            /**
             * Typing does nothing; a search runs only on submit.
             */
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        }
    }

    override fun initUIComponents() {

    }

    override fun addListeners() {
        MessageViewObservable.getInstance().addObserver(this)
        // The update is not started while search results are on screen.
        if (!isSearchMode) {
            MessageViewObservable.getInstance().beginUpdate(7)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(
            savedInstanceState,
            R.menu.menu_folder_messages,
            R.menu.context_sent_message_list
        )

        if (isSearchEnabled) {
            showSearch(searchListener, closeListener)
        }

        // The progress bar is hidden for every result. An empty page shows "no more" for MORE or
        // "no results" for FIRST, and the adapter is refreshed in either case.
        viewModel.messagesFromServer.observe(this) {
            hideProgressBar()
            when (it) {
                is ResultOf.Success -> {
                    val messages = it.value.first
                    val messageType = it.value.second
                    if (messages.isNotEmpty()) {
                        processMessages(this@SentMessages.messages, it, messages)
                    } else {
                        ToastUtils.showToast(this@SentMessages, errorStringId(messageType))
                    }
                    messageAdapter.notifyDataSetChanged()
                }
                is ResultOf.Failure -> {
                    ToastUtils.showToast(this, it.message)
                }
            }
        }

        // Database results always replace the whole list, search results included.
        viewModel.messagesFromDB.observe(this) {
            messages.clear()
            messages.addAll(it)
            messageAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Leaves search mode and asks for the first database page; the messagesFromDB observer then
     * swaps the list back.
     */
    private val closeListener by lazy {
        View.OnClickListener {
            isSearchMode = false
            viewModel.getInitialMessagesFromDB()
        }
    }

    private fun errorStringId(messageType: MessageType): Int {
        return if (messageType == MessageType.MORE) R.string.no_more_messages else R.string.error_no_results_found
    }

    /**
     * FIRST replaces the list and MORE appends to it. The Success value is used only for its
     * message type.
     */
    private fun processMessages(
        messages: MutableList<BaseModel>,
        it: ResultOf.Success<Pair<List<BaseModel>, MessageType>>,
        tempMessages: List<BaseModel>
    ) = when (val messageType = it.value.second) {
        MessageType.FIRST -> {
            messages.clear()
            messages.addAll(tempMessages)
        }
        MessageType.MORE -> messages.addAll(tempMessages)
    }

    override fun setAdapterIfAny() {
        // The adapter holds the same list instance, so in-place clear and addAll calls become
        // visible after a notify.
        messageAdapter = AdapterMessage(this, R.layout.ui_message_list_row, messages)
        messagesListView.adapter = messageAdapter
    }

    override fun showHideFooter() {

    }

    override fun initializeDbMessagesTask(direction: Int) {
        // The offset is the number of rows already shown, or 0 before the adapter is set.
        fetchDBMessagesTask = FetchAllDBMessagesTask(this, messageAdapter?.count ?: 0, 7, "messages", direction, "Sent")
    }

    override fun initializeResyncMessagesTask() {
        reSyncMessagesTask = AsyncTaskResyncAllMessages(this, 7, "messages", "Sent")
    }

    override fun initializeDeleteMessageTask(messageToDelete: SavedMessage) {
        deleteMessageTask = DeleteMessageTask(this, 7, true, messageToDelete)
    }

    override fun initializeRestoreMessageTask(messageToRestore: SavedMessage) {

    }

    override fun loadSearchMessages() {
        // Requests the page after the ones already loaded, 15 messages per page
        viewModel.searchFromServer(searchView.query.toString(), ceil(messages.size.toDouble() / 15).toInt() + 1)
    }

    private val util by lazy { SearchUtil() }

    /**
     * NewInstanceFactory creates a plain instance that is not kept in the activity's
     * ViewModelStore, so it is rebuilt whenever the activity is.
     */
    private val viewModel by lazy {
        ViewModelProvider.NewInstanceFactory().create(SentMessagesViewModel::class.java)
    }

    /**
     * All SentMessages instances are equal and share the fixed hash 7, which keeps equals and
     * hashCode consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is SentMessages
    }

    override fun hashCode(): Int {
        return 7
    }
}
