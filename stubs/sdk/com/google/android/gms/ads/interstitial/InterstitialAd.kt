// Stand-in (see ../Ads.kt): AdMob's interstitial ad.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.load

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()

class InterstitialAd : FullScreenAd() {
    companion object {
        var fill = false
        /**
         * Unlike AdMob, which fetches the ad by these, this stub ignores adUnitId and request.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            load(fill, callback) { InterstitialAd() }
    }
}
