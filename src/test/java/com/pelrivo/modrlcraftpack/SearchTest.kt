/*
 * Drives the search screen through its text box, search button, keyboard search action and swipe
 * refresh, and reads the list through AppRunner.rows. A blank query stores no searchQuery and
 * leaves the spinner off; a repeated query and a swipe refresh both end with the spinner off as
 * well. The row tests check that a click increments CLICK_COUNT, that a free result opens its
 * detail directly, and that a locked result asks first and is stored unlocked once accepted.
 */
package com.pelrivo.modrlcraftpack

import android.content.DialogInterface
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.pelrivo.modrlcraftpack.database.LocalResourceSource
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.util.AppPreferences
import com.pelrivo.modrlcraftpack.view.SearchActivitytimicosgames
import com.pelrivo.modrlcraftpack.view.SwipeRefreshListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Jobs 3 and 4: searching the server, and opening a free or a locked result. */
class SearchTest : AppTest() {
    /**
     * Lazy, so the activity is built inside the test, after the backend has started.
     */
    private val screen by lazy { Robolectric.buildActivity(SearchActivitytimicosgames::class.java).setup().get() }

    private fun search(query: String) {
        screen.binding.etSearch.setText(query)
        screen.binding.btnSearch.performClick()
    }

    /**
     * Polls until the visible rows equal the given texts exactly and in order.
     */
    private fun shows(vararg rows: String) = AppRunner.idleUntil { AppRunner.rows(screen.binding.rvItem) == rows.toList() }

    /** Clicks a row and returns the resource of the screen it opens. */
    private fun open(row: Int, answer: () -> Unit = {}): Resource {
        screen.binding.rvItem.getChildAt(row).performClick()
        answer()
        var next: Intent? = null
        // The detail screen may start only after an ad or a dialog, so the click is followed by
        // polling. The resource arrives as a Serializable extra named resource.
        assertTrue(AppRunner.idleUntil { shadowOf(screen).nextStartedActivity?.also { next = it } != null })
        return next!!.getSerializableExtra("resource") as Resource
    }

    @Test
    fun queryListsTheServersMatches() {
        search("   ")
        // Three spaces count as no query, so the spinner never starts.
        assertFalse(screen.binding.swrItem.isRefreshing)
        assertNull(screen.viewModel.searchQuery)
        search("dragon")
        assertTrue(shows("Dragon Mod", "Dragon Rider (locked)"))
        search("dragon")
        assertFalse(screen.binding.swrItem.isRefreshing)
        screen.binding.swrItem.isRefreshing = true
        // The refresh reruns the stored query through the resources flow, and the spinner must
        // turn off once that search ends.
        SwipeRefreshListener(screen).onRefresh()
        assertTrue(AppRunner.idleUntil { !screen.binding.swrItem.isRefreshing })
        screen.binding.etSearch.setText("zombie")
        screen.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A query with no matches shows a single row with the Empty text.
        assertTrue(shows("Empty"))
    }

    @Test
    fun freeItemOpensTheDetailAndALockedOneIsUnlockedByWatching() {
        search("dragon")
        shows("Dragon Mod", "Dragon Rider (locked)")
        assertEquals("Dragon Mod", open(0).name)
        // The free row's click is the first one, so the count reads 1.
        assertEquals(1, koin<AppPreferences>().preferences.getInt("CLICK_COUNT", 0))
        val locked = open(1) {
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("Dragon Rider is locked", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        assertEquals("Dragon Rider", locked.name)
        // Accepting the ad dialog leaves resource 2 stored as unlocked.
        assertTrue(koin<LocalResourceSource>().getProperties(2)!!.unlocked)
    }
}
