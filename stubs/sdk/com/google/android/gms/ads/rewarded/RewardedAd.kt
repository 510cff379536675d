// Stand-in (see ../Ads.kt): AdMob's rewarded ad.
package com.google.android.gms.ads.rewarded

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.load

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd : FullScreenAd() {
    companion object {
        var fill = false
        /**
         * This stub ignores adUnitId and request, which AdMob uses to fetch the rewarded ad.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            load(fill, callback) { RewardedAd() }
    }
}
