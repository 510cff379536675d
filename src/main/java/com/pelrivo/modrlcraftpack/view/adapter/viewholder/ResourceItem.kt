/*
 * A list row is either a resource with its enabled flag, or the single Empty placeholder.
 */
package com.pelrivo.modrlcraftpack.view.adapter.viewholder

import com.pelrivo.modrlcraftpack.model.RawResourceDto

/** A row of a resource list. */
sealed class ResourceItem {
    data class Item(val dto: RawResourceDto, val enabled: Boolean) : ResourceItem()
    object Empty : ResourceItem()
}
