/*
 * AppOpenAds follows the activity lifecycle to remember the last resumed activity, and on the
 * lifecycle owner's onStart it loads a portrait app-open ad with a new AppOpenLoadCallback. That
 * callback stores the loaded ad in appOpenAds.appOpenAd, shows it at once over the remembered
 * activity, and clears it when the ad is dismissed or fails to show. The callbacks arrive only if
 * the object is registered both as activity lifecycle callbacks and as a lifecycle observer.
 */
package com.pelrivo.modrlcraftpack.ads

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.pelrivo.modrlcraftpack.Apptimicosgames

/** Tracks the activity in front and, each time the app comes back to the foreground, shows an app-open ad over it. */
class AppOpenAds(val application: Apptimicosgames) : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    var adUnitId = ""
    var appOpenAd: AppOpenAd? = null
    lateinit var loadCallback: AppOpenLoadCallback
    private var currentActivity: Activity? = null

    /**
     * Only AppOpenLoadCallback sets and clears appOpenAd, so this is true from a successful load
     * until the ad is dismissed or fails to show.
     */
    fun isAdAvailable() = appOpenAd != null

    override fun onStart(owner: LifecycleOwner) {
        // With no resumed activity there is nothing to show the ad over, so no load starts.
        val activity = currentActivity ?: return
        // A new callback on each start ties the ad to the activity in front at that moment; the
        // empty lambda means nothing more happens when the ad ends.
        loadCallback = AppOpenLoadCallback(this, {}, activity)
        AppOpenAd.load(application, adUnitId, AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
    }

    override fun onActivityResumed(activity: Activity) { currentActivity = activity }
    /**
     * Clears the reference only when the tracked activity is the one being destroyed, so an
     * activity resumed since then is not forgotten.
     */
    override fun onActivityDestroyed(activity: Activity) { if (currentActivity == activity) currentActivity = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/** Keeps and shows the loaded app-open ad; onDone runs when it is dismissed or fails to load or show. */
class AppOpenLoadCallback(private val appOpenAds: AppOpenAds, private val onDone: () -> Unit, private val activity: Activity) :
    AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdLoaded(ad: AppOpenAd) {
        appOpenAds.appOpenAd = ad
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Both ways out of the full-screen ad go through done, so appOpenAd is always cleared
            // before onDone runs.
            override fun onAdDismissedFullScreenContent() = done()
            override fun onAdFailedToShowFullScreenContent(adError: AdError) = done()
        }
        ad.show(activity)
    }

    /**
     * A failed load never set appOpenAd, so onDone is called directly.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) = onDone()

    private fun done() {
        appOpenAds.appOpenAd = null
        onDone()
    }
}
