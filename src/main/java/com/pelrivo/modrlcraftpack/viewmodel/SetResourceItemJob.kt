/*
 * Makes the given resource current, then reloads its properties from local storage by id,
 * replacing the previous ones.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.model.Resource

class SetResourceItemJob(
    val viewModel: ResourceViewModel,
    val resource: Resource
) {

    operator fun invoke() {
        viewModel.resourceItem.value = resource
        viewModel.resourceProperties = viewModel.repository.localSource.getProperties(resource.id)
    }
}
