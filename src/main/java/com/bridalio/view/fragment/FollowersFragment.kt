/*
 * Shows the user's followers in a list, or an empty-state message when there are none. Views, the
 * adapter and the progress dialog are built in onViewCreated, and the view model is then fetched
 * and observed in onActivityCreated. Each emission updates the list, closes the dialog and stops
 * the swipe spinner. Refreshes are forced on every resume and on each swipe, and search text is
 * passed to the adapter's filter.
 */
package com.bridalio.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.livestream.R
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.model.followers.FollowerDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.view.adapter.FollowersRVAdapter
import com.bridalio.viewmodel.FollowersViewModel

class FollowersFragment : LSDashboardBaseFragment(R.layout.followers_fragment) {

    private var listRV: RecyclerView? = null
    private var noFollowerMessageTV: TextView? = null
    private var viewModel: FollowersViewModel? = null
    private var followersAdapter: FollowersRVAdapter? = null
    /**
     * Starts empty and is handed to the adapter when it is created; later emissions replace it and
     * reach the adapter through setFollowers.
     */
    private var followerDTOs:ArrayList<FollowerDTO> = ArrayList()
    private var swipeRefreshContainer: SwipeRefreshLayout? = null
    private var progressDialog: LSProgressDialog? = null

    companion object {
        fun getInstance(params: Bundle?): FollowersFragment {
            val fragment = FollowersFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
        setupRV()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment returns to the foreground, after onActivityCreated has
        // already assigned the view model.
        viewModel?.performForcedRefresh()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProviders.of(this, FollowersViewModel.Factory(activity!!.application)).get(
            FollowersViewModel::class.java)
        observeViewModel(viewModel!!)
    }

    private fun observeViewModel(viewModel: FollowersViewModel) {
        // Bound to the view lifecycle so the observer goes away with the view; the non-null
        // assertions below depend on onViewCreated having already built the views.
        viewModel.followersLiveData?.observe(viewLifecycleOwner, Observer { followerDTOs ->
            if (null != followerDTOs) {
                this.followerDTOs = followerDTOs
                // An empty list only toggles visibility, so the adapter keeps its previous rows
                // while hidden.
                if(this.followerDTOs.isEmpty()){
                    noFollowerMessageTV!!.visibility = View.VISIBLE
                    listRV!!.visibility = View.GONE
                }else{
                    followersAdapter!!.setFollowers(followerDTOs)
                    noFollowerMessageTV!!.visibility = View.GONE
                    listRV!!.visibility = View.VISIBLE
                }
            }
            // Runs even for a null emission, so any emission closes the non-cancelable dialog.
            progressDialog!!.dismiss()
            swipeRefreshContainer?.isRefreshing = false
        })
    }

    private fun setupRV() {
        listRV!!.layoutManager = LinearLayoutManager(context)
        followersAdapter = FollowersRVAdapter(context!!, followerDTOs)

        listRV!!.adapter = followersAdapter
    }

    override fun initUI(v: View) {
        listRV = v.findViewById(R.id.followers_rv)
        noFollowerMessageTV = v.findViewById(R.id.no_follower_msg)
        progressDialog = LSProgressDialog(context!!).apply {
            setCancelable(false)
        }
        // The dialog is only shown while the fragment is visible.
        if (isFragmentVisible()) {
            progressDialog?.show()
            progressDialog?.setTitle(getString(R.string.please_wait_msg))
            progressDialog?.setMessage(getString(R.string.loading_followers_msg))
        }

        swipeRefreshContainer = v.findViewById(R.id.followers_swipe_refresh)
        setListeners()
    }

    private fun setListeners() {
        // The view model is read when the swipe happens, because it is assigned after this
        // listener is set.
        swipeRefreshContainer?.setOnRefreshListener { viewModel?.performForcedRefresh() }
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return search(query)
    }

    override fun onQueryTextChange(query: String): Boolean {
        return search(query)
    }

    private fun search(query: String): Boolean {
        followersAdapter!!.filter.filter(query)
        // Returning true marks both submitted and changed queries as handled.
        return true
    }

    override fun logOpenEvent() {
        LSFBAdapter.logLiveFollowersOpened(context)
    }
}
