/*
 * Fetches the ad rule, tab config, ad list, app info and search results from ApiService, then
 * caches them: JSON strings and flags go to AppPreferences, ads to AdDao, and resources to the
 * local source. Each fetch branches on the response type: a success writes the data and sets that
 * fetch's *_REFRESHED flag, an error is logged, and an empty response is ignored. refresh() clears
 * page preferences and sets the three flags to false before refetching. A fetch that fails
 * therefore leaves its flag false, and getTabConfig() or getAds() retries it later before
 * returning the cached value.
 */
package com.pelrivo.modrlcraftpack.repository

import android.util.Log
import com.google.gson.Gson
import com.pelrivo.modrlcraftpack.api.ApiService
import com.pelrivo.modrlcraftpack.api.response.EmptyResponse
import com.pelrivo.modrlcraftpack.api.response.ErrorResponse
import com.pelrivo.modrlcraftpack.api.response.SuccessResponse
import com.pelrivo.modrlcraftpack.database.AdDao
import com.pelrivo.modrlcraftpack.database.LocalResourceSource
import com.pelrivo.modrlcraftpack.model.AdModeltimicosgames
import com.pelrivo.modrlcraftpack.model.ApkModel
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.model.TabConfigendercreper
import com.pelrivo.modrlcraftpack.util.AppPreferences
import com.pelrivo.modrlcraftpack.util.ResourceUtils

class ResourceRepository(
    val localSource: LocalResourceSource,
    val apiService: ApiService,
    val adDao: AdDao,
    val appPreferences: AppPreferences,
    val resourcePagePreferences: ResourcePagePreferences
) {

    suspend fun fetchAdRule() {
        when (val resp = apiService.getAdRule()) {
            is SuccessResponse -> {
                val adRule = resp.body.data
                // commit() writes synchronously, and the flag is set only after the JSON has been
                // stored.
                appPreferences.editor.putString("AD_RULE", Gson().toJson(adRule)).commit()
                appPreferences.editor.putBoolean("AD_RULE_REFRESHED", true).commit()
            }

            is ErrorResponse -> {
                Log.e(ResourceUtils.tag(this), "ad rule: " + resp.message)
            }

            is EmptyResponse -> {}
        }
    }

    suspend fun fetchTabConfig() {
        when (val resp = apiService.getTabConfig()) {
            is SuccessResponse -> {
                val tabConfig = resp.body.data
                appPreferences.editor.putString("APP_CONFIG", Gson().toJson(tabConfig)).commit()
                appPreferences.editor.putBoolean("TAB_CONFIG_REFRESHED", true).commit()
            }

            is ErrorResponse -> {
                Log.e(ResourceUtils.tag(this), "tab: " + resp.message)
            }

            is EmptyResponse -> {}
        }
    }

    suspend fun fetchAdConfig() {
        when (val resp = apiService.getAdConfig()) {
            is SuccessResponse -> {
                val adList = resp.body.data
                // The flag is set only after insertAds returns, so an exception thrown by the
                // insert leaves AD_REFRESHED as it was.
                adDao.insertAds(adList)
                appPreferences.editor.putBoolean("AD_REFRESHED", true).commit()

            }

            is ErrorResponse -> {
                Log.e(ResourceUtils.tag(this), "adConfig: " + resp.message)
            }

            is EmptyResponse -> {}
        }
    }

    suspend fun appCheck(): Boolean {
        // Resets the stored APK id and name first, so an error or empty response leaves no values
        // from an earlier check.
        appPreferences.editor.putInt("APK_ID", 0).putString("APK_NAME", "").commit()
        when (val resp = apiService.getApk()) {
            is SuccessResponse -> {
                val apkModel: ApkModel = resp.body.data

                appPreferences.editor.putString("APK_NAME", apkModel.name).commit()
                appPreferences.editor.putInt("APK_ID", apkModel.id).commit()
                // The server's app id must match this app's package
                return apkModel.appId == "com.timicos.modrlcraftpack.dragonmcpe"
            }

            is ErrorResponse -> {
                Log.e(ResourceUtils.tag(this), "appcheck: " + resp.message)
            }

            is EmptyResponse -> {
                Log.e(ResourceUtils.tag(this), "appcheck: empty")
            }
        }
        // Reached on an error or empty response, so any server failure counts as a failed check.
        return false
    }

    suspend fun doSearch(key: String?): List<Resource> {

        // Requests only page 1. On success, the results and their derived properties are cached
        // locally before being returned.
        when (val resp = apiService.search(key, 1)) {
            is SuccessResponse -> {
                val resources =  resp.body.data
                localSource.insertResources(resources)
                localSource.insertProperties(resources.map { ResourceUtils.toResourceProperties(it) })
                return resources
            }

            is ErrorResponse -> {
                // Errors are not logged here, so callers cannot tell a failed request from a
                // search with no hits.
                return emptyList()
            }

            is EmptyResponse -> {
                return emptyList()
            }
        }

    }

    suspend fun refresh() {
        // Wipes all saved paging state before the reload.
        resourcePagePreferences.editor.clear().commit()
        // All three flags drop to false first. Each fetch below sets its own flag back to true
        // only when it succeeds.
        appPreferences.editor.putBoolean("AD_RULE_REFRESHED", false).commit()
        appPreferences.editor.putBoolean("AD_REFRESHED", false).commit()
        appPreferences.editor.putBoolean("TAB_CONFIG_REFRESHED", false).commit()
        fetchAdRule()
        fetchAdConfig()
        fetchTabConfig()
    }

    suspend fun getTabConfig(): TabConfigendercreper? {
        // The flag defaults to true, so a key that was never written skips the fetch unless no
        // config is cached. After a failed refresh, the flag is false and forces a retry.
        if (!appPreferences.preferences.getBoolean("TAB_CONFIG_REFRESHED", true) || appPreferences.tabConfig() == null) {
            fetchTabConfig()
        }
        return appPreferences.tabConfig()
    }

    suspend fun getAds(): List<AdModeltimicosgames> {
        // Unlike getTabConfig, this checks no cache: a missing AD_REFRESHED key counts as
        // refreshed, and whatever adDao holds is returned.
        if (!appPreferences.preferences.getBoolean("AD_REFRESHED", true)) {
            fetchAdConfig()
        }
        return adDao.getAds()
    }
}
