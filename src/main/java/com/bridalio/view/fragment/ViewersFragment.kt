/*
 * Lists the viewers of the stream of the hosting LSDetailsActivity, or shows a "no viewers" text
 * when there are none. onViewCreated gets the stream ID from the activity, looks up the views,
 * sets up the adapter, and then requests viewers and observes the view model's LiveData. Each
 * value arriving updates the stored list and toggles the list and the empty text.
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
import com.bridalio.model.upstream.ViewersDTO
import com.bridalio.view.activity.LSDetailsActivity
import com.bridalio.view.adapter.ViewersRVAdapter
import com.bridalio.viewmodel.ViewersViewModel

class ViewersFragment : LSDashboardBaseFragment(R.layout.fragment_viewers) {
    companion object {
        fun getInstance(params: Bundle?): ViewersFragment {
            val fragment = ViewersFragment()
            fragment.arguments = params
            return fragment
        }
    }

    /**
     * Filled from the activity before observeViewModel, which fails with !! if it is still null.
     */
    private var streamID: String? = null
    private var viewModel: ViewersViewModel? = null
    private var viewersList = ArrayList<ViewersDTO>()
    private var viewersRVAdapter: ViewersRVAdapter? = null

    private var viewersListRV: RecyclerView? = null
    private var noViewersTV: TextView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getIntentData()
        initUI(view)
        // Must run after initUI, because it reads the RecyclerView that initUI found.
        setupRV()
        observeViewModel()
    }

    private fun getIntentData() {
        streamID = (activity as LSDetailsActivity).getStreamID()
    }

    override fun initUI(v: View) {
        viewersListRV = v.findViewById(R.id.rv_viewers)
        noViewersTV = v.findViewById(R.id.tv_no_viewers)
    }

    private fun setupRV() {
        viewersListRV?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        viewersRVAdapter = ViewersRVAdapter(context!!, viewersList)
        viewersListRV?.adapter = viewersRVAdapter
    }

    private fun observeViewModel() {
        val factory = ViewersViewModel.Factory(activity!!.application)
        viewModel = ViewModelProviders.of(this, factory)[ViewersViewModel::class.java]
        // The request is sent before observing, so the observer may receive a value already held
        // by the LiveData as well as the loaded one.
        viewModel?.getViewers(streamID!!)
        viewModel!!.viewersLiveData?.observe(viewLifecycleOwner, Observer<ArrayList<ViewersDTO>> {
            // A null value leaves viewersList unchanged but is treated as empty below.
            if (it != null) {
                viewersList = it
            }

            if (it == null || it.isEmpty()) {
                viewersListRV?.visibility = View.GONE
                noViewersTV?.visibility = View.VISIBLE
            } else {
                viewersListRV?.visibility = View.VISIBLE
                noViewersTV?.visibility = View.GONE

                // Only a non-empty list reaches the adapter; an empty one just hides the
                // RecyclerView and leaves the adapter's items in place.
                viewersRVAdapter?.setViewersList(viewersList)
            }
        })
    }

    override fun logOpenEvent() {

    }

    override fun onQueryTextSubmit(query: String?) = false

    override fun onQueryTextChange(newText: String?) = false
}
