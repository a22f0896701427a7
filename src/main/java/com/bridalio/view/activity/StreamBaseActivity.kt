/*
 * Holds the views, lists and helpers that streaming screens share: the comment, viewer and
 * reaction lists, the counters and comment list that display them, and a network-loss dialog and
 * timer. Subclasses assign the view fields, fill the lists and implement the abstract hooks. The
 * update methods copy list contents or sizes into the views and do nothing when a list is null,
 * but the count methods expect their TextViews to be assigned.
 */
package com.bridalio.view.activity

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.model.comments.CommentDTO
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.view.adapter.LiveCommentsRVAdapter
import java.util.Timer

abstract class StreamBaseActivity : AppCompatActivity() {

    /**
     * In milliseconds, so 15000 is 15 seconds.
     */
    protected val networkDisconnectionThreshold = 15000L

    protected var streamEndOverlay: RelativeLayout? = null
    protected var networkDisconnectDialog: LSProgressDialog?= null
    protected var networkTimeoutTimer: Timer? = null

    /**
     * The lists start empty but are nullable, and a null list makes the matching update method do
     * nothing.
     */
    protected var liveViewersList : ArrayList<ViewersDTO>? = ArrayList()
    protected var allViewersList : ArrayList<ViewersDTO>? = ArrayList()
    protected var commentsList : ArrayList<CommentDTO>? = ArrayList()
    protected var reactionsList : ArrayList<ReactionDTO>? = ArrayList()

    protected var commentsRecyclerView: RecyclerView? = null
    protected var viewersCount: TextView? = null
    protected var reactionsCount: TextView? = null

    protected var finishButton: Button? = null
    protected var commentInput: EditText? = null
    protected var commentsInputContainer: RelativeLayout? = null
    protected var commentSendBtn: ImageButton? = null

    protected var liveCommentsRVAdapter: LiveCommentsRVAdapter? = null

    protected abstract fun showProgressDialogue()
    protected abstract fun initRVAdapter()
    protected abstract fun observeViewModel()

    protected fun setupRV() {
        commentsRecyclerView?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // The subclass must assign liveCommentsRVAdapter here, because the next line attaches
        // whatever that field holds, including null.
        initRVAdapter()
        commentsRecyclerView?.adapter = liveCommentsRVAdapter
    }

    protected fun initializeNetworkNotAvailableDialog() {
        // Must run before showNetworkNotAvailableDialog, which does nothing while this field is
        // null.
        networkDisconnectDialog = LSProgressDialog(this)
        // Not cancelable, so back or an outside touch cannot dismiss it.
        networkDisconnectDialog!!.setCancelable(false)
    }

    protected fun showNetworkNotAvailableDialog() {
        networkDisconnectDialog?.show()
        networkDisconnectDialog?.setMessage(getString(R.string.error_network_unavailable_trying_again))
    }

    protected fun updateCommentsRV() {
        if (commentsList != null) {
            // Passes the list itself, not a copy.
            liveCommentsRVAdapter?.setComments(commentsList!!)
            // Skips the scroll when the list is empty, because size minus one would be -1. With 5
            // comments it scrolls to position 4.
            if (commentsList!!.isNotEmpty()) {
                // Keep the newest comment in view
                commentsRecyclerView?.layoutManager?.scrollToPosition(commentsList!!.size - 1)
            }
        }
    }

    /**
     * Open, so subclasses can replace how the viewer count is shown.
     */
    open fun updateViewersCount() {
        if (liveViewersList != null) {
            // Throws if viewersCount was never assigned.
            viewersCount!!.text = liveViewersList!!.size.toString()
        }
    }

    protected fun updateReactionsCount() {
        if (reactionsList != null) {
            reactionsCount!!.text = reactionsList!!.size.toString()
        }
    }

    protected open fun showStreamEndOverlay() {
        // Posts to the UI thread, so callers on background threads can use it.
        runOnUiThread {
            streamEndOverlay!!.visibility = View.VISIBLE
        }
    }
}
