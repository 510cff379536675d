/*
 * Launches MainActivity through AppRunner as a launcher start, then prints the toolbar title, the
 * text of every tab in the tab layout, and what AppRunner.tabRows returns, under the label of the
 * first tab.
 */
package com.pelrivo.modrlcraftpack

import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.pelrivo.modrlcraftpack.view.MainActivity
import com.timicos.modrlcraftpack.dragonmcpe.R
import org.junit.Test

/** Starts the app as its host would and prints what the main screen shows (README: the start command). */
class StartApp : AppTest() {
    @Test
    fun start() {
        val main = AppRunner.startFromLauncher<MainActivity>()
        val rows = AppRunner.tabRows(main)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        println("Title: " + main.findViewById<Toolbar>(R.id.main_tb).title)
        // The !! holds because getTabAt gives null only for an index out of range, and this loop
        // stays below tabCount.
        println("Tabs: " + (0 until tabs.tabCount).joinToString { tabs.getTabAt(it)!!.text.toString() })
        println("First tab: " + rows.joinToString())
    }
}
