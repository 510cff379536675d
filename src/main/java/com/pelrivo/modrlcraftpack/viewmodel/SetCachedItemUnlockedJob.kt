/*
 * Saves the selected resource as unlocked and then emits ResourceLoaded, with the selection read
 * again after the suspending write and the current item used if that selection is gone; it returns
 * early when nothing is selected.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel.ViewState.ResourceLoaded

class SetCachedItemUnlockedJob(val viewModel: ResourceViewModel) {

    suspend operator fun invoke() {
        val resource = viewModel.selectedResource ?: return

        viewModel.repository.localSource.setUnlocked(resource.id, true)

        val resultItem = viewModel.selectedResource ?: viewModel.resourceItem.value!!
        viewModel.setState(ResourceLoaded(resultItem))
    }
}
