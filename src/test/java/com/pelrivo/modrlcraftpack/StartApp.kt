package com.pelrivo.modrlcraftpack

import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.pelrivo.modrlcraftpack.view.MainActivity
import com.timicos.modrlcraftpack.dragonmcpe.R
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** Starts the app as its host would and prints what the main screen shows (README: the start command). */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun start() {
        AppRunner.startBackend()
        val main = AppRunner.startFromLauncher<MainActivity>()
        val rows = AppRunner.tabRows(main)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        println("Title: " + main.findViewById<Toolbar>(R.id.main_tb).title)
        println("Tabs: " + (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text.toString() })
        println("First tab: " + rows.joinToString())
    }
}
