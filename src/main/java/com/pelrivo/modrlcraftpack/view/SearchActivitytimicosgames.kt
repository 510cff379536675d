/*
 * Runs the search screen, where the injected ResourceViewModel holds the query and results and
 * this activity wires listeners and observers to it. A tap on the search button or the keyboard
 * action ends in performSearch, which dispatches a Search action. ResourcesObserver follows
 * resourceList, and DetailNavigationObserver follows stateLiveData. The adapter is built lazily,
 * so it first reads viewModel.resources when attachTo runs in onCreate.
 */
package com.pelrivo.modrlcraftpack.view

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.databinding.ActivitySearchPelrivoBinding
import com.pelrivo.modrlcraftpack.view.adapter.ResourceAdapter
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class SearchActivitytimicosgames : AppCompatActivity() {

    lateinit var binding: ActivitySearchPelrivoBinding

    val viewModel by inject<ResourceViewModel>()
    val ads by inject<AdManager>()
    /**
     * The lazy block runs on first use, after injection can resolve viewModel and ads.
     */
    val adapter by lazy {
        ResourceAdapter(this, ads, viewModel.resources, ResourceClickHandler(this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == android.R.id.home) {
            onBackPressed()
        }

        // Every menu item is reported as handled, not only the home button.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =  ActivitySearchPelrivoBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        lifecycleScope.launch {
        }

        adapter.attachTo(binding.rvItem)
        binding.swrItem.setOnRefreshListener(SwipeRefreshListener(this))

        viewModel.resourceList.observe(this, ResourcesObserver(this))

        lifecycleScope.launch {
            // Inside launch, plain this would be the CoroutineScope, so the activity is named
            // explicitly.
            viewModel.search.observeSearchState(this@SearchActivitytimicosgames)
        }

        binding.btnSearch.setOnClickListener(SearchButtonClickListener(this))
        binding.etSearch.setOnEditorActionListener(SearchEditorActionListener(this))

        viewModel.stateLiveData.observe(this, DetailNavigationObserver(this))
    }

    fun performSearch() {
        // Blank or whitespace-only input turns into null, so nothing happens.
        binding.etSearch.text.toString().ifBlank { null }?.let { newQuery ->
            if(newQuery != viewModel.searchQuery) {
                viewModel.dispatch(ResourceViewModel.Action.Search(newQuery))
                // The refresh spinner is switched on here and is not switched off in this method.
                binding.swrItem.isRefreshing = true
                (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
    }
}
