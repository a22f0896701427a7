/*
 * Holds one video tile per stream participant, keyed by userId, and attaches the matching local or
 * remote stream into each tile's root view through StreamingUtility when bound. Adding an already
 * listed remote participant replaces its entry and carries its addCount forward. Removal drops the
 * row only once isLastStream reports true, and otherwise calls decrementAddCount on the listed
 * entry.
 */
package com.bridalio.view.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.example.livestream.databinding.VideoViewBinding
import com.bridalio.model.upstream.StreamParticipant

class CoHostAdapter :
    RecyclerView.Adapter<CoHostAdapter.ViewHolder>() {

    private val coHosts = ArrayList<StreamParticipant>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<VideoViewBinding>(
            LayoutInflater.from(parent.context),
            R.layout.video_view,
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val leaveRequest = coHosts[position]
        holder.bind()

        val context = holder.binding.root.context
        val streamingUtility = StreamingUtility.getInstance(context)
        if (leaveRequest.isLocal) {
            streamingUtility.attachLocalStream(holder.binding.root as ViewGroup)
        } else {
            streamingUtility.attachRemoteStream(
                holder.binding.root as ViewGroup,
                leaveRequest
            )
        }
    }

    override fun getItemCount() = coHosts.size

    fun addCoHost(coHost: StreamParticipant) {
        if (containsCoHost(coHost.userId)) {
            val index = coHosts.indexOfFirst { it.userId == coHost.userId }
            val obsoleteCoHost = coHosts[index]
            // An existing local entry is kept as it is; the incoming object is ignored and nothing
            // is notified.
            if (!obsoleteCoHost.isLocal) {
                val addCount = obsoleteCoHost.addCount
                (1..addCount).forEach { coHost.incrementAddCount() }
                coHosts[index] = coHost
                notifyItemChanged(index)
            }
        } else {
            coHosts.add(coHost)
            notifyItemInserted(coHosts.indexOf(coHost))
        }
    }

    fun removeCoHost(coHost: StreamParticipant) {
        val index = coHosts.indexOfFirst { it.userId == coHost.userId }
        // Removing a userId that is not listed does nothing.
        if (index != -1) {
            val obsoleteCoHost = coHosts[index]
            if (obsoleteCoHost.isLastStream()) {
                coHosts.removeAt(index)
                notifyItemRemoved(index)
            } else {
                obsoleteCoHost.decrementAddCount()
            }
        }
    }

    fun containsCoHost(memberId: String): Boolean {
        return coHosts.any { it.userId == memberId }
    }

    fun getCoHostIndex(memberId: String): Int {
        return coHosts.indexOfFirst { it.userId == memberId }
    }

    class ViewHolder(
        val binding: VideoViewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // Marked non-recyclable, so a holder whose root has had a stream attached by
            // onBindViewHolder is not put back in the pool for reuse with another participant.
            setIsRecyclable(false)
        }

        fun bind() {
            binding.executePendingBindings()
        }
    }
}
