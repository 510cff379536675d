/*
 * Copies each emitted resource onto the detail screen by setting the toolbar title from its name
 * and refilling the image adapter with its images.
 */
package com.pelrivo.modrlcraftpack.view

import androidx.lifecycle.Observer
import com.pelrivo.modrlcraftpack.model.Resource

class ResourceObserver<T>(private val activity: DetailActivitytimicosgames) : Observer<T> {

    override fun onChanged(r: T) {
        // Throws ClassCastException if T holds anything other than a Resource.
        r as Resource
        activity.binding.tb.title = r.name
        val imageAdapter = activity.imageAdapter
        val images = r.images
        // Clearing before addAll replaces the list instead of appending to it.
        imageAdapter.images.clear()
        imageAdapter.images.addAll(images)
        imageAdapter.notifyDataSetChanged()
    }
}
