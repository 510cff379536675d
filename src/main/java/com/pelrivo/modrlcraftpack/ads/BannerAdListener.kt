/*
 * On every load, replaces whatever the container holds with the banner view, sized by
 * AdManager.matchWrapParams, so repeated loads never stack up banners.
 */
package com.pelrivo.modrlcraftpack.ads

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView

/** Puts the banner into its container once it loads. */
class BannerAdListener(private val adView: AdView, adManager: AdManager, private val container: FrameLayout, activity: Activity) :
    AdListener() {
    override fun onAdLoaded() {
        container.removeAllViews()
        container.addView(adView, AdManager.matchWrapParams)
    }
}
