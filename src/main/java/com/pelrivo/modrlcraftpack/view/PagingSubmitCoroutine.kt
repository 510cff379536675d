/*
 * Wraps a fixed item list in static PagingData and submits it to the search adapter; must run in a
 * coroutine.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.paging.PagingData
import com.pelrivo.modrlcraftpack.view.adapter.viewholder.ResourceItem

suspend fun SearchActivitytimicosgames.submitPagingData(data: List<ResourceItem>) {
    adapter.submitData(PagingData.from(data))
}
