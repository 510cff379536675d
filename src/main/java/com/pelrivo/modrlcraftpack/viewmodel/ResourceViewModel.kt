/*
 * Holds the state of the resource screens and hands each user action to a separate job object that
 * receives this view model. Actions are launched in viewModelScope, so several can run at once and
 * none outlives the view model. Paged lists come from pages. Search results, the selected resource
 * and the view state live in LiveData. The resources flow carries reload requests, which
 * Search.observeSearchState turns into a rerun of the last query.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.pelrivo.modrlcraftpack.model.RawResourceDto
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.model.ResourceProperties
import com.pelrivo.modrlcraftpack.model.ResourceType
import com.pelrivo.modrlcraftpack.repository.ResourceRemoteMediator
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.util.Event
import com.pelrivo.modrlcraftpack.view.SearchActivitytimicosgames
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ResourceViewModel(
    val repository: ResourceRepository,
    val downloadStorage: DownloadStorage,
    val apiConfig: ApiConfig
) : ViewModel() {
    class DownloadStorage(val context: Context, val storageUri: Uri)
    class ApiConfig(val baseUrl: String)

    sealed class Action {
        class Search(val query: String) : Action()
        class Select(val resource: Resource) : Action()
        object Proceed : Action()
    }

    sealed class ViewState {
        class ResourceLoaded(val resource: Resource) : ViewState()
        class DownloadEnqueued(val downloadId: Long?) : ViewState()
    }

    /**
     * Stays null until a query is stored; observeSearchState treats null as nothing to rerun, and
     * SearchTest expects null after a blank query.
     */
    var searchQuery: String? = null
    val resourceList = MutableLiveData<List<RawResourceDto>>()
    val stateLiveData = MutableLiveData<Event<ViewState>>()
    val resourceItem = MutableLiveData<Resource?>()
    var resourceProperties: ResourceProperties? = null
    /**
     * Read from resourceItem on every access, so it follows reset and every new selection.
     */
    val selectedResource get() = resourceItem.value

    /** Requests to reload the listed resources (a swipe refresh). */
    val resources = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val search = Search()

    /**
     * observeSearchState collects a SharedFlow, which never completes, hence the Nothing return;
     * the caller has to cancel its coroutine to stop it.
     */
    inner class Search {
        /** Runs the current query again on each reload request. */
        suspend fun observeSearchState(activity: SearchActivitytimicosgames): Nothing = resources.collect {
            // With no stored query it only turns off the swipe spinner; otherwise it runs
            // SubmitSearchQueryJob with that query, inside the collector, one request at a time.
            searchQuery?.let { SubmitSearchQueryJob(this@ResourceViewModel, it)() } ?: run { activity.binding.swrItem.isRefreshing = false }
        }
    }

    /** The paged resources of one type: pages from the server stored in Room, listed from Room. */
    @OptIn(ExperimentalPagingApi::class)
    fun pages(type: ResourceType): Flow<PagingData<RawResourceDto>> = Pager(
        PagingConfig(pageSize = 10),
        remoteMediator = ResourceRemoteMediator(repository.localSource, repository.apiService, repository.resourcePagePreferences, type.name),
        pagingSourceFactory = ResourceIdLookup(this, type)
    ).flow.cachedIn(viewModelScope)

    /**
     * Same as onAction; both launch the work and return at once.
     */
    fun dispatch(action: Action) = onAction(action)

    fun onAction(action: Action) {
        viewModelScope.launch {
            // Each job is built with this view model and its action's data, then invoked inside
            // the launched coroutine.
            when (action) {
                is Action.Search -> SubmitSearchQueryJob(this@ResourceViewModel, action.query)()
                is Action.Select -> SetResourceItemJob(this@ResourceViewModel, action.resource)()
                Action.Proceed -> SetCachedItemUnlockedJob(this@ResourceViewModel)()
            }
        }
    }

    /**
     * Clears the selection and its properties together, so selectedResource reads null afterwards;
     * setting LiveData.value has to happen on the main thread.
     */
    fun reset() {
        resourceItem.value = null
        resourceProperties = null
    }

    fun setState(state: ViewState) = SetStateJob(this, state)()

    /** Downloads every file of the resource; OpenResourceJob passes false for the first types only. */
    fun launchResource(context: Context, resource: Resource, notFirstType: Boolean) = StartFileDownloadJob(this, resource)()
}
