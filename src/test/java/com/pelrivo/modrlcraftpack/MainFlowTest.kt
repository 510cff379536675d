/*
 * Runs the app from its launcher activity through the main screen against the test backend. The
 * first test checks the first tab's rows, the title and tab names from the server, and the image
 * slider wrapping from its last page back to the first. It also checks the search menu and the
 * exit dialog. The other tests check that the install-status receiver is dropped when the screen
 * is destroyed, that a failing ApiService keeps the splash in place with a toast, and that an
 * app-open ad shows when the process lifecycle starts again.
 */
package com.pelrivo.modrlcraftpack

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.material.tabs.TabLayout
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.api.ApiService
import com.pelrivo.modrlcraftpack.slider.ImageSlider
import com.pelrivo.modrlcraftpack.view.MainActivity
import com.pelrivo.modrlcraftpack.view.SearchActivitytimicosgames
import com.timicos.modrlcraftpack.dragonmcpe.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 1, 2 and 6: the splash moves on to the main screen, fed by the backend; the main screen's parts. */
class MainFlowTest : AppTest() {
    @Test
    fun splashOpensTheMainScreenWithTheServersTabs() {
        val main = AppRunner.startFromLauncher<MainActivity>()
        // Only the first tab's list is read; the locked row carries the locked format from
        // ResourceAdapter.
        assertEquals(listOf("Dragon Mod", "Dragon Rider (locked)"), AppRunner.tabRows(main))
        assertEquals("Dragon Mods", main.findViewById<Toolbar>(R.id.main_tb).title)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("Mod", "Addon", "Map"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val slider = main.findViewById<ImageSlider>(R.id.image_slider)
        // Four pages: sliding with 100 must reach index 3 and then wrap back to 0.
        assertEquals(4, slider.pageCount)
        slider.startSliding(100)
        assertTrue(AppRunner.idleUntil { slider.viewPager!!.currentItem == 3 })
        assertTrue(AppRunner.idleUntil { slider.viewPager!!.currentItem == 0 })

        shadowOf(main).clickMenuItem(R.id.menu_search)
        // The started intent is only inspected for its class; the search screen itself is never
        // launched.
        assertEquals(SearchActivitytimicosgames::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.onBackPressed()
        val exit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Are you sure you want to Exit?", shadowOf(exit).message)
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRunner.idleUntil { main.isFinishing })
    }

    @Test
    fun mainScreenLetsGoOfTheUpdateListenerWhenDestroyed() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for the receiver to appear, because it is registered asynchronously after setup.
        assertTrue(AppRunner.idleUntil { installReceivers().isNotEmpty() })
        main.destroy()
        assertEquals(emptyList<Any>(), installReceivers())
    }

    /** The receivers for Play's install status, registered while an update listener is. */
    private fun installReceivers() =
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction("com.google.android.play.core.install.ACTION_INSTALL_STATUS") }

    @Test
    fun splashTellsWhenTheAppCheckFails() {
        // The ApiService is replaced before the launcher starts, so the splash's app check runs
        // against an unreachable server.
        loadKoinModules(module { single { ApiService("http://127.0.0.1:1/") } })
        AppRunner.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(AppRunner.idleUntil { ShadowToast.getTextOfLatestToast() == "Loading failed" })
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun appOpenAdShowsWhenTheAppReturnsToTheForeground() {
        // fill is turned on only after startup, and the count is taken then, so only the show
        // triggered by onStart is counted.
        koin<AdManager>().appOpenAds.appOpenAd = AppOpenAd()
        AppRunner.startFromLauncher<MainActivity>()
        AppOpenAd.fill = true
        val shown = FullScreenAd.shown
        koin<AdManager>().appOpenAds.onStart(ProcessLifecycleOwner.get())
        assertTrue(AppRunner.idleUntil { FullScreenAd.shown == shown + 1 })
    }
}
