/*
 * Checks the repository and the remote mediator against the backend used in tests, and against
 * MockWebServer instances that answer every call with one fixed data body. repository() returns
 * the Koin repository by default. Given a base URL, it returns one whose ApiService points there
 * while every other part comes from Koin, so a test can combine a failing service with the real
 * local stores. Preferences written by each call are read back to prove the stored state: app
 * identity, ad rule, page counters and refresh flags.
 */
package com.pelrivo.modrlcraftpack

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingState
import androidx.paging.RemoteMediator.MediatorResult
import com.pelrivo.modrlcraftpack.api.ApiService
import com.pelrivo.modrlcraftpack.database.LocalResourceSource
import com.pelrivo.modrlcraftpack.model.ResourceType
import com.pelrivo.modrlcraftpack.repository.ResourcePagePreferences
import com.pelrivo.modrlcraftpack.repository.ResourceRemoteMediator
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.util.AppPreferences
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 1 through the repository, and the rules of the data layer that the lists rest on. */
@OptIn(ExperimentalPagingApi::class)
class DataTest : AppTest() {
    /**
     * A base URL the tests rely on being unreachable: appCheck answers false for it and the
     * mediator returns Error.
     */
    private val noServer = "http://127.0.0.1:1/"
    private val prefs get() = koin<AppPreferences>()

    private fun repository(baseUrl: String? = null) =
        if (baseUrl == null) koin<ResourceRepository>() else ResourceRepository(koin(), ApiService(baseUrl), koin(), koin(), koin())

    /** A server that answers every call with data and counts the calls. */
    private fun server(data: String) = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Every path and method gets the same body wrapped in a data field, so one server can
            // answer any endpoint.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody("{\"data\": $data}")
        }
        start()
    }

    @Test
    fun startChecksTheAppAndStoresItsConfigs() = runBlocking {
        val repository = repository()
        assertTrue(repository.appCheck())
        // The values checked below are the ones the test backend serves for this app once appCheck
        // and refresh have run.
        repository.refresh()
        assertEquals("Dragon Mods", prefs.preferences.getString("APK_NAME", ""))
        assertEquals(7, prefs.preferences.getInt("APK_ID", 0))
        assertEquals("Unity", prefs.adRule()!!.rewardBackup)
        assertEquals(listOf(ResourceType.Mod, ResourceType.Addon, ResourceType.Map), repository.getTabConfig()!!.tabs)
        assertEquals(5, repository.getAds().size)
    }

    @Test
    fun appCheckFailsForAnotherAppOrNoServer() = runBlocking {
        val other = server("""{"id": 9, "name": "Other", "appId": "com.other.app"}""")
        assertFalse(repository(other.url("/").toString()).appCheck())
        assertFalse(repository(noServer).appCheck())
        // A failed check leaves APK_ID stored as 0 rather than absent, since the read defaults to
        // -1 yet returns 0.
        assertEquals(0, prefs.preferences.getInt("APK_ID", -1))
        other.shutdown()
    }

    @Test
    fun mediatorPagesForwardAndEndsOnAnEmptyPage() = runBlocking {
        val pages = koin<ResourcePagePreferences>()
        // An empty PagingState, with no loaded pages, no anchor, page size 10 and no leading
        // placeholders, so the mediator can only page from its stored counter.
        val state = PagingState<Int, com.pelrivo.modrlcraftpack.model.RawResourceDto>(emptyList(), null, PagingConfig(10), 0)
        val mediator = ResourceRemoteMediator(koin(), repository().apiService, pages, "Mod")
        // REFRESH stores page 1 under the type name and reports more to come. The APPEND after it
        // stores 2 and, on an empty page, ends pagination.
        val first = mediator.load(LoadType.REFRESH, state) as MediatorResult.Success
        assertFalse(first.endOfPaginationReached)
        assertEquals(1, pages.preferences.getInt("Mod", 0))
        val second = mediator.load(LoadType.APPEND, state) as MediatorResult.Success
        assertTrue(second.endOfPaginationReached)
        assertEquals(2, pages.preferences.getInt("Mod", 0))
        // Rows written by the mediator start locked.
        assertFalse(koin<LocalResourceSource>().getProperties(2)!!.unlocked)
        // With a failing service the mediator returns Error instead of throwing.
        val failed = ResourceRemoteMediator(koin(), ApiService(noServer), pages, "Mod").load(LoadType.REFRESH, state)
        assertTrue(failed is MediatorResult.Error)
    }

    @Test
    fun tabConfigIsFetchedWhenMissingOrAfterRefreshClearsTheFlags() = runBlocking {
        val server = server("""{"tabs": ["Map"]}""")
        val repository = repository(server.url("/").toString())
        // The first lookup fetches and the second is served from storage, so the server sees one
        // request.
        assertEquals(listOf(ResourceType.Map), repository.getTabConfig()!!.tabs)
        repository.getTabConfig()
        assertEquals(1, server.requestCount)
        koin<ResourcePagePreferences>().editor.putInt("Mod", 3).commit()
        // refresh through a repository with a failing service still clears both refreshed flags
        // and resets the Mod counter from 3 to 0. The next lookup therefore fetches again, and the
        // request count reaches 2.
        repository(noServer).refresh()
        assertFalse(prefs.preferences.getBoolean("TAB_CONFIG_REFRESHED", true))
        assertFalse(prefs.preferences.getBoolean("AD_REFRESHED", true))
        assertEquals(0, koin<ResourcePagePreferences>().preferences.getInt("Mod", 0))
        repository.getTabConfig()
        assertEquals(2, server.requestCount)
        server.shutdown()
    }

    @Test
    fun searchKeepsAStoredUnlockedFlag() = runBlocking {
        val repository = repository()
        assertEquals(listOf("Dragon Mod", "Dragon Rider"), repository.doSearch("dragon").map { it.name })
        // The later search rewrites the stored row, yet the unlocked flag set here survives it.
        repository.localSource.setUnlocked(2, true)
        repository.doSearch("rider")
        assertTrue(repository.localSource.getProperties(2)!!.unlocked)
    }
}
