/*
 * Lists follow suggestions in a vertical RecyclerView and narrows them by search text. The base
 * class drives it: onCreate calls initUI and then setupRV, and each onStart re-observes the view
 * model, whose updates arrive in doActionOnObserverCallBack. That callback swaps in the new
 * suggestions, hides the list when it is empty, and re-applies the stored query, so the current
 * search still holds after a data refresh.
 */
package com.bridalio.view.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.livestream.R
import com.bridalio.model.followings.FollowingsListData
import com.bridalio.model.followings.SuggestionDTO
import com.bridalio.view.adapter.SuggestionsRVAdapter

class AllSuggestionsActivity : AllFollowingsSuggestionsBaseActivity()
{
    private var suggestionsList: ArrayList<SuggestionDTO>? = ArrayList<SuggestionDTO>()
    private var suggestionsAdapter : SuggestionsRVAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before super.onCreate, because the base onCreate calls initUI,
        // whose findViewById would otherwise return null and make the non-null assertion in
        // setupRV throw.
        this.setContentView(R.layout.activity_all_suggestions)
        super.onCreate(savedInstanceState)
    }

    override fun initUI()
    {
        followingsAndSuggestionsRV = findViewById(R.id.ui_all_suggestions_list_rv)
    }

    override fun setupRV()
    {
        followingsAndSuggestionsRV!!.apply{
            layoutManager = LinearLayoutManager(this@AllSuggestionsActivity,
                    RecyclerView.VERTICAL, false)
            suggestionsAdapter = SuggestionsRVAdapter(this@AllSuggestionsActivity, suggestionsList, this@AllSuggestionsActivity)
            adapter = suggestionsAdapter
        }
    }

    override fun doActionOnObserverCallBack(listData: FollowingsListData?) {
        // Update the observer callback list to suggestionList
        if (listData != null) {
            // A null update keeps the list held before rather than clearing it.
            suggestionsList = listData.suggestions
        }

        // update suggestion list on recycler view if data available otherwise hide RV
        if (suggestionsList.isNullOrEmpty()) {
            followingsAndSuggestionsRV?.visibility = View.GONE
        }
        else {
            suggestionsAdapter?.setSuggestions(suggestionsList!!)
            followingsAndSuggestionsRV?.visibility = View.VISIBLE
        }

        // Do filter when search is enabled
        if (searchQuery.isNotEmpty()){
            suggestionsAdapter?.filter?.filter(searchQuery)
        }
    }

    override  fun onQueryTextSubmit(query: String): Boolean {
        return search(query)
    }

    override fun onQueryTextChange(query: String): Boolean {
        return search(query)
    }

    /**
     * Both submit and every text change land here; the query is stored in searchQuery for later
     * refreshes, and returning true reports it handled.
     */
    private fun search(query: String): Boolean {
        searchQuery = query
        suggestionsAdapter?.filter?.filter(query)
        return true
    }
}
