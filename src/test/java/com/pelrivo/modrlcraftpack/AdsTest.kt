/*
 * Tests AdManager's interstitial and rewarded paths. Each AdManager is built with a rule committed
 * under AD_RULE and with the ad list fetched through the repository. The tests steer each outcome
 * by toggling the static fill and failShow switches on the ad classes. Results arrive through
 * callbacks, so the helpers capture them in local variables and the tests idle the main looper
 * until those change. AppTest's teardown resets the switches, which keeps one test's settings from
 * leaking into the next.
 */
package com.pelrivo.modrlcraftpack

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.ads.ApplovinMaxAds
import com.pelrivo.modrlcraftpack.ads.FanAds
import com.pelrivo.modrlcraftpack.ads.IronSourceAds
import com.pelrivo.modrlcraftpack.ads.UnityAds
import com.pelrivo.modrlcraftpack.repository.ResourceRepository
import com.pelrivo.modrlcraftpack.util.AppPreferences
import com.pelrivo.modrlcraftpack.view.ProgressDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** AdManager's rules: when an interstitial is tried, which backup runs, what a rewarded ad reports. */
class AdsTest : AppTest() {
    private val activity by lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
    private val maxAds = ApplovinMaxAds()
    private val prefs get() = koin<AppPreferences>()

    /**
     * The rule is committed before configure is called. The ads passed to configure come from
     * fetchAdConfig followed by getAds, and this blocks the test thread.
     */
    private fun adManager(rule: String) = AdManager(app, app, prefs, FanAds(app), UnityAds(), maxAds, IronSourceAds()).also {
        prefs.editor.putString("AD_RULE", rule).commit()
        it.configure(runBlocking { koin<ResourceRepository>().run { fetchAdConfig(); getAds() } })
    }

    /** Shows an interstitial after CLICK_COUNT clicks; the result, or null while it still loads. */
    private fun interstitial(ads: AdManager, clicks: Int, overrideRule: Boolean = false, forceShow: Boolean = false): () -> Boolean? {
        // Stays null until the callback fires. The returned lambda reads it later, so a caller can
        // poll for an answer that comes asynchronously.
        var shown: Boolean? = null
        prefs.editor.putInt("CLICK_COUNT", clicks).commit()
        // The arguments are overrideRule, true and forceShow, in the same positions
        // ResourceListFragment uses.
        ads.showInterstitial(activity, activity.supportFragmentManager, overrideRule, true, forceShow) { shown = it }
        return { shown }
    }

    /**
     * Reading adUnitId fails until the backup interstitial has been set up, so null here means the
     * backup was never tried.
     */
    private fun maxTried() = runCatching { maxAds.interstitialAd.adUnitId }.getOrNull()

    @Test
    fun interstitialIsTriedOnEveryIntervalOfClicks() {
        val ads = adManager("""{"interval": 3, "interstitialBackup": "ApplovinMax"}""")
        // With interval 3, four clicks give false at once and no backup attempt. Six clicks, a
        // multiple of 3, start a load: the result is null at first, then false once the backup has
        // been tried.
        assertEquals(false, interstitial(ads, 4)())
        assertNull(maxTried())
        val result = interstitial(ads, 6)
        assertNull(result())
        AppRunner.idleUntil { result() != null }
        assertEquals("max-inter", maxTried())
        assertEquals(false, result())
    }

    @Test
    fun forceShowSkipsAdMobForTheBackupAndNoBackupAnswersFalse() {
        // fill makes the primary interstitial load, so it is ready before the rule is overridden.
        InterstitialAd.fill = true
        val ads = adManager("""{"interval": 3, "interstitialBackup": "ApplovinMax"}""")
        ads.loadInterstitial()
        AppRunner.idleUntil { true }
        val shown = FullScreenAd.shown
        // forceShow goes straight to the backup and leaves the primary's show count unchanged.
        // Without forceShow, the loaded primary is shown once.
        interstitial(ads, 1, overrideRule = true, forceShow = true)
        assertEquals("max-inter", maxTried())
        assertEquals(shown, FullScreenAd.shown)
        assertEquals(false, interstitial(ads, 1, overrideRule = true)())
        assertEquals(shown + 1, FullScreenAd.shown)
        // With no backup configured, or after configure is given an empty list, forceShow answers
        // false at once, and no progress dialog is left behind.
        val noBackup = adManager("""{"interval": 3}""")
        assertEquals(false, interstitial(noBackup, 0, forceShow = true)())
        val noUnity = adManager("""{"interval": 3, "interstitialBackup": "Unity"}""").apply { configure(emptyList()) }
        assertEquals(false, interstitial(noUnity, 0, forceShow = true)())
        AppRunner.idleUntil { true }
        assertEquals(emptyList<Any>(), activity.supportFragmentManager.fragments.filterIsInstance<ProgressDialogFragment>())
    }

    @Test
    fun rewardedFallsBackThroughTheBackupAndReportsTheReward() {
        val ads = adManager("""{"interval": 3, "rewardBackup": "Unity"}""")
        fun rewarded(): Pair<Boolean, Boolean>? {
            var result: Pair<Boolean, Boolean>? = null
            ads.showRewarded(activity, activity.supportFragmentManager) { rewarded, failed -> result = rewarded to failed }
            AppRunner.idleUntil { result != null }
            return result
        }
        // The pair is rewarded to failed. Without fill the backup path fails. With fill the reward
        // is earned. A failing show, and then an empty configuration, each report failure again.
        assertEquals(false to true, rewarded())
        RewardedAd.fill = true
        assertEquals(true to false, rewarded())
        FullScreenAd.failShow = true
        assertEquals(false to true, rewarded())
        RewardedAd.fill = false
        ads.configure(emptyList())
        assertEquals(false to true, rewarded())
    }

    @Test
    fun configureRegistersTheAppOpenObserverOnce() {
        // configure runs twice, once inside adManager and once here, yet exactly one observer is
        // added to the process lifecycle.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val before = lifecycle.observerCount
        adManager("{}").configure(emptyList())
        assertEquals(before + 1, lifecycle.observerCount)
    }
}
