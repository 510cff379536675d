/*
 * Opens a resource through the view model and picks the boolean flag passed to launchResource from
 * the resource's type. Types in firstTypes get false. Every other type gets true, whether it is in
 * secondTypes or in neither list.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import android.content.Context
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.util.ResourceUtils

class OpenResourceJob(
    val viewModel: ResourceViewModel,
    val resource: Resource,
    val context: Context
) {

    operator fun invoke() {
        val type = ResourceUtils.typeOf(resource)

        when {

            type in ResourceUtils.firstTypes -> {
                viewModel.launchResource(context, resource, false)
            }

            type in ResourceUtils.secondTypes -> {
                viewModel.launchResource(context, resource, true)
            }

            else -> {
                viewModel.launchResource(context, resource, true)
            }
        }
    }
}
