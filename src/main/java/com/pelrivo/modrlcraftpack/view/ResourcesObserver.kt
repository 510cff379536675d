/*
 * Turns each emitted resource list into list items, using a single Empty item when the list is
 * empty. It submits them to the adapter in a coroutine and stops the refresh spinner.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.view.adapter.viewholder.ResourceItem
import kotlinx.coroutines.launch

class ResourcesObserver(private val activity: SearchActivitytimicosgames) :
    Observer<List<RawResourceDto>> {

    override fun onChanged(rawResDtos: List<RawResourceDto>) {
        val pagingData: MutableList<ResourceItem> = rawResDtos.map { dto ->
            ResourceItem.Item(dto, true)
        }.toMutableList()
        if (pagingData.isEmpty()) pagingData += ResourceItem.Empty

        activity.lifecycleScope.launch {
            activity.submitPagingData(pagingData)
        }
        // Runs at once, without waiting for the launched submission to finish.
        activity.binding.swrItem.isRefreshing = false
    }
}
