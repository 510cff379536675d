// Stand-in for Facebook Audience Network, which no registry serves: only the members the app calls.
// A load answers no fill unless a test sets fill = true; a filled ad shows and is dismissed at once.
package com.facebook.ads

import android.content.Context
import com.google.android.gms.ads.later

interface InterstitialAdListener {
    fun onAdLoaded(ad: InterstitialAd)
    fun onError(ad: InterstitialAd, error: String)
    fun onInterstitialDismissed(ad: InterstitialAd)
}

class InterstitialAd(context: Context, val placementId: String?) {
    class LoadAdConfig(var listener: InterstitialAdListener? = null) {
        fun withAdListener(listener: InterstitialAdListener) = apply { this.listener = listener }
        fun build() = this
    }

    private var listener: InterstitialAdListener? = null

    fun buildLoadAdConfig() = LoadAdConfig()

    fun loadAd(config: LoadAdConfig) {
        listener = config.listener
        later { listener?.run { if (fill) onAdLoaded(this@InterstitialAd) else onError(this@InterstitialAd, "No fill") } }
    }

    /**
     * Unlike Audience Network, whose show() returns a boolean and needs a loaded ad, this stub
     * reports a dismissal even after a failed load.
     */
    fun show() = listener?.onInterstitialDismissed(this)

    companion object { var fill = false }
}
