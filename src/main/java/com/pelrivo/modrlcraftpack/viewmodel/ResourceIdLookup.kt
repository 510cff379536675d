/*
 * Each invocation asks the local source for a paging source of rows that match the type's name and
 * the APK_ID preference, which reads as 0 when unset.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import androidx.paging.PagingSource
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.model.ResourceType

class ResourceIdLookup(
    val viewModel: ResourceViewModel,
    val resourceType: ResourceType
) : () -> PagingSource<Int, RawResourceDto> {

    override operator fun invoke(): PagingSource<Int, RawResourceDto> = viewModel.repository.run {
        localSource.getResourcesByType(resourceType.name, appPreferences.preferences.getInt("APK_ID", 0))
    }
}
