/*
 * Turns a view-state event into navigation: when its content is ResourceLoaded, it starts the
 * detail activity for that resource.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.lifecycle.Observer
import com.pelrivo.modrlcraftpack.util.Event
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel

class DetailNavigationObserver(private val activity: SearchActivitytimicosgames) :
    Observer<Event<ResourceViewModel.ViewState>> {
    override fun onChanged(value: Event<ResourceViewModel.ViewState>) {
        // Nothing happens when getContentIfNotHandled returns null, and states other than
        // ResourceLoaded are ignored.
        value?.getContentIfNotHandled()?.let { state ->
            if (state is ResourceViewModel.ViewState.ResourceLoaded) {
                activity.startActivity(DetailActivitytimicosgames.newIntent(activity, state.resource))
            }
        }
    }
}
