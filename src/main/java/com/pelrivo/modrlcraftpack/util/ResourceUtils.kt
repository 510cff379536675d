/*
 * Helpers that map between resources, their local flags and their types. KoinComponent gives the
 * object access to the DAO for its one database read. properties reads the stored flags on the
 * calling thread and falls back to new all-false flags, so it never returns null.
 */
package com.pelrivo.modrlcraftpack.util

import android.content.Context
import android.widget.Toast
import com.pelrivo.modrlcraftpack.database.LocalResourceSource
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.model.ResourceProperties
import com.pelrivo.modrlcraftpack.model.ResourceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object ResourceUtils : KoinComponent {
    /** Types saved under the app's storage uri instead of the public Downloads directory. */
    val firstTypes = listOf(ResourceType.Texture, ResourceType.Skin)
    val secondTypes = listOf(ResourceType.Map)

    /**
     * Example: tag(ResourceUtils) gives "ResourceUtils".
     */
    fun tag(any: Any): String = any.javaClass.simpleName

    /**
     * Matches category against enum names exactly, so an unknown or differently cased category
     * gives null.
     */
    fun typeOf(resource: Resource) = ResourceType.values().firstOrNull { it.name == resource.category }

    /** Fresh local flags for a resource from the server. */
    fun toResourceProperties(resource: Resource) = ResourceProperties(resource.id, false, false)

    /** The stored local flags of a resource. */
    fun properties(resource: Resource) = get<LocalResourceSource>().getProperties(resource.id) ?: toResourceProperties(resource)

    fun toResource(dto: RawResourceDto) = with(dto) {
        // Drops downloaded and unlocked, which are kept only in ResourceProperties.
        Resource(id, name, desc, category, version, images, files, rewarded, userId, createdAt, updatedAt)
    }

    fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
