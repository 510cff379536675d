/*
 * Stores the query on the view model, searches with it and replaces the resource list with the
 * results as raw DTOs. Each DTO carries downloaded and unlocked flags from
 * ResourceUtils.properties.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.util.ResourceUtils

class SubmitSearchQueryJob(
    val viewModel: ResourceViewModel,
    val query: String
) {

    suspend operator fun invoke() {

        viewModel.searchQuery = query

        val resources = viewModel.repository.doSearch(viewModel.searchQuery)

        viewModel.resourceList.value = resources.map {
            val properties = ResourceUtils.properties(it)
            // The arguments are positional, so their order must match RawResourceDto's parameters.
            RawResourceDto(
                it.images,
                it.updatedAt,
                it.userId,
                it.rewarded,
                it.name,
                it.files,
                it.createdAt,
                it.id,
                it.category,
                it.version,
                it.desc,
                properties.downloaded,
                properties.unlocked
            )
        }
    }
}
