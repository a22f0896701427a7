/*
 * Shows the signed-in user's own streams in two lists, one for following streams and one for
 * custom-group streams, fed by LiveData from MyStreamsViewModel after this fragment tells it to
 * start its remote listener. onViewCreated must bind the view first, then wire the buttons, show
 * or hide the go-live holders, read user data, attach both adapters and finally observe. Going
 * live with followers starts UpstreamActivity directly. Going live with a custom group runs a
 * chain of ListingActivity results that collects a group and, in the multi case, co-hosts. Row
 * clicks from both adapters arrive in onClick with the stream held in the view tag.
 */
package com.bridalio.view.fragment

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.example.livestream.databinding.MyStreamsFragmentBinding
import com.bridalio.misc.LiveStreamConfigurations
import com.bridalio.model.mystrean.LiveStreamDTO
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.UserGroup
import com.bridalio.tracker.LSFBAdapter
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.utilities.LSDateUtility
import com.bridalio.utilities.LSServiceUtility
import com.bridalio.utilities.NetworkUtility
import com.bridalio.view.activity.LSCommentsActivity
import com.bridalio.view.activity.LSDetailsActivity
import com.bridalio.view.activity.RecordedStreamActivity
import com.bridalio.view.activity.UpstreamActivity
import com.bridalio.view.activity.listing.Listing
import com.bridalio.view.activity.listing.ListingActivity
import com.bridalio.view.adapter.LiveStreamsRVAdapter
import com.bridalio.viewmodel.MyStreamsViewModel

/**
 * Acts as the one click listener for its own go-live buttons and for the rows of both adapters,
 * which receive this fragment as listener; onClick tells them apart by view id.
 */
class MyStreamsFragment : LSDashboardBaseFragment(R.layout.my_streams_fragment),
    View.OnClickListener {

    companion object {
        /**
         * The given bundle becomes the fragment's arguments unchanged, and null leaves it without
         * arguments.
         */
        fun getInstance(params: Bundle?): MyStreamsFragment =
            MyStreamsFragment().apply { arguments = params }
    }

    /**
     * Set only between onViewCreated and onDestroyView; reading binding outside that window throws
     * a NullPointerException through the !! below.
     */
    private var _binding: MyStreamsFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Both adapters are created lazily on first use and held by the fragment, so they outlive a
     * destroyed view and are reattached to the new RecyclerViews when the view is rebuilt.
     */
    private val followingLiveStreamsRVAdapter by lazy {
        LiveStreamsRVAdapter(requireContext(), null, this, canDeleteStream = true)
    }
    private val customLiveStreamsRVAdapter by lazy {
        LiveStreamsRVAdapter(requireContext(), null, this, canDeleteStream = true)
    }
    /**
     * Each list keeps the last value its LiveData emitted, so the other section's observer can
     * check it before deciding whether to show tvNoStreams.
     */
    private var followingLiveStreamsList = ArrayList<LiveStreamDTO>()
    private var customLiveStreamsList = ArrayList<LiveStreamDTO>()

    /**
     * This is fetched from this fragment's ViewModelStore, so it is kept across configuration
     * changes. Its Firebase listener is stopped in onDestroy rather than onDestroyView.
     */
    private val viewModel: MyStreamsViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(MyStreamsViewModel::class.java)
    }

    /**
     * Empty until initUserData runs in onViewCreated; the detail, comments and recorded-stream
     * intents send these values.
     */
    private var userID: String = ""
    private var userName: String = ""

    /**
     * Goes through binding on every access, so it is only valid while the view exists.
     */
    private val followingLiveStreamsListRV get() = binding.rvStreamsFollowing

    private val configurations by lazy { LiveStreamConfigurations.getInstance(requireContext()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = MyStreamsFragmentBinding.bind(view)
        setListeners()
        setupUI()
        initUserData()
        setupFollowingRV()
        setupCustomRV()
        observeViewModel()
    }

    private fun initUserData() {
        // Throws if the configuration holds no member id or user name, before any RecyclerView or
        // observer is set up.
        userID = configurations.memberId!!
        userName = configurations.userName!!
    }

    override fun initUI(v: View) {
    }

    private fun canGoLiveWithFollowers(): Boolean {
        return configurations.isCommissionedUser
    }

    private fun canGoLiveWithCustom(): Boolean {
        return configurations.canGoLiveWithCustom
    }

    private fun getListingIntent(): Intent =
        Intent(requireContext(), ListingActivity::class.java)

    /**
     * Each go-live holder shows only when its configuration flag is true, so a user with neither
     * flag sees no go-live buttons.
     */
    private fun setupUI() {
        binding.goLiveFollowersHolder.visibility =
            if (canGoLiveWithFollowers()) View.VISIBLE else View.GONE
        binding.goLiveCustomHolder.visibility =
            if (canGoLiveWithCustom()) View.VISIBLE else View.GONE
    }

    private fun setListeners() {
        binding.goLiveWithFollowersButton.setOnClickListener(this)
        binding.goLiveWithCustomButton.setOnClickListener(this)
    }

    private fun setupFollowingRV() {
        followingLiveStreamsListRV.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = followingLiveStreamsRVAdapter
        }
    }

    private fun setupCustomRV() {
        binding.rvStreamsCustom.apply {
            layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = customLiveStreamsRVAdapter
        }
    }

    /**
     * The listener is started before the observers attach. The matching stop call is in onDestroy,
     * not in onDestroyView.
     */
    private fun observeViewModel() {
        viewModel.observerLiveStreamListOnFB()
        observeFollowingStreams()
        observeCustomGroupStreams()
    }

    private fun observeFollowingStreams() {
        // Bound to viewLifecycleOwner, so the observer is removed at onDestroyView and touching
        // binding here is valid. A null emission keeps the previous list. For example, following
        // empty and custom holding 2 streams hides the following section but leaves tvNoStreams
        // hidden.
        viewModel.followingStreams.observe(viewLifecycleOwner) { liveStreams ->
            liveStreams?.let { followingLiveStreamsList = it }
            if (followingLiveStreamsList.isNullOrEmpty()) {
                followingLiveStreamsListRV.visibility = View.GONE
                binding.followingTitle.visibility = View.GONE
                binding.followingRvBottomLine.visibility = View.GONE
                if (customLiveStreamsList.isNullOrEmpty())
                    binding.tvNoStreams.visibility = View.VISIBLE
            } else {
                followingLiveStreamsListRV.visibility = View.VISIBLE
                followingLiveStreamsRVAdapter.setLiveStreamList(followingLiveStreamsList)
                binding.followingTitle.visibility = View.VISIBLE
                binding.followingRvBottomLine.visibility = View.VISIBLE
                binding.tvNoStreams.visibility = View.GONE
            }
        }
    }

    private fun observeCustomGroupStreams() {
        viewModel.customGroupStreams.observe(viewLifecycleOwner) { liveStreams ->
            liveStreams?.let { customLiveStreamsList = it }
            // Unlike the following observer, this branch tests the emitted value itself rather
            // than the stored list.
            if (liveStreams.isEmpty()) {
                binding.customGroupsTitle.visibility = View.GONE
                binding.customRvBottomLine.visibility = View.GONE
                binding.rvStreamsCustom.visibility = View.GONE
                if (followingLiveStreamsList.isNullOrEmpty())
                    binding.tvNoStreams.visibility = View.VISIBLE
            } else {
                binding.customGroupsTitle.visibility = View.VISIBLE
                binding.tvNoStreams.visibility = View.GONE
                binding.customRvBottomLine.visibility = View.VISIBLE
                binding.rvStreamsCustom.visibility = View.VISIBLE
                customLiveStreamsRVAdapter.setLiveStreamList(liveStreams)
            }
        }
    }

    override fun logOpenEvent() {
        LSFBAdapter.logLiveMyStreamsOpened(context)
    }

    /**
     * The listener is stopped only when the fragment itself is destroyed, so it keeps running
     * while the view is torn down and rebuilt.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.stopObservingLiveStreamListOnFB()
    }

    /**
     * Clearing the binding here keeps the destroyed view hierarchy from being held by the
     * fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Submitting and typing both send the same text to the filters of both adapters, and returning
     * true marks the query as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        followingLiveStreamsRVAdapter.filter.filter(query)
        filterCustomGroupStreams(query)
        return true
    }

    override fun onQueryTextChange(newText: String): Boolean {
        followingLiveStreamsRVAdapter.filter.filter(newText)
        filterCustomGroupStreams(newText)
        return true
    }

    private fun filterCustomGroupStreams(query: String) {
        customLiveStreamsRVAdapter.filter.filter(query)
    }

    /**
     * Row buttons are expected to carry a LiveStreamDTO in their tag; the casts in the handlers
     * throw ClassCastException otherwise.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.go_live_with_followers_button -> {
                // The service start is skipped when the fragment has no context, but the streaming
                // step below still runs.
                context?.let {
                    LSServiceUtility.startS3FetchingService(it)
                }
                startStreaming()
            }

            R.id.go_live_with_custom_button -> {
                context?.let {
                    LSServiceUtility.startS3FetchingService(it)
                }
                showStreamTypeSelectionDialog()
            }

            R.id.btn_like -> {
                openDetailsActivity(view)
            }

            R.id.btn_delete_stream -> {
                showConfirmationsDialog(view.tag as LiveStreamDTO)
            }

            R.id.btn_comments -> {
                openCommentsActivity(view)
            }

            R.id.btn_play_stream -> {
                openRecordedStreamActivity(view)
            }
        }
    }

    /**
     * Alone flow: ListingActivity returns one custom group, and streaming starts with that group
     * and no co-hosts. Cancelled results or results with no data do nothing.
     */
    private val customAloneGroup =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let {
                    val group = it.getSerializableExtra("GROUP_SELECTED_FOR_LIVESTREAM") as UserGroup
                    startStreaming(group)
                }
            }
        }

    /**
     * Multi flow, step one: the chosen group is forwarded into a second ListingActivity in co-host
     * mode, whose result goes to customBroadcastGroup.
     */
    private val customMultiGroup =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let {
                    val intent = getListingIntent()
                    putListingData(intent, isCustomGroup = false)
                    val group = it.getSerializableExtra("GROUP_SELECTED_FOR_LIVESTREAM") as UserGroup
                    intent.putExtra("GROUP_SELECTED_FOR_LIVESTREAM", group)
                    customBroadcastGroup.launch(intent)
                }
            }
        }

    /**
     * Multi flow, step two: the co-hosts array and the group passed back start the stream. A
     * cancelled result or one with no data reopens the group picker in multi mode, so backing out
     * of the co-host screen returns the user to group selection.
     */
    private val customBroadcastGroup =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                it.data?.let {
                    val coHosts =
                        it.getSerializableExtra("co_hosts") as Array<CommissionedUser>
                    val group = it.getSerializableExtra("GROUP_SELECTED_FOR_LIVESTREAM") as UserGroup
                    startStreaming(group, null, coHosts)
                } ?: chooseCustomGroup(isAlone = false)
            } else
                chooseCustomGroup(isAlone = false)
        }

    /**
     * Item index 0 of custom_group_stream_types picks the alone flow, and any other index picks
     * the multi-user flow.
     */
    private fun showStreamTypeSelectionDialog() {
        AlertDialog.Builder(requireActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
            .setTitle(R.string.livestream_choice_alert_title)
            .setItems(R.array.custom_group_stream_types,
                DialogInterface.OnClickListener { _, which ->
                    chooseCustomGroup(which == 0/* is Alone */)
                })
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Both branches open the same custom-group listing and differ only in which launcher receives
     * the result.
     */
    private fun chooseCustomGroup(isAlone: Boolean) {
        if (isAlone) {
            val intent = getListingIntent()
            putListingData(intent, isCustomGroup = true)
            customAloneGroup.launch(intent)
        } else { //multi users
            val intent = getListingIntent()
            putListingData(intent, isCustomGroup = true)
            customMultiGroup.launch(intent)
        }
    }

    /**
     * All five extras switch together between custom-group text and co-host text, with the listing
     * type set to CustomGroup or CommissionedUsers to match.
     */
    private fun putListingData(intent: Intent, isCustomGroup: Boolean) {
        intent.putExtra(
            "listing_type",
            if (isCustomGroup) Listing.Type.CustomGroup else Listing.Type.CommissionedUsers
        )
        intent.putExtra(
            "title",
            getString(if (isCustomGroup) R.string.custom_group else R.string.co_hosts)
        )
        intent.putExtra(
            "hint",
            getString(if (isCustomGroup) R.string.search_by_custom_group_name else R.string.search_by_cohost_id)
        )
        intent.putExtra(
            "no_selection_error",
            getString(if (isCustomGroup) R.string.no_selection_error_custom_group else R.string.no_selection_error_cohost)
        )
        intent.putExtra(
            "header",
            getString(if (isCustomGroup) R.string.custom_group_title else R.string.co_hosts_title)
        )
    }

    /**
     * With all arguments at their default of null this is the followers path. Custom flows pass a
     * group, and the multi flow also passes co-hosts.
     */
    private fun startStreaming(
        group: UserGroup? = null,
        streamID: String? = null,
        coHosts: Array<CommissionedUser>? = null
    ) {
        // The time utility is initialised before every launch attempt, even when
        // launchUpStreamActivity later finds no network.
        LSDateUtility.initRxTrueTime(requireContext())
        launchUpStreamActivity(group, streamID, coHosts)
    }

    private fun openDetailsActivity(view: View) {
        val stream = view.getTag() as LiveStreamDTO

        // The stream goes to the details screen marked as the user's own, together with the user
        // id.
        val intentDetails = Intent(activity, LSDetailsActivity::class.java).apply {
            putExtra("stream_info", stream)
            putExtra("is_my_stream", true)
            putExtra("user_id", userID)
        }
        startActivity(intentDetails)
    }

    private fun openCommentsActivity(view: View) {
        val stream = view.getTag() as LiveStreamDTO

        val intent = Intent(activity, LSCommentsActivity::class.java).apply {
            putExtra("live_stream", stream)
            putExtra("stream_id", stream.streamID)
            putExtra("is_my_stream", true)
            putExtra("user_id", userID)
        }

        // The comments-opened event is logged before the activity starts, while the viewed event
        // in openRecordedStreamActivity is logged after it starts.
        LSFBAdapter.logMyStreamCommentsOpenedEvent(context, stream.streamID)

        startActivity(intent)
    }

    private fun openRecordedStreamActivity(view: View) {
        val stream = view.getTag() as LiveStreamDTO
        val intent = Intent(activity, RecordedStreamActivity::class.java)
        intent.apply {
            putExtra("live_stream", stream)
            putExtra("user_name", userName)
            putExtra("user_id", userID)
            putExtra("is_my_stream", true)
        }
        startActivity(intent)
        LSFBAdapter.logMyStreamViewedEvent(context, stream.streamID)
    }

    private fun launchUpStreamActivity(
        group: UserGroup?,
        streamID: String?,
        coHosts: Array<CommissionedUser>?
    ) {
        // With no network only a short toast is shown and nothing is launched.
        if (NetworkUtility.isNetworkAvailable(requireContext())) {
            val intent = Intent(activity, UpstreamActivity::class.java)
            intent.apply {
                // Null group, stream id or co-hosts are still put as extras, so UpstreamActivity
                // gets every key either way.
                putExtra("GROUP_SELECTED_FOR_LIVESTREAM", group)
                putExtra("stream_id", streamID)
                putExtra("co_hosts", coHosts)
            }
            startActivity(intent)
        } else {
            AlertDialogAndToastUtility.showShortToast(
                requireContext(),
                resources.getString(R.string.error_network_unavailable_ls)
            )
        }
    }

    /**
     * Only the positive button triggers the soft delete through the ViewModel and the deletion
     * event, and any other button just closes the dialog.
     */
    private fun showConfirmationsDialog(stream: LiveStreamDTO) {
        AlertDialogAndToastUtility.showAlertDialogueWithPositiveAndNegativeButton(
            requireActivity(),
            resources.getString(R.string.alert_delet_stream_msg)
        ) { dialog, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                viewModel.softDeleteRecordedStreamAndUpdateStatusOnFirebase(stream)
                LSFBAdapter.logMyStreamDeletedEvent(context, stream)
            }
        }
    }
}
