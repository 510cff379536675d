/*
 * Builds the main screen's tabs and the list inside each one. TabPagerAdapter makes one
 * ResourceListFragment per configured tab and passes the tab's name as the "type" argument; a null
 * config gives no tabs. Each fragment turns that name back into a ResourceType, collects the view
 * model's pages for it, and submits them to a ResourceAdapter with every row enabled. A row click
 * runs the interstitial rule and opens the detail screen only when no ad was shown.
 */
package com.pelrivo.modrlcraftpack.view.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import androidx.recyclerview.widget.RecyclerView
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.model.ResourceType
import com.pelrivo.modrlcraftpack.model.TabConfigendercreper
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.view.DetailActivitytimicosgames
import com.pelrivo.modrlcraftpack.view.adapter.viewholder.ResourceItem
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/** One tab per type that the tab config names. */
class TabPagerAdapter(fm: FragmentManager, tabConfig: TabConfigendercreper?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * orEmpty turns a missing config into an empty pager, so getCount returns 0 instead of
     * failing.
     */
    private val tabs = tabConfig?.tabs.orEmpty()

    override fun getCount() = tabs.size
    override fun getPageTitle(position: Int) = tabs[position].name
    /**
     * The stored name must be a ResourceType constant name, because the fragment reads it back
     * with valueOf, which throws for any other string.
     */
    override fun getItem(position: Int): Fragment = ResourceListFragment().apply { arguments = bundleOf("type" to tabs[position].name) }
}

/** The paged resources of one type; a click goes through the interstitial rule to the detail screen. */
class ResourceListFragment : Fragment() {
    private val viewModel by inject<ResourceViewModel>()
    private val ads by inject<AdManager>()

    /**
     * The whole view is a bare RecyclerView, which onViewCreated casts back and hands to the
     * adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = RecyclerView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val activity = requireActivity() as AppCompatActivity
        // The flags passed are false, true and false. The detail screen starts only when the
        // callback reports shown as false, so a click that shows an ad opens nothing further.
        val adapter = ResourceAdapter(activity, ads, viewModel.resources) { dto ->
            ads.showInterstitial(activity, activity.supportFragmentManager, false, true, false) { shown ->
                if (!shown) startActivity(DetailActivitytimicosgames.newIntent(activity, ResourceUtils.toResource(dto)))
            }
        }
        adapter.attachTo(view as RecyclerView)
        val type = ResourceType.valueOf(requireArguments().getString("type")!!)
        // Tied to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest drops a pending submitData when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pages(type).collectLatest { page -> adapter.submitData(page.map { ResourceItem.Item(it, true) }) }
        }
    }
}
