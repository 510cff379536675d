/*
 * Saves the unlocked flag for the given DTO's id in local storage and emits no view state.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.model.RawResourceDto

class SetItemUnlockedJob(
    val viewModel: ResourceViewModel,
    val resourceDto: RawResourceDto
) {

    suspend operator fun invoke() {
        with(viewModel) {
            repository.localSource.setUnlocked(resourceDto.id, true)
        }
    }
}
