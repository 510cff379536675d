/*
 * The backup ad networks share one nullable config field. FanAds builds its interstitial from that
 * config's interstitial unit id, and ApplovinMaxAds' interstitial must be assigned before it is
 * read, because reading an unset lateinit throws.
 */
package com.pelrivo.modrlcraftpack.ads

import android.content.Context
import com.applovin.mediation.ads.MaxInterstitialAd
import com.facebook.ads.InterstitialAd
import com.pelrivo.modrlcraftpack.model.AdModeltimicosgames

/** A backup network; AdManager.configure gives it its config. */
open class AdNetwork {
    var config: AdModeltimicosgames? = null
}

class FanAds(private val context: Context) : AdNetwork() {
    fun getInterstitialAd() = InterstitialAd(context, config?.interstitial)
}

class UnityAds : AdNetwork()

class ApplovinMaxAds : AdNetwork() {
    lateinit var interstitialAd: MaxInterstitialAd
}

class IronSourceAds : AdNetwork()
