/*
 * Loads pages of one resource type from the API into the local database for Paging, and keeps the
 * last loaded page number in preferences under that type's key. A refresh requests page 1, an
 * append requests the stored page plus one, and a prepend is never fetched. On a successful
 * response it saves the page number, then stores the resources and the properties derived from
 * them. An empty page ends pagination.
 */
package com.pelrivo.modrlcraftpack.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import androidx.paging.RemoteMediator.MediatorResult
import com.pelrivo.modrlcraftpack.api.ApiService
import com.pelrivo.modrlcraftpack.api.response.EmptyResponse
import com.pelrivo.modrlcraftpack.api.response.ErrorResponse
import com.pelrivo.modrlcraftpack.api.response.SuccessResponse
import com.pelrivo.modrlcraftpack.database.LocalResourceSource
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.util.ResourceUtils

@ExperimentalPagingApi
class ResourceRemoteMediator(
    private val localSource: LocalResourceSource,
    private val networkSource: ApiService,
    private val pagePreferences: ResourcePagePreferences,
    private val resourceType: String
) : RemoteMediator<Int, RawResourceDto>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, RawResourceDto>): MediatorResult {
        return try {
            val loadKey = when (loadType) {
                LoadType.REFRESH -> 1
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                // If the stored page for this type is 3, an append requests page 4. With nothing
                // stored, it requests page 2.
                LoadType.APPEND -> pagePreferences.preferences.getInt(resourceType, 1) + 1
            }

            when (val response = networkSource.fetchPage(resourceType, loadKey)) {
                is EmptyResponse -> {
                    MediatorResult.Error(Throwable("empty response"))
                }
                is ErrorResponse -> {
                    MediatorResult.Error(Throwable(response.message))
                }
                is SuccessResponse -> {
                    val resourcePage = response.body.data

                    // The stored number is the server's currentPage, not the requested loadKey.
                    pagePreferences.editor.putInt(resourceType, resourcePage.currentPage).commit()

                    localSource.insertResources(resourcePage.data)
                    localSource.insertProperties(resourcePage.data.map { ResourceUtils.toResourceProperties(it) })

                    // Only an empty page stops appending, so a short final page still leads to one
                    // more request.
                    MediatorResult.Success(endOfPaginationReached = resourcePage.data.isEmpty())
                }
            }

        } catch (exception : Exception) {
            // Any exception from the request or the inserts becomes a Paging error result instead
            // of propagating.
            MediatorResult.Error(exception)
        }

    }
}
