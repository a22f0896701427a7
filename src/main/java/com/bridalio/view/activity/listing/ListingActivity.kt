/*
 * Shows a searchable, selectable list loaded by ListingViewModel and returns the user's pick to
 * the calling activity. onCreate reads its setup from intent extras and passes the optional group
 * id to the view model before asking it to load. It then observes two values: the RecyclerView
 * adapter, which hides the progress bar and fills the list, and the adapter operations, which
 * later drive search and selection. A missing or empty result shows a toast and leaves the screen,
 * while pressing done checks the selection and sets a result whose extras depend on the listing
 * type.
 */
package com.bridalio.view.activity.listing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.livestream.R
import com.example.livestream.databinding.ActivityListingBinding
import com.bridalio.model.upstream.CommissionedUser
import com.bridalio.model.upstream.UserGroup
import com.bridalio.utilities.AlertDialogAndToastUtility

class ListingActivity : AppCompatActivity(R.layout.activity_listing) {
    private lateinit var binding: ActivityListingBinding
    /**
     * Built by calling the factory directly rather than through a ViewModelProvider, so each
     * activity instance gets its own view model on first access, and type must be readable from
     * the intent by then.
     */
    private val viewModel by lazy {
        ListingViewModel.Factory(type, application).create(ListingViewModel::class.java)
    }
    /**
     * The cast throws if the "listing_type" extra is absent, because null cannot be cast to the
     * non-null type.
     */
    private val type: Listing.Type by lazy {
        intent.getSerializableExtra("listing_type") as Listing.Type
    }
    /**
     * Read inside initBinding, so a missing "title" extra makes the non-null assertion throw
     * during onCreate.
     */
    private val listingTitle: String by lazy {
        intent.getStringExtra("title")!!
    }
    /**
     * Optional. When present, its id is what the commissioned users call needs, and it is handed
     * back as it came in the CommissionedUsers result.
     */
    private val group: UserGroup? by lazy {
        intent.getSerializableExtra("GROUP_SELECTED_FOR_LIVESTREAM") as UserGroup?
    }
    private val header: String by lazy {
        intent.getStringExtra("header")!!
    }
    /**
     * Only read when done is pressed with nothing selected, so a missing extra throws only at that
     * point.
     */
    private val noSelectionError: String by lazy {
        intent.getStringExtra("no_selection_error")!!
    }
    private val hint: String? by lazy {
        intent.getStringExtra("hint")
    }
    /**
     * Stays null until the view model posts a non-empty result, so search and done have nothing to
     * act on before then.
     */
    private var adapterOperations: Listing.AdapterOperations<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBinding()
        setContentView(binding.root)
        // Must run before getListing, because for a commissioned users listing the view model
        // throws IllegalStateException if groupId was never set.
        group?.let {
            viewModel.groupId = it.groupId.toString()
        }
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = header
        }
        viewModel.getListing()
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.custom_groups_done -> validateSelection()
            android.R.id.home -> finish()
        }
        // The done and home items are handled above but still fall through to the superclass
        // result.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.custom_groups_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun initBinding() {
        binding = ActivityListingBinding.inflate(LayoutInflater.from(this)).apply {
            search.apply {
                queryHint = hint
                // Clicking anywhere on the collapsed search view expands it for typing.
                setOnClickListener {
                    search.isIconified = false
                }
                // Filtering runs on every text change as well as on submit, and both callbacks
                // report the event as handled.
                setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        filter(query)
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        filter(newText)
                        return true
                    }
                })
            }
            // The error text is built once here and reused as the toast message in listingError.
            listingError.text = String.format(
                getString(R.string.listing_error),
                listingTitle
            )
        }
    }

    private fun filter(query: String?) {
        // Queries typed before the list has loaded are dropped.
        adapterOperations?.let {
            it.search(query)
        }
    }

    private fun observeViewModel() {
        viewModel.adapterOperations.observe(this) {
            // An empty result counts as a failure; only a non-empty one enables search and
            // selection.
            if (it.isEmpty()) {
                listingError()
            } else adapterOperations = it
        }
        viewModel.adapter.observe(this) {
            // The spinner is hidden either way, since a null adapter is the view model's failure
            // signal.
            binding.progressBar.visibility = View.GONE
            if (it == null) {
                listingError()
                return@observe
            }
            val layoutManager = LinearLayoutManager(this)
            binding.groupsList.apply {
                this.layoutManager = layoutManager
                adapter = it
                addItemDecoration(
                    DividerItemDecoration(
                        this@ListingActivity,
                        layoutManager.orientation
                    )
                )
            }
        }
    }

    private fun listingError() {
        AlertDialogAndToastUtility.showShortToast(this, binding.listingError.text.toString())
        // Shows the toast and then leaves as if back were pressed, without setting a result here.
        onBackPressed()
    }

    private fun validateSelection() {
        // A null adapterOperations falls through to the same no-selection toast as an empty
        // selection.
        adapterOperations?.let {
            if (it.hasSelected()) {
                when (type) {
                    // Only the first selected group is returned, even when more than one is
                    // selected.
                    Listing.Type.CustomGroup -> {
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            "GROUP_SELECTED_FOR_LIVESTREAM",
                            it.selected()[0] as UserGroup
                        )
                        setResult(Activity.RESULT_OK, returnIntent)
                    }
                    // Returns the group that came in with the intent, together with the selected
                    // users as the "co_hosts" array.
                    Listing.Type.CommissionedUsers -> {
                        val returnIntent = Intent()
                        returnIntent.putExtra(
                            "GROUP_SELECTED_FOR_LIVESTREAM",
                            group
                        )
                        returnIntent.putExtra(
                            "co_hosts", coHostIds()
                        )
                        setResult(Activity.RESULT_OK, returnIntent)
                    }
                }
                finish()
                return
            }
        }
        // Reached when the list has not loaded or nothing is selected; the screen stays open.
        AlertDialogAndToastUtility.showShortToast(
            this,
            noSelectionError
        )
    }

    // The selection holds commissioned users for this listing type.
    @Suppress("UNCHECKED_CAST")
    private fun coHostIds(): Array<CommissionedUser> {
        // The non-null assertion holds because the only caller runs inside adapterOperations?.let.
        return (adapterOperations!!.selected() as List<CommissionedUser>).toTypedArray()
    }

    companion object {
        const val REQUEST_CODE_ALONE = 1
        const val REQUEST_CODE_MULTI = 2
        const val REQUEST_CODE_BROADCASTER_SELECTED = 3
    }
}
