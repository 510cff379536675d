// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry serves: only the members the app calls.
// Every load answers "no fill" through its callback, unless a test sets the ad type's fill = true; a filled
// full-screen ad shows (counted in FullScreenAd.shown), reports its reward, and is dismissed at once; while a test
// sets FullScreenAd.failShow, it fails to show instead.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

/** Runs a load's answer on the main thread, after the call returns, as the SDK does. */
fun later(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

class AdRequest private constructor() {
    class Builder { fun build() = AdRequest() }
}

class AdSize private constructor() {
    companion object { val BANNER = AdSize() }
}

open class AdError(val code: Int, val message: String) {
    override fun toString() = "AdError($code, $message)"
}

class LoadAdError(code: Int, message: String) : AdError(code, message)

val NO_FILL get() = LoadAdError(3, "No fill.")

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** Loads ad() for the callback when fill, else answers no fill. */
fun <T> load(fill: Boolean, callback: AdLoadCallback<T>, ad: () -> T) =
    later { if (fill) callback.onAdLoaded(ad()) else callback.onAdFailedToLoad(NO_FILL) }

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener { fun onUserEarnedReward(amount: Int) }

open class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    open fun show(activity: Activity) = show(activity, null)

    fun show(activity: Activity, reward: OnUserEarnedRewardListener?) {
        if (failShow) return fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "Failed to show.")) ?: Unit
        shown++
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        reward?.onUserEarnedReward(1)
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    /** How many full-screen ads were shown. */
    companion object { var shown = 0; var failShow = false }
}

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * This stub's body is empty, so the view keeps no size, unlike AdMob, which sets the banner's
     * size here.
     */
    fun setAdSize(adSize: AdSize) {}

    /**
     * Unlike AdMob, which throws when the ad unit id or size is unset before loading, this stub
     * checks neither and ignores request.
     */
    fun loadAd(request: AdRequest) = later { if (fill) adListener?.onAdLoaded() else adListener?.onAdFailedToLoad(NO_FILL) }

    companion object { var fill = false }
}
