/*
 * Shared Robolectric setup for the app tests. AppTest starts the backend before each test. After
 * each test it destroys every activity recorded in AppRunner.launched, stops Koin and switches off
 * the ad fill and failure flags. AppRunner runs the main looper in a polling loop so asynchronous
 * work can finish. It also launches activities from intents, follows the launcher to the activity
 * it starts, and lays out a RecyclerView at a fixed size to read its row texts. Activities should
 * be started through launch so that teardown can destroy them.
 */
package com.pelrivo.modrlcraftpack

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.InitializationProvider
import backend.Backend
import com.timicos.modrlcraftpack.dragonmcpe.R
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** Each test starts with the backend stand-in up, and leaves no launched activity, no Koin and no ad filling behind. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = AppRunner.app

    @Before
    fun startBackend() = AppRunner.startBackend()

    @After
    fun tearDown() {
        // onEach destroys every controller before clear empties the list, so the next test starts
        // with none.
        AppRunner.launched.onEach { it.destroy() }.clear()
        stopKoin()
        InterstitialAd.fill = false
        RewardedAd.fill = false
        AppOpenAd.fill = false
        FullScreenAd.failShow = false
    }
}

/**
 * Resolves T from the global Koin container, which fails once teardown has called stopKoin.
 */
inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

/** The host's part: the backend stand-in, the lifecycle provider, and a main looper run until a condition holds. */
object AppRunner {
    val app get() = RuntimeEnvironment.getApplication() as Apptimicosgames

    fun startBackend() {
        Backend.start(app.getString(R.string.base_url))
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    // Each pass idles the main looper, checks done, then sleeps 20 ms so work on other threads can
    // post back. It returns true as soon as done holds, or false after the given seconds of
    // wall-clock time; the default of 10 allows about 500 passes.
    fun idleUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The activities launched in the running test. */
    val launched = mutableListOf<ActivityController<out Activity>>()

    /** Starts the activity of the intent and runs it to resumed. */
    fun <T : Activity> launch(intent: Intent): T {
        // The class is taken from the intent's component, so the intent must be explicit; T is not
        // checked against that class.
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()
    }

    /** The launcher activity of the manifest, run until it starts the next activity; that one, launched. */
    fun <T : Activity> startFromLauncher(): T {
        launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // next.
        check(idleUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }) { "the splash did not move on" }
        return launch(next!!)
    }

    /** The texts of the rows the list shows, once laid out. */
    fun rows(list: RecyclerView?): List<String> {
        list ?: return emptyList()
        // Measuring and laying out at exactly 1080 by 1920 forces a layout pass now, so the
        // children reflect the current data.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Every child must be a TextView, as ResourceAdapter's rows are; only the rows laid out
        // within the 1920-pixel height are read.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    /** The rows of the tab on show in the main screen, once it has any. */
    fun tabRows(main: Activity): List<String> {
        var rows = emptyList<String>()
        val pager = main.findViewById<ViewPager>(R.id.vp)
        // Takes the first RecyclerView among the pager's children, which is not necessarily the
        // selected tab. rows keeps the last list read, so an empty list comes back if the wait
        // runs out.
        idleUntil { rows(pager.children.filterIsInstance<RecyclerView>().firstOrNull()).also { rows = it }.isNotEmpty() }
        return rows
    }
}
