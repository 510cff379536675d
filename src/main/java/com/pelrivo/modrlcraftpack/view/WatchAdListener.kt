/*
 * Positive-button handler that shows a rewarded ad from the detail screen behind a non-cancelable
 * progress dialog. If an ad is loaded, it attaches full-screen and show callbacks and shows the
 * ad. Otherwise it runs RewardFallback. The outcome reaches onResult, which also sends Proceed
 * when no ad was shown.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.DialogInterface
import com.pelrivo.modrlcraftpack.ads.RewardFallback
import com.pelrivo.modrlcraftpack.ads.RewardedFullScreenCallback
import com.pelrivo.modrlcraftpack.ads.RewardedShowCallback
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel
import kotlin.jvm.internal.Ref

class WatchAdListener(private val activity: DetailActivitytimicosgames) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        val adManager = activity.adsLazy.value
        val fm = activity.supportFragmentManager
        // When shown is false, Proceed goes to the view model after the message; when true, only
        // the message is shown.
        val onResult: (Boolean) -> Unit = { shown ->
            if (!shown) {
                ResourceUtils.showMessage(activity, "")
                activity.viewModel.onAction(ResourceViewModel.Action.Proceed)
            } else {
                ResourceUtils.showMessage(activity, "")
            }
        }
        // The dialog is shown before any ad logic, and the callbacks and fallback receive it.
        val progress = ProgressDialogFragment().apply { show(fm, "") }
        val fallback = RewardFallback(adManager, activity, progress, onResult)

        // A mutable flag, starting false, shared with the full-screen callback so it can record
        // whether the reward was earned.
        val rewardGranted = Ref.BooleanRef()
        rewardGranted.element = false

        // apply returns the non-null ad, so fallback.run() happens only when rewardedAd is null.
        adManager.rewardedAd?.apply {
            fullScreenContentCallback = RewardedFullScreenCallback(adManager, onResult, rewardGranted, progress, fallback)
            adManager.rewardedAd?.show(activity, RewardedShowCallback(adManager, onResult))
        } ?: fallback.run()
    }

}
