// Stand-in for the IronSource SDK, which no registry serves: only the members the app calls.
// Loads and shows answer no fill unless a test sets fill = true; a filled ad rewards and closes at once.
package com.ironsource.mediationsdk

import android.app.Activity
import com.google.android.gms.ads.later

interface InterstitialListener {
    fun onInterstitialAdReady()
    fun onInterstitialAdLoadFailed(error: String)
    fun onInterstitialAdClosed()
}

interface RewardedVideoListener {
    fun onRewardedVideoAdRewarded()
    fun onRewardedVideoAdShowFailed(error: String)
    fun onRewardedVideoAdClosed()
}

object IronSource {
    enum class AD_UNIT { INTERSTITIAL, REWARDED_VIDEO }

    var fill = false
    private var interstitialListener: InterstitialListener? = null
    private var rewardedVideoListener: RewardedVideoListener? = null

    /**
     * This stub's body is empty, unlike IronSource, which starts the SDK for the listed ad units
     * here.
     */
    fun init(activity: Activity, appKey: String?, vararg adUnits: AD_UNIT) {}
    fun onPause(activity: Activity) {}
    fun onResume(activity: Activity) {}
    fun setInterstitialListener(listener: InterstitialListener) { interstitialListener = listener }
    fun setRewardedVideoListener(listener: RewardedVideoListener) { rewardedVideoListener = listener }

    fun loadInterstitial() = later { interstitialListener?.run { if (fill) onInterstitialAdReady() else onInterstitialAdLoadFailed("No fill") } }

    /**
     * Unlike IronSource, which reports a show failure when no interstitial is ready, this stub
     * reports a close at once, even after a failed load.
     */
    fun showInterstitial() = interstitialListener?.onInterstitialAdClosed()

    fun showRewardedVideo(placementName: String) = later {
        rewardedVideoListener?.run { if (fill) onRewardedVideoAdRewarded().also { onRewardedVideoAdClosed() } else onRewardedVideoAdShowFailed("No fill") }
    }
}
