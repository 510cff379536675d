// Stand-in (see ../Ads.kt): AdMob's app-open ad.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.load

class AppOpenAd : FullScreenAd() {
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1
        var fill = false
        /**
         * Unlike AdMob, which loads the ad they name, this stub ignores adUnitId, request and
         * orientation.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, orientation: Int, callback: AppOpenAdLoadCallback) =
            load(fill, callback) { AppOpenAd() }
    }
}
