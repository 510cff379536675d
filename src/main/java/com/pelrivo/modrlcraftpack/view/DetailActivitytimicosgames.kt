/*
 * Shows the resource passed in the launch intent and drives its download through a
 * ResourceViewModel injected for this screen. onCreate observes the resource item and the one-shot
 * view-state events, then selects the resource. The Download button gets either the rewarded-ad
 * listener or the direct download listener, depending on the resource's rewarded flag and its
 * stored unlocked flag. When the model reports the resource as loaded, the state observer attaches
 * the direct listener and clicks the button itself, so the download goes ahead without another
 * tap.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.databinding.ActivityDetailPelrivoBinding
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.util.Event
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel.ViewState
import org.koin.android.ext.android.inject

/** A resource's title and images, and its Download button; a locked rewarded resource asks for an ad first. */
class DetailActivitytimicosgames : AppCompatActivity() {
    lateinit var binding: ActivityDetailPelrivoBinding
    val viewModel by inject<ResourceViewModel>()
    /**
     * Holds the Lazy itself, so AdManager is resolved only when its value is first read.
     */
    val adsLazy = inject<AdManager>()
    val imageAdapter by lazy { ImageAdapter(this) }

    class ImageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        /**
         * Starts empty, so the pager shows no pages until strings are added and the adapter is
         * notified.
         */
        val images = ArrayList<String>()

        override fun getItemCount() = images.size
        override fun createFragment(position: Int): Fragment =
            ResourceImageFragment().apply { arguments = bundleOf("ARG_IMAGE" to images[position]) }
    }

    /** Once the resource is loaded (Proceed), its download goes ahead; each enqueued file is reported. */
    inner class ResourceStateObserver(val activity: DetailActivitytimicosgames, val resource: Resource) : Observer<Event<ViewState>> {
        override fun onChanged(value: Event<ViewState>) {
            // Reading the content marks the event handled, so the same event delivered again is
            // ignored and the automatic click below happens only once per event.
            when (value.getContentIfNotHandled()) {
                is ViewState.ResourceLoaded -> binding.btnDownload.run {
                    visibility = View.VISIBLE
                    // The direct listener replaces any ad listener before the click, so this
                    // programmatic click downloads instead of asking for an ad again.
                    setOnClickListener(ResourceClickListener(this@ResourceStateObserver, resource))
                    performClick()
                }
                is ViewState.DownloadEnqueued -> ResourceUtils.showMessage(activity, "Downloading ${resource.name}")
                null -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailPelrivoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast throws if the extra is missing or is not a Resource; newIntent is what puts it
        // there.
        val resource = intent.getSerializableExtra(EXTRA_RESOURCE) as Resource
        binding.vpImages.adapter = imageAdapter
        viewModel.resourceItem.observe(this, ResourceObserver(this))
        val stateObserver = ResourceStateObserver(this, resource)
        viewModel.stateLiveData.observe(this, stateObserver)
        viewModel.onAction(ResourceViewModel.Action.Select(resource))
        binding.btnDownload.setOnClickListener(
            if (resource.rewarded && viewModel.resourceProperties?.unlocked != true) WatchAdsClickListener(this)
            else ResourceClickListener(stateObserver, resource)
        )
    }

    companion object {
        private const val EXTRA_RESOURCE = "resource"

        fun newIntent(context: Context, resource: Resource) =
            Intent(context, DetailActivitytimicosgames::class.java).putExtra(EXTRA_RESOURCE, resource)
    }
}
