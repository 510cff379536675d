// Stand-in (see ../Ads.kt): AdMob's native ad, only named by the app.
package com.google.android.gms.ads.nativead

/**
 * Unlike AdMob's abstract NativeAd, which has content getters, this class is empty.
 */
class NativeAd
