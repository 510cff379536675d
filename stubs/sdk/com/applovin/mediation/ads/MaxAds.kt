// Stand-in for the AppLovin MAX SDK, which no registry serves: only the members the app calls.
// A load answers no fill unless a test sets fill = true; a filled ad shows, rewards and is hidden at once.
package com.applovin.mediation.ads

import android.app.Activity
import com.google.android.gms.ads.later

interface MaxAdListener {
    fun onAdLoaded()
    fun onAdLoadFailed(adUnitId: String?, error: String)
    fun onAdHidden()
}

interface MaxRewardedAdListener : MaxAdListener { fun onUserRewarded() }

open class MaxInterstitialAd(val adUnitId: String?, activity: Activity?) {
    private var listener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener) { this.listener = listener }

    fun loadAd() = later { listener?.run { if (fill) onAdLoaded() else onAdLoadFailed(adUnitId, "No fill") } }

    fun showAd() {
        (listener as? MaxRewardedAdListener)?.onUserRewarded()
        listener?.onAdHidden()
    }

    companion object { var fill = false }
}

class MaxRewardedAd private constructor(adUnitId: String?) : MaxInterstitialAd(adUnitId, null) {
    companion object {
        /**
         * Unlike AppLovin MAX, which keeps one instance for each ad unit id, this stub builds a
         * new ad on every call and ignores activity.
         */
        fun getInstance(adUnitId: String?, activity: Activity) = MaxRewardedAd(adUnitId)
    }
}
