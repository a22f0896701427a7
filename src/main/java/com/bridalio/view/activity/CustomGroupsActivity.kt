/*
 * Shows a searchable list of custom groups and returns the one the user picks to the calling
 * activity. The view model's customGroups LiveData drives the screen: each emission builds a new
 * CustomGroupAdapter, hides the progress bar, and shows the empty message when the list is empty.
 * Search text and the done menu item both act on the current adapter, so they do nothing until the
 * first emission. Done puts the selected group in the result Intent and finishes. With no
 * selection it shows a toast and stays open.
 */
package com.bridalio.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import com.example.livestream.R
import com.bridalio.utilities.AlertDialogAndToastUtility
import com.bridalio.view.adapter.CustomGroupAdapter
import com.bridalio.viewmodel.CustomGroupsViewModel
import java.io.Serializable

class CustomGroupsActivity : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE = 1
    }

    /**
     * Created on first access, which happens from observeViewModel in onCreate; the factory is
     * needed because it takes the Application.
     */
    private val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application))
        .get(CustomGroupsViewModel::class.java) }

    /**
     * Assigned only inside the LiveData observer, so every other use must check isInitialized
     * first.
     */
    private lateinit var adapter: CustomGroupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_groups)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<SearchView>(R.id.search).apply {
            // A tap anywhere on the collapsed search view expands it for typing.
            setOnClickListener {
                this.isIconified = false
            }
            // Filtering runs on each keystroke as well as on submit, so the list narrows while the
            // user types.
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
        observeViewModel()
    }

    private fun filter(query: String?) {
        if (::adapter.isInitialized) {
            adapter.filter(query)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.custom_groups_done -> validateSelection()
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.custom_groups_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun observeViewModel() {
        // Each new list replaces the adapter, so the selection and filter held by the previous
        // adapter are dropped. A later non-empty emission does not hide the empty message again.
        viewModel.customGroups.observe(this, { value ->
            adapter = CustomGroupAdapter(value)
            findViewById<ListView>(R.id.groups_list).apply { adapter = this@CustomGroupsActivity.adapter }
            findViewById<ProgressBar>(R.id.progress_bar).apply { visibility = View.GONE }
            if (value.isEmpty()) {
                findViewById<TextView>(R.id.no_groups).apply { visibility = View.VISIBLE }
            }
        })
    }

    private fun validateSelection() {
        if (::adapter.isInitialized && adapter.hasSelected()) {
            // The extra is read back under this exact key. The cast only succeeds if UserGroup
            // implements Serializable.
            val data = Intent().apply { putExtra("GROUP_SELECTED_FOR_LIVESTREAM",
            adapter.selected as Serializable?)}
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            AlertDialogAndToastUtility.showShortToast(this, getString(R.string.custom_group_selection_error))
        }
    }
}
