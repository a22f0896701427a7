/*
 * Shows the reactions for the stream of the hosting LSDetailsActivity as a vertical list, or a "no
 * reactions" text when there are none. onViewCreated reads the stream ID, finds the views,
 * attaches the adapter, then starts loading through the view model and observes its LiveData. Each
 * value replaces the fragment's list and switches which of the two views is visible.
 */
package com.bridalio.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.livestream.R
import com.bridalio.model.reactions.ReactionDTO
import com.bridalio.view.activity.LSDetailsActivity
import com.bridalio.view.adapter.ReactionsRVAdapter
import com.bridalio.viewmodel.ReactionsViewModel

class ReactionsFragment: LSDashboardBaseFragment(R.layout.fragment_reactions) {
    companion object {
        fun getInstance(params: Bundle?): ReactionsFragment {
            val fragment = ReactionsFragment()
            fragment.arguments = params
            return fragment
        }
    }

    /**
     * Taken from the activity, not from the arguments bundle, and must be non-null by the time
     * observeViewModel asserts it with !!.
     */
    private var streamID: String? = null
    private var viewModel: ReactionsViewModel? = null
    private var reactionsList = ArrayList<ReactionDTO>()
    private var reactionsRVAdapter: ReactionsRVAdapter? = null

    private var reactionsListRV: RecyclerView? = null
    private var noReactionsTV: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: observeViewModel needs streamID, and the views and adapter must exist
        // before the first LiveData value arrives.
        getIntentData()
        initUI(view)
        setupRV()
        observeViewModel()
    }

    private fun getIntentData() {
        // The cast throws ClassCastException if any other activity hosts this fragment.
        streamID = (activity as LSDetailsActivity).getStreamID()
    }

    override fun initUI(v: View) {
        reactionsListRV = v.findViewById(R.id.rv_reactions)
        noReactionsTV = v.findViewById(R.id.tv_no_reactions)
    }

    private fun setupRV() {
        reactionsListRV?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        reactionsRVAdapter = ReactionsRVAdapter(context!!, reactionsList)
        reactionsListRV?.adapter = reactionsRVAdapter
    }

    private fun observeViewModel() {
        val factory = ReactionsViewModel.Factory(activity!!.application)
        // Scoped to this fragment, so the same view model is returned while the fragment lives,
        // yet getReactions is still called on every view creation.
        viewModel = ViewModelProviders.of(this, factory)[ReactionsViewModel::class.java]
        viewModel?.getReactions(streamID!!)
        // Bound to viewLifecycleOwner, so delivery stops when the view is destroyed and a
        // recreated view holds only its own observer.
        viewModel!!.reactionsLiveData?.observe(viewLifecycleOwner, Observer<ArrayList<ReactionDTO>> {
            if (it != null) {
                reactionsList = it
            }

            if (it == null || it.isEmpty()) {
                reactionsListRV?.visibility = View.GONE
                noReactionsTV?.visibility = View.VISIBLE
            } else {
                reactionsListRV?.visibility = View.VISIBLE
                noReactionsTV?.visibility = View.GONE

                // The adapter only receives non-empty lists; when an empty list arrives it keeps
                // its old rows while the list view is hidden.
                reactionsRVAdapter?.setReactionsList(reactionsList)
            }
        })
    }

    override fun logOpenEvent() {

    }

    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?) = false
}
