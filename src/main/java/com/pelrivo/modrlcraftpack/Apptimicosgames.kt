/*
 * Starts Koin once per process and declares every shared object in one module: the Room database
 * and its two DAOs, the ApiService, both preference stores, the repository, the four backup ad
 * networks and the AdManager that receives them. Each single is built on its first get and then
 * shared, and get() resolves the constructor arguments by type. AppViewModel is scoped to its
 * owner through viewModel, while ResourceViewModel is a factory, so every injection builds a new
 * instance with its own download storage and api config.
 */
package com.pelrivo.modrlcraftpack

import android.app.Application
import android.net.Uri
import androidx.room.Room
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.ads.ApplovinMaxAds
import com.pelrivo.modrlcraftpack.ads.FanAds
import com.pelrivo.modrlcraftpack.ads.IronSourceAds
import com.pelrivo.modrlcraftpack.ads.UnityAds
import com.pelrivo.modrlcraftpack.api.ApiService
import com.pelrivo.modrlcraftpack.database.AppDatabase
import com.pelrivo.modrlcraftpack.repository.ResourcePagePreferences
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.util.AppPreferences
import com.pelrivo.modrlcraftpack.viewmodel.AppViewModel
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import com.timicos.modrlcraftpack.dragonmcpe.R
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class Apptimicosgames : Application() {
    override fun onCreate() {
        super.onCreate()
        // Read once so that ApiService and every ResourceViewModel's ApiConfig use the same
        // backend address.
        val baseUrl = getString(R.string.base_url)
        startKoin {
            androidContext(this@Apptimicosgames)
            modules(module {
                // Stored in resources.db; allowMainThreadQueries stops Room from throwing when a
                // non-suspending query such as getProperties runs on the main thread.
                single { Room.databaseBuilder(get(), AppDatabase::class.java, "resources.db").allowMainThreadQueries().build() }
                single { get<AppDatabase>().localResourceSource() }
                single { get<AppDatabase>().adDao() }
                single { ApiService(baseUrl) }
                single { AppPreferences(get()) }
                single { ResourcePagePreferences(get()) }
                single { ResourceRepository(get(), get(), get(), get(), get()) }
                single { FanAds(get()) }
                single { UnityAds() }
                single { ApplovinMaxAds() }
                single { IronSourceAds() }
                single { AdManager(this@Apptimicosgames, get(), get(), get(), get(), get(), get()) }
                viewModel { AppViewModel(get(), get()) }
                factory {
                    // Downloads for each model are rooted at the app's external files directory,
                    // passed as a file uri.
                    ResourceViewModel(get(), ResourceViewModel.DownloadStorage(get(), Uri.fromFile(getExternalFilesDir(null))),
                        ResourceViewModel.ApiConfig(baseUrl))
                }
            })
        }
    }
}
