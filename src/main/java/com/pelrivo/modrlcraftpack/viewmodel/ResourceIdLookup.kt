package com.pelrivo.modrlcraftpack.viewmodel

import com.pelrivo.modrlcraftpack.model.ResourceType

class ResourceIdLookup(
    val viewModel: ResourceViewModel,
    val resourceType: ResourceType
) : () -> Any? {

    /**
     * Lists resources of this type for the id stored under "APK_ID", which falls back to 0 when
     * unset.
     */
    override operator fun invoke(): Any? = viewModel.repository.run {
        localSource.getResourcesByType(resourceType.name, appPreferences.preferences.getInt("APK_ID", 0))
    }
}
