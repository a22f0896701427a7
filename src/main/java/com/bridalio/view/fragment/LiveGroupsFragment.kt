/*
 * Shows a list of live groups from the LiveGroupsViewModel's LiveData in an adapter, with a
 * blocking progress dialog until the first list arrives and a "no live groups" label when the list
 * is empty. While resumed, the view model observes the live users node, and a timer repeats that
 * call every 10 seconds. Pausing stops both. Push arguments carrying a live user id are checked
 * through the view model, which either opens DownstreamActivity or shows a single error dialog.
 * Search text is stored so that each new list emission is filtered again.
 */
package com.bridalio.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.example.livestream.R
import com.example.livestream.databinding.FragmentLiveGroupsBinding
import com.bridalio.constants.LSBundleConstants
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.listener.LSNetworkStateListener
import com.bridalio.model.followings.AllowedLiveUser
import com.bridalio.model.followings.LiveGroup
import com.bridalio.model.upstream.LiveUserDTO
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.NetworkUtility
import com.bridalio.view.activity.DownstreamActivity
import com.bridalio.view.adapter.LiveGroupAdapter
import com.bridalio.viewmodel.LiveGroupsViewModel

import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class LiveGroupsFragment : LSDashboardBaseFragment(R.layout.fragment_live_groups), LSNetworkStateListener {
    internal lateinit var binding: FragmentLiveGroupsBinding
    private var errorDialog: AlertDialog? = null
    private var loadingLiveGroupsProgressDialog: LSProgressDialog? = null
    /**
     * Last query typed by the user, kept so each fresh list from the view model is passed to the
     * adapter with the same filter.
     */
    private var searchQuery: String? = null
    private var updateTimer: Timer? = null
    /**
     * Period between timer runs: 10 * 1000 = 10000 ms.
     */
    private val updatingInterval: Long = (10 * 1000).toLong()
    /**
     * Delay before the first timer run after onResume, also 10000 ms.
     */
    private val startingThreshold: Long = (10 * 1000).toLong()
    private var liveGroupsList: List<LiveGroup> = emptyList()
    override fun initUI(v: View) {
    }

    override fun logOpenEvent() {
        LSFBAdapter.logLiveInvitedOpened(context)
    }


    /**
     * Built on first access, which happens in onCreateView. The activity must be attached by then,
     * or `activity!!` throws.
     */
    private val viewModel: LiveGroupsViewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(LiveGroupsViewModel::class.java)
    }

    companion object {
        /**
         * Static factory method for getting instance of this fragment
         * @param params- [Bundle]
         */
        @JvmStatic
        fun getInstance(params: Bundle?): LiveGroupsFragment {
            val fragment = LiveGroupsFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_groups, container, false)
        binding.adapter = LiveGroupAdapter(emptyList())
        // Order matters here. Marking the data as loaded stops later onResume calls from showing
        // the dialog again. doActionOnPush runs only after the list is set. The empty label is
        // updated last, from the stored list.
        viewModel.liveGroups.observe(viewLifecycleOwner, Observer { liveGroups ->
            liveGroupsList = liveGroups
            setTheInitialDataLoaded(true)
            binding.adapter!!.setList(searchQuery, liveGroups)
            doActionOnPush(arguments)
            dismissProgressDialogIfNotAlready()
            handleTheLiveGroupsList()
        })
        return binding.root
    }

    /**
     * This method is responsible for showing the 'no live groups' message
     */
    private fun handleTheLiveGroupsList() {
        // Both branches look up the same TextView, so requireView() means this may only run while
        // the fragment has a view.
        if (liveGroupsList.isEmpty()) {
            val textView = requireView().findViewById<TextView>(R.id.no_live_groups)
            textView.visibility = View.VISIBLE
        } else {
            val textView = requireView().findViewById<TextView>(R.id.no_live_groups)
            textView.visibility = View.GONE
        }
    }

    /**
     * The non-cancellable dialog appears only before the first emission and only when the network
     * is up. In that case it returns early and leaves the empty label alone until data arrives.
     * Otherwise the label is refreshed from the current list.
     */
    private fun initializeAndShowFetchingDataDialog() {
        if (!isTheInitialDataLoaded()) {
            if (NetworkUtility.isNetworkAvailable(context!!)) {
                loadingLiveGroupsProgressDialog = LSProgressDialog(context!!)
                loadingLiveGroupsProgressDialog!!.setCancelable(false)
                loadingLiveGroupsProgressDialog!!.show()
                loadingLiveGroupsProgressDialog!!.setTitle(getString(R.string.please_wait_msg))
                loadingLiveGroupsProgressDialog!!.setMessage(getString(R.string.fetching_Live_Groups))
                return
            }
        }
        handleTheLiveGroupsList()
    }

    private fun dismissProgressDialogIfNotAlready() {
        if (loadingLiveGroupsProgressDialog != null && loadingLiveGroupsProgressDialog!!.isShowing) {
            loadingLiveGroupsProgressDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        initializeAndShowFetchingDataDialog()
        viewModel.observeLiveUsersNode()
        startUpdatingLiveUserUpdatedTime()
    }

    override fun onPause() {
        super.onPause()
        dismissProgressDialogIfNotAlready()
        viewModel.stopObservingFirebase()
        stopUpdatingLiveUserUpdatedTime()
    }

    fun doActionOnPush(bundle: Bundle?) {
        // The value under the live user id key is cast to String, so a value of any other type
        // throws here.
        if (bundle != null && bundle[LSBundleConstants.getLIVE_USER_ID()] != null) {
            viewModel.shouldOpenStreamOnPush(bundle[LSBundleConstants.getLIVE_USER_ID()] as String)
            val allowedLiveUser = viewModel.allowedLiveUser
            allowedLiveUser.observe(this@LiveGroupsFragment.viewLifecycleOwner, Observer { allowedLiveUser: AllowedLiveUser ->
                if (allowedLiveUser.isAllowed) {
                    openDownstreamActivity(allowedLiveUser.liveUserDTO)
                } else {
                    showErrorMessageIfNotAlready()
                }
            })
        }
        // Arguments are cleared so the same push is not handled again on the next list emission.
        arguments = null
    }

    private fun openDownstreamActivity(liveUser: LiveUserDTO?) {
        val intentToDownstreamActivity = Intent(context, DownstreamActivity::class.java)
        // The live user is passed under the "live_user" extra as a Serializable.
        intentToDownstreamActivity.putExtra("live_user", liveUser as Serializable?)
        context!!.startActivity(intentToDownstreamActivity)
    }

    private fun showErrorMessageIfNotAlready() {
        // Returns early so repeated denials do not stack several dialogs.
        if (errorDialog != null && errorDialog!!.isShowing) {
            return
        }
        errorDialog = AlertDialogAndToastUtility.getAlertDialogueWithPositiveButton(context!!, getString(R.string.stream_already_ended), null)
        errorDialog?.show()
    }

    /**
     * Stores a new push bundle. It is acted on the next time the live groups observer fires and
     * calls doActionOnPush.
     */
    fun updateFragmentArguments(bundle: Bundle?) {
        arguments = bundle
    }

    /**
     * A new Timer is created on every resume. TimerTask.run executes on the timer's own background
     * thread, first after startingThreshold and then every updatingInterval.
     */
    private fun startUpdatingLiveUserUpdatedTime() {
        updateTimer = Timer()
        updateTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                viewModel.observeLiveUsersNode()
            }
        }, startingThreshold, updatingInterval)
    }

    private fun stopUpdatingLiveUserUpdatedTime() {
        // Assumes startUpdatingLiveUserUpdatedTime already ran, which onResume guarantees before
        // onPause. cancel stops future runs, and purge drops cancelled tasks from the queue.
        updateTimer!!.cancel()
        updateTimer!!.purge()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return search(query)
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return search(newText)
    }

    private fun search(newText: String?): Boolean {
        // Search callbacks can arrive before onCreateView has set the binding. In that case the
        // query is neither stored nor applied. The method always returns true.
        if (::binding.isInitialized) {
            searchQuery = newText
            binding.adapter!!.search(newText)
        }
        return true
    }

    /**
     * Reconnecting restarts observation so the list can refresh.
     */
    override fun onNetworkConnected() {
        viewModel.observeLiveUsersNode()
    }

    /**
     * Without a network no data will arrive, so the dialog is closed and the empty label is shown
     * or hidden from the current list.
     */
    override fun onNetworkDisconnected() {
        dismissProgressDialogIfNotAlready()
        handleTheLiveGroupsList()
    }
}
