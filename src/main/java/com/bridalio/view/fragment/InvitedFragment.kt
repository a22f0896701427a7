/*
 * Shows a searchable list of live groups from InvitedViewModel and opens a stream screen when a
 * group is tapped or when the fragment arguments carry a live user id. Tapping a co-host group
 * first asks the view model for the stream status. The status observer then launches
 * UpstreamActivity using the group saved in selectedGroup, while other groups go straight to
 * DownstreamActivity. onResume starts observing the live users node, shows a loading dialog until
 * the first list arrives, and schedules a timer that repeats the request; onPause undoes all
 * three.
 */
package com.bridalio.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.example.livestream.R
import com.example.livestream.databinding.FragmentInvitedBinding
import com.bridalio.customviews.LSProgressDialog
import com.bridalio.listener.LSNetworkStateListener
import com.bridalio.model.followings.AllowedLiveUser
import com.bridalio.model.followings.LiveGroup
import com.bridalio.model.upstream.TaskStatus
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.LSServiceUtility
import com.bridalio.utilities.NetworkUtility
import com.bridalio.view.activity.DownstreamActivity
import com.bridalio.view.activity.UpstreamActivity
import com.bridalio.view.adapter.LiveGroupAdapter
import com.bridalio.viewmodel.InvitedViewModel
import java.io.Serializable
import java.util.Timer
import java.util.TimerTask

class InvitedFragment : LSDashboardBaseFragment(R.layout.fragment_invited), LSNetworkStateListener {

    private var binding: FragmentInvitedBinding? = null
    private var updateTimer: Timer? = null
    /**
     * The timer's first run comes 10 seconds after onResume, then it repeats every 10 seconds.
     */
    private val updatingInterval = 10_000L
    private val startingThreshold = 10_000L
    private var errorDialog: AlertDialog? = null
    private var searchQuery: String? = null
    /**
     * Created on first use and not cancelable; only initializeAndShowFetchingDataDialog shows it.
     */
    private val loadingLiveGroupsProgressDialog by lazy {
        val alertDialog = LSProgressDialog(requireContext())
        alertDialog.setCancelable(false)
        alertDialog

    }
    private var liveGroupsList: List<LiveGroup> = listOf()
    /**
     * The first access shows the dialog. In the status observer that first access is the isShowing
     * check, so it is shown and then dismissed at once.
     */
    private val loadingStreamStatusDialog by lazy {
        val alertDialog = LSProgressDialog(requireContext())
        alertDialog.setCancelable(false)
        alertDialog.show()
        alertDialog

    }
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(InvitedViewModel::class.java)
    }

    override fun logOpenEvent() {
        LSFBAdapter.logLiveInvitedOpened(context)
    }

    /**
     * This will hold which item of the query list was selected so that stream can be opened
     */
    private var selectedGroup: LiveGroup? = null

    override fun initUI(v: View) {
    }

    companion object {

        @JvmStatic
        fun getInstance(params: Bundle?): InvitedFragment {
            val fragment = InvitedFragment()
            fragment.arguments = params
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invited, container, false)

        // The callback receives a position, which getGroup turns into a group; the S3 fetching
        // service is started before either branch runs.
        binding!!.adapter = LiveGroupAdapter(listOf()) { it ->
            val liveGroup = binding!!.adapter!!.getGroup(it)
            LSServiceUtility.startS3FetchingService(requireContext())
            if (liveGroup.amCoHost) {
                viewModel.getLivestreamStatus(liveGroup.iboID, liveGroup.streamId)
                // The status observer passes this group to UpstreamActivity.
                selectedGroup = liveGroup
            } else {
                openDownstreamActivity(liveGroup)
            }
        }

        // Each emission stores the full list and marks initial data as loaded, so later resumes
        // skip the loading dialog. It also re-applies the current search text and then toggles the
        // empty view.
        viewModel.liveGroups.observe(viewLifecycleOwner) {
            liveGroupsList = it
            setTheInitialDataLoaded(true)
            binding!!.adapter!!.setList(searchQuery, it)
            // This runs on every emission, but doActionOnPush clears the arguments, so a given
            // push bundle is acted on only once.
            doActionOnPush(arguments)
            dismissProgressDialogIfNotAlready()
            handleTheLiveGroupsList()
        }

        viewModel.liveStreamStatus.observe(viewLifecycleOwner) {

            if (loadingStreamStatusDialog.isShowing) loadingStreamStatusDialog.dismiss()
            when (it) {
                is TaskStatus.Data -> {
                    if (it.data) {
                        val intent = Intent()
                        intent.setClass(requireContext(), UpstreamActivity::class.java)
                        intent.putExtra(
                            "host_ibo",
                            selectedGroup!!.liveUser as Serializable
                        )
                        requireContext().startActivity(intent)
                    } else {
                        showStreamNotAccessibleDialog()
                    }
                }
                is TaskStatus.Error -> showStreamNotAccessibleDialog()
                is TaskStatus.Loading -> loadingStreamStatusDialog.show(
                    getString(R.string.please_wait_msg),
                    getString(R.string.checking_stream_status)
                )
            }
        }

        return binding!!.root
    }

    private fun handleTheLiveGroupsList() {
        // Visibility depends on the unfiltered list, so a search with no matches does not show the
        // empty view.
        binding!!.noLiveGroups.visibility =
            if (liveGroupsList.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun initializeAndShowFetchingDataDialog() {
        // The dialog appears only before the first list has arrived and while the network is
        // available; otherwise the empty view is refreshed right away.
        if (!isTheInitialDataLoaded() && NetworkUtility.isNetworkAvailable(requireContext()))
            loadingLiveGroupsProgressDialog.show(
                getString(R.string.please_wait_msg), getString(R.string.fetching_Live_Groups)
            )
        else handleTheLiveGroupsList()
    }

    private fun dismissProgressDialogIfNotAlready() {
        if (loadingLiveGroupsProgressDialog.isShowing) loadingLiveGroupsProgressDialog.dismiss()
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
        // Asks the view model about the live user id and observes the answer. Removing the old
        // observers first stops repeated calls from stacking observers.
        if (bundle != null && bundle.get("live_user_id") != null) {
            viewModel.shouldOpenStreamOnPush(bundle.get("live_user_id") as String)
            viewModel.allowedLiveUser.removeObservers(viewLifecycleOwner)
            viewModel.allowedLiveUser.observe(viewLifecycleOwner) {
                // A null access status is treated as a stream that has ended.
                if (it.accessStatus != null)
                    openStreamingActivity(it)
                else {
                    showErrorMessageIfNotAlready()
                }
            }
        }
        arguments = null
    }

    private fun openStreamingActivity(liveUser: AllowedLiveUser) {
        val intent = Intent()
        val openingActivity =
            if (liveUser.accessStatus == "co_host") UpstreamActivity::class.java else DownstreamActivity::class.java
        intent.setClass(requireContext(), openingActivity)
        intent.putExtra("host_ibo", liveUser.liveUserDTO as Serializable)
        startActivity(intent)
    }

    private fun showErrorMessageIfNotAlready() {
        // Returns early so a second error dialog is not opened on top of a visible one.
        if (errorDialog != null && errorDialog!!.isShowing) return
        errorDialog = AlertDialogAndToastUtility.getAlertDialogueWithPositiveButton(
            requireContext(), getString(R.string.stream_already_ended), null
        )
        if (errorDialog != null) {
            errorDialog!!.show()
        }
    }

    fun updateFragmentArguments(bundle: Bundle?) {
        // The stored bundle is acted on at the next liveGroups emission through doActionOnPush.
        arguments = bundle
    }

    private fun startUpdatingLiveUserUpdatedTime() {
        // A new Timer is made on each resume. Its task runs on the timer's own background thread,
        // not the main thread.
        updateTimer = Timer()
        updateTimer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                viewModel.observeLiveUsersNode()
            }
        }, startingThreshold, updatingInterval)
    }

    private fun stopUpdatingLiveUserUpdatedTime() {
        // Expects onResume to have created the timer first. cancel stops future runs, and purge
        // drops the cancelled task.
        updateTimer!!.cancel()
        updateTimer!!.purge()
    }

    override fun onQueryTextSubmit(query: String?): Boolean = search(query)

    override fun onQueryTextChange(newText: String?): Boolean {
        return search(newText)
    }

    /**
     * Always reports the query as handled. Before the binding exists, the text is neither stored
     * nor applied.
     */
    private fun search(newText: String?): Boolean {
        binding?.let {
            searchQuery = newText
            it.adapter!!.search(newText)
        }
        return true
    }

    private fun showStreamNotAccessibleDialog() {
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveButton(
            requireContext(),
            getString(R.string.error_cohost_not_allowed)
        ) { _, _ -> }
    }

    override fun onNetworkConnected() {
        // Restarts observation when connectivity returns; on disconnect the loading dialog is
        // hidden and the empty view refreshed.
        viewModel.observeLiveUsersNode()
    }

    override fun onNetworkDisconnected() {
        dismissProgressDialogIfNotAlready()
        handleTheLiveGroupsList()
    }

    private fun openDownstreamActivity(group: LiveGroup) {
        val intent = Intent(requireContext(), DownstreamActivity::class.java)
        // The downstream screen receives the group's liveUser under the same "host_ibo" key that
        // the upstream paths use.
        intent.putExtra("host_ibo", group.liveUser as Serializable)
        requireContext().startActivity(intent)
    }
}
