/*
 * Handles a click on a resource view by running OpenResourceJob in the view model's coroutine
 * scope, using the observer's activity, view model and resource.
 */
package com.pelrivo.modrlcraftpack.view

import android.view.View
import androidx.lifecycle.viewModelScope
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.viewmodel.OpenResourceJob
import kotlinx.coroutines.launch

class ResourceClickListener(private val observer: DetailActivitytimicosgames.ResourceStateObserver, resource: Resource) : View.OnClickListener {
    override fun onClick(v: View?) {
        val vm = observer.activity.viewModel
        val activity= observer.activity
        val resource = observer.resource
        // The trailing () calls the job's invoke operator inside the coroutine, which is tied to
        // the view model's scope rather than to the clicked view.
        vm.viewModelScope.launch { OpenResourceJob(vm, resource, activity)() }
    }
}
