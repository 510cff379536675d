/*
 * Publishes a view state by wrapping it in a new Event that replaces the state LiveData's value.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.util.Event
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel.ViewState

class SetStateJob(
    val viewModel: ResourceViewModel,
    val state: ViewState
) {

    operator fun invoke() {
        viewModel.stateLiveData.value = Event(state)
    }
}
