/*
 * Carries the outcome of a rewarded ad shown from the detail screen back to onResult.
 * RewardedShowCallback sets rewardGranted on the callback attached to AdManager.rewardedAd,
 * RewardedFullScreenCallback reads it when the ad is dismissed, and if the ad fails to show,
 * RewardFallback retries through AdManager.showRewarded. The full-screen callback has to be
 * attached to rewardedAd before the reward fires; otherwise the cast finds nothing and the reward
 * is not recorded.
 */
package com.pelrivo.modrlcraftpack.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.pelrivo.modrlcraftpack.view.DetailActivitytimicosgames
import com.pelrivo.modrlcraftpack.view.ProgressDialogFragment
import kotlin.jvm.internal.Ref

/**
 * WatchAdListener's onResult gets true only when an ad was shown and closed before its reward, so a reward earned,
 * or no ad to show at all, lets the download proceed.
 */
class RewardFallback(
    private val adManager: AdManager,
    private val activity: DetailActivitytimicosgames,
    private val progress: ProgressDialogFragment,
    private val onResult: (Boolean) -> Unit
) {
    fun run() {
        progress.dismiss()
        adManager.showRewarded(activity, activity.supportFragmentManager) { rewarded, failedToLoad ->
            onResult(!rewarded && !failedToLoad)
        }
    }
}

/** Reports the reward on dismissal; an ad that fails to show hands over to the fallback. */
class RewardedFullScreenCallback(
    private val adManager: AdManager,
    private val onResult: (Boolean) -> Unit,
    val rewardGranted: Ref.BooleanRef,
    private val progress: ProgressDialogFragment,
    private val fallback: RewardFallback
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() = progress.dismiss()

    override fun onAdDismissedFullScreenContent() {
        // Clears the used ad and asks for the next one before reporting, so a later request does
        // not reuse an ad that has already been shown.
        adManager.rewardedAd = null
        adManager.loadRewarded()
        // Reports true only when no reward was granted, the same meaning the fallback's result
        // has.
        onResult(!rewardGranted.element)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Clears the ad that could not show before the fallback tries the backup flow.
        adManager.rewardedAd = null
        fallback.run()
    }
}

/** Marks the reward on the showing ad's full-screen callback, which reports it on dismissal. */
class RewardedShowCallback(private val adManager: AdManager, onResult: (Boolean) -> Unit) : OnUserEarnedRewardListener {
    override fun onUserEarnedReward(amount: Int) {
        (adManager.rewardedAd?.fullScreenContentCallback as? RewardedFullScreenCallback)?.rewardGranted?.element = true
    }
}
