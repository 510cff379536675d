// Stand-in for Unity mediation, which no registry serves: only the members the app calls.
// A load answers no fill unless a test sets fill = true; a filled ad shows, rewards and closes at once.
package com.unity3d.mediation

import android.app.Activity
import com.google.android.gms.ads.later

interface IInterstitialAdLoadListener {
    fun onInterstitialLoaded(ad: InterstitialAd)
    fun onInterstitialFailedLoad(ad: InterstitialAd, error: String)
}

interface IInterstitialAdShowListener { fun onInterstitialClosed(ad: InterstitialAd) }

class InterstitialAd(activity: Activity, val adUnitId: String) {
    fun load(listener: IInterstitialAdLoadListener) =
        later { if (fill) listener.onInterstitialLoaded(this) else listener.onInterstitialFailedLoad(this, "No fill") }

    fun show(listener: IInterstitialAdShowListener) = listener.onInterstitialClosed(this)

    companion object { var fill = false }
}

interface IRewardedAdLoadListener {
    fun onRewardedLoaded(ad: RewardedAd)
    fun onRewardedFailedLoad(ad: RewardedAd, error: String)
}

interface IRewardedAdShowListener {
    fun onUserRewarded(ad: RewardedAd)
    fun onRewardedClosed(ad: RewardedAd)
}

class RewardedAd(activity: Activity, val adUnitId: String) {
    fun load(listener: IRewardedAdLoadListener) =
        later { if (fill) listener.onRewardedLoaded(this) else listener.onRewardedFailedLoad(this, "No fill") }

    fun show(listener: IRewardedAdShowListener) {
        listener.onUserRewarded(this)
        listener.onRewardedClosed(this)
    }

    companion object { var fill = false }
}
