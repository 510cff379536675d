/*
 * Maps each backup network's SDK listener onto two shared flows, one for interstitials and one for
 * rewarded ads. Each subclass forwards its SDK's load, failure and close events to the base
 * methods: loaded removes the progress dialog and runs the network's own show call, failed removes
 * it and reports failure, and closed reports the outcome. Rewarded subclasses set rewarded from
 * the SDK's reward event, and the base class reads that flag when the ad closes, so the user is
 * credited only if the reward event comes before the close.
 */
package com.pelrivo.modrlcraftpack.ads

import com.applovin.mediation.ads.MaxAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.ads.MaxRewardedAdListener
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.InterstitialListener
import com.ironsource.mediationsdk.RewardedVideoListener
import com.pelrivo.modrlcraftpack.view.ProgressDialogFragment
import com.unity3d.mediation.IInterstitialAdLoadListener
import com.unity3d.mediation.IInterstitialAdShowListener
import com.unity3d.mediation.IRewardedAdLoadListener
import com.unity3d.mediation.IRewardedAdShowListener
import kotlin.jvm.internal.Ref
import com.unity3d.mediation.InterstitialAd as UnityInterstitialAd
import com.unity3d.mediation.RewardedAd as UnityRewardedAd

/** A backup interstitial: the loader goes once it loads or fails; the callback gets false when it closes or fails. */
open class InterstitialBackupListener(private val loading: ProgressDialogFragment?, private val callback: (Boolean) -> Unit) {
    /**
     * The dialog is dismissed before the show lambda runs, so it never stays on screen behind the
     * ad.
     */
    fun loaded(show: () -> Unit) {
        loading?.dismiss()
        show()
    }

    fun failed() {
        loading?.dismiss()
        callback(false)
    }

    /**
     * The dialog is not touched here because loaded already dismissed it; the callback gets false
     * whether or not the ad was watched to the end.
     */
    fun closed() = callback(false)
}

/** A backup rewarded ad: reports (rewarded, false) when it closes and (false, true) when it fails. */
open class RewardedBackupListener(
    private val loading: ProgressDialogFragment,
    private val callback: (rewarded: Boolean, failedToLoad: Boolean) -> Unit
) {
    /**
     * Starts false for each listener instance; only a subclass's reward handler sets it to true.
     */
    var rewarded = false

    fun loaded(show: () -> Unit) {
        loading.dismiss()
        show()
    }

    fun failed() {
        loading.dismiss()
        // The second flag tells callers that no ad could load, as opposed to one shown and closed
        // without a reward.
        callback(false, true)
    }

    fun closed() {
        loading.dismiss()
        // Dismissing the dialog again covers subclasses that never call loaded. Example: a reward
        // event followed by a close reports (true, false).
        callback(rewarded, false)
    }
}

class FanInterstitialListener(fanAds: FanAds, loading: ProgressDialogFragment?, callback: (Boolean) -> Unit) :
    InterstitialBackupListener(loading, callback), InterstitialAdListener {
    override fun onAdLoaded(ad: InterstitialAd) = loaded { ad.show() }
    override fun onError(ad: InterstitialAd, error: String) = failed()
    override fun onInterstitialDismissed(ad: InterstitialAd) = closed()
}

class UnityInterstitialListener(loading: ProgressDialogFragment?, callback: (Boolean) -> Unit, unityAd: UnityInterstitialAd?) :
    InterstitialBackupListener(loading, callback), IInterstitialAdLoadListener, IInterstitialAdShowListener {
    /**
     * The listener passes itself as the show listener, so the same object receives the close
     * event.
     */
    override fun onInterstitialLoaded(ad: UnityInterstitialAd) = loaded { ad.show(this) }
    override fun onInterstitialFailedLoad(ad: UnityInterstitialAd, error: String) = failed()
    override fun onInterstitialClosed(ad: UnityInterstitialAd) = closed()
}

class ApplovinMaxInterstitialListener(private val applovinMaxAds: ApplovinMaxAds, loading: ProgressDialogFragment?, callback: (Boolean) -> Unit) :
    InterstitialBackupListener(loading, callback), MaxAdListener {
    /**
     * Shows through the interstitial stored on ApplovinMaxAds, which must already be assigned by
     * the time the load completes.
     */
    override fun onAdLoaded() = loaded { applovinMaxAds.interstitialAd.showAd() }
    override fun onAdLoadFailed(adUnitId: String?, error: String) = failed()
    override fun onAdHidden() = closed()
}

class IronSourceInterstitialListener(loading: ProgressDialogFragment?, callback: (Boolean) -> Unit) :
    InterstitialBackupListener(loading, callback), InterstitialListener {
    /**
     * IronSource shows through its static API, so no ad object is held here.
     */
    override fun onInterstitialAdReady() = loaded { IronSource.showInterstitial() }
    override fun onInterstitialAdLoadFailed(error: String) = failed()
    override fun onInterstitialAdClosed() = closed()
}

class UnityRewardedListener(loading: ProgressDialogFragment, callback: (Boolean, Boolean) -> Unit, unityAd: UnityRewardedAd?) :
    RewardedBackupListener(loading, callback), IRewardedAdLoadListener, IRewardedAdShowListener {
    override fun onRewardedLoaded(ad: UnityRewardedAd) = loaded { ad.show(this) }
    override fun onRewardedFailedLoad(ad: UnityRewardedAd, error: String) = failed()
    /**
     * Only records the reward; the result is reported later, in closed.
     */
    override fun onUserRewarded(ad: UnityRewardedAd) { rewarded = true }
    override fun onRewardedClosed(ad: UnityRewardedAd) = closed()
}

class ApplovinMaxRewardedListener(
    loading: ProgressDialogFragment,
    private val rewardedAd: Ref.ObjectRef<MaxRewardedAd>,
    callback: (Boolean, Boolean) -> Unit
) : RewardedBackupListener(loading, callback), MaxRewardedAdListener {
    /**
     * The rewarded ad is read from the Ref only when the load completes, so the Ref's element may
     * be assigned after this listener is built.
     */
    override fun onAdLoaded() = loaded { rewardedAd.element.showAd() }
    override fun onAdLoadFailed(adUnitId: String?, error: String) = failed()
    override fun onUserRewarded() { rewarded = true }
    override fun onAdHidden() = closed()
}

/** IronSource shows without a separate load, so the loader stays until the video closes or fails. */
class IronSourceRewardedListener(loading: ProgressDialogFragment, callback: (Boolean, Boolean) -> Unit) :
    RewardedBackupListener(loading, callback), RewardedVideoListener {
    /**
     * Only records the reward; closed reports it together with the failure flag.
     */
    override fun onRewardedVideoAdRewarded() { rewarded = true }
    override fun onRewardedVideoAdShowFailed(error: String) = failed()
    override fun onRewardedVideoAdClosed() = closed()
}
