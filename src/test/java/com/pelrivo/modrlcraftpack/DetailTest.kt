/*
 * Opens the detail screen for a resource found by an empty search, then reads the downloads it
 * enqueued from Robolectric's DownloadManager shadow. A map goes straight to files under the view
 * model's storage URI, in one folder per resource name. A locked resource first asks about
 * watching an ad. Cancelling or declining brings the button back with nothing enqueued, while
 * accepting enqueues both files under the public Download folder.
 */
package com.pelrivo.modrlcraftpack

import android.app.DownloadManager
import android.content.DialogInterface
import android.view.View
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.view.DetailActivitytimicosgames
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDownloadManager

/** Job 5: the detail screen downloads every file of its resource, after an ad when it is locked. */
class DetailTest : AppTest() {
    private val files = "http://127.0.0.1:8765/storage/upload/files/"

    private fun detail(id: Int): DetailActivitytimicosgames {
        // An empty query is expected to return every resource, so any id can be picked; first
        // throws if the id is absent.
        val resource = runBlocking { koin<ResourceRepository>().doSearch("") }.first { it.id == id }
        return Robolectric.buildActivity(DetailActivitytimicosgames::class.java, DetailActivitytimicosgames.newIntent(app, resource)).setup().get()
    }

    /** Each enqueued download: its URL and destination. */
    private fun downloads(): List<Pair<String, String>> {
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Scans request ids 0 through 9. getRequest gives null for unused ids, so at most ten
        // downloads are seen, in id order.
        return (0L..9).mapNotNull { manager.getRequest(it) }
            .map { Shadow.extract<ShadowDownloadManager.ShadowRequest>(it).run { uri.toString() to destination.toString() } }
    }

    @Test
    fun downloadEnqueuesEveryFileUnderTheStorageUriForAMap() {
        val detail = detail(4)
        assertEquals("Sky Island", detail.binding.tb.title)
        assertEquals(1, detail.imageAdapter.itemCount)
        detail.binding.btnDownload.performClick()
        val storage = detail.viewModel.downloadStorage.storageUri
        // Each pair is source URL to destination, built from the storage URI, then the resource's
        // name as a folder, then the file name.
        assertEquals(listOf("${files}sky.mcworld" to "$storage/Sky Island/sky.mcworld",
            "${files}sky_extra.mcworld" to "$storage/Sky Island/sky_extra.mcworld"), downloads())
    }

    @Test
    fun lockedResourceAsksForAnAdAndThenDownloadsToPublicDownloads() {
        val detail = detail(2)
        detail.binding.btnDownload.performClick()
        var ask = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Watch ads", shadowOf(ask).title)
        // The button is hidden while the dialog is up and must come back within two seconds of the
        // cancel.
        assertEquals(View.INVISIBLE, detail.binding.btnDownload.visibility)
        ask.cancel()
        assertTrue(AppRunner.idleUntil(2) { detail.binding.btnDownload.visibility == View.VISIBLE })

        detail.binding.btnDownload.performClick()
        ask = ShadowAlertDialog.getLatestAlertDialog()
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertTrue(AppRunner.idleUntil { detail.binding.btnDownload.visibility == View.VISIBLE })
        assertEquals(emptyList<Any>(), downloads())

        detail.binding.btnDownload.performClick()
        ask = ShadowAlertDialog.getLatestAlertDialog()
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRunner.idleUntil { downloads().size == 2 })
        assertEquals(listOf("rider.mcaddon", "rider_skin.mcpack").map { "$files$it" }, downloads().map { it.first })
        // Only a containment check is made, because the full path depends on where the public
        // downloads directory lies.
        assertTrue(downloads().all { it.second.contains("Download/Dragon Mod MCPE/rider") })
    }
}
