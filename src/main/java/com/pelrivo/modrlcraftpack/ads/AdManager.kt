/*
 * Shows full-screen ads from AdMob and falls back to other ad networks when AdMob has nothing to
 * show. configure takes a list of network configs and matches each entry to a network by name. On
 * the first call that finds an AdMob entry, it also sets up the app-open ad handler.
 * loadInterstitial and loadRewarded preload AdMob ads into fields. showInterstitial uses the
 * preloaded interstitial when it can, and otherwise hands over to the network named by the ad
 * rule's interstitialBackup. showRewarded loads an ad on demand behind a progress dialog and falls
 * back to rewardBackup, with results reaching the caller through a callback that backup listeners
 * also receive.
 */
package com.pelrivo.modrlcraftpack.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.ironsource.mediationsdk.IronSource
import com.pelrivo.modrlcraftpack.Apptimicosgames
import com.pelrivo.modrlcraftpack.model.AdModeltimicosgames
import com.pelrivo.modrlcraftpack.model.AdType
import com.pelrivo.modrlcraftpack.util.AppPreferences
import com.pelrivo.modrlcraftpack.view.ProgressDialogFragment
import kotlin.jvm.internal.Ref

/**
 * AdMob ad objects live in fields here, while the injected backup network wrappers get their
 * configs from configure.
 */
class AdManager(
    application: Application,
    val context: Context,
    val appPreference: AppPreferences,
    private val fanAds: FanAds,
    private val unityAds: UnityAds,
    private val applovinMaxAds: ApplovinMaxAds,
    private val ironSourceAds: IronSourceAds
) {
    /**
     * Built in init from the application cast to Apptimicosgames, so passing any other Application
     * type throws ClassCastException at construction.
     */
    val appOpenAds: AppOpenAds
    /**
     * Stays null until configure finds an entry named AdMob, and while null the load methods pass
     * the text "null" as the ad unit id, because toString on a null receiver returns that text.
     */
    var adConfig: AdModeltimicosgames? = null
    /**
     * Set by loadInterstitial, cleared on load failure and as soon as the ad shows, so one loaded
     * ad is never shown twice.
     */
    private var interstitialAd: InterstitialAd? = null
    /**
     * Filled by loadRewarded, while showRewarded works with its own local mRewardedAd and never
     * reads this field.
     */
    var rewardedAd: RewardedAd? = null
    private var logTag = "rewardedadmob"
    private var adAttempts = 0
    private var nativeAd: NativeAd? = null

    init {
        appOpenAds = AppOpenAds(application as Apptimicosgames)
    }


    /**
     * Loads asynchronously, and the result only lands in interstitialAd through the callback, so a
     * show right after this call may still find no ad and go to the backup network.
     */
    fun loadInterstitial() {
        InterstitialAd.load(
            context,
            adConfig?.interstitial.toString(),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    Log.d("interestial", "Ad was loaded")
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d("interestial", "failed")
                    // Clearing the field makes the next showInterstitial go straight to the backup
                    // network.
                    interstitialAd = null
                }
            }
        )
    }

    /**
     * Preloads into rewardedAd using the AdMob config's rewarded id, and a failed load leaves the
     * field null.
     */
    fun loadRewarded() {
        val adRequest = AdRequest.Builder().build()
        RewardedAd.load(
            context,
            adConfig?.rewarded.toString(),
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    Log.d(logTag, "Ad was loaded.")
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(logTag, adError.toString())
                    rewardedAd = null
                }
            }
        )
    }

    fun configure(adModeltrikijos: List<AdModeltimicosgames>) {
        // This block runs on every call while adConfig is null, so lists without an AdMob entry
        // leave it null and repeat the lifecycle registration on a later call.
        if (adConfig == null) {
            adConfig =
                adModeltrikijos.firstOrNull { it.name == AdType.AdMob.name }
            // A fixed unit id is used whenever the config or its appOpen value is missing.
            val appOpen = adConfig?.appOpen ?: "ca-app-pub-3940256099942544/3419835294"
            appOpenAds.application.registerActivityLifecycleCallbacks(appOpenAds)
            ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenAds)
            appOpenAds.adUnitId = appOpen
            Log.d("AppOpenAd", appOpen)
        }
        // The backup configs are overwritten on every call, and a network absent from the list
        // gets null, which its show paths below then have to handle.
        fanAds.config = adModeltrikijos.firstOrNull { it.name == AdType.Fan.name }
        unityAds.config = adModeltrikijos.firstOrNull { it.name == AdType.Unity.name }
        applovinMaxAds.config = adModeltrikijos.firstOrNull { it.name == AdType.ApplovinMax.name }
        ironSourceAds.config = adModeltrikijos.firstOrNull { it.name == AdType.IronSource.name }
    }


    /**
     * overrideRule skips the click interval, showLoader shows a progress dialog while ads load or
     * show, and forceShow skips AdMob and goes straight to the backup network.
     */
    fun showInterstitial(
        activity: Activity,
        fragmentManager: FragmentManager,
        overrideRule: Boolean,
        showLoader: Boolean,
        forceShow: Boolean, callback: (Boolean) -> Unit
    ) {
        val count = appPreference.preferences.getInt("CLICK_COUNT", 0)
        val rules = appPreference.adRule()
        // For example, with interval 3, a count of 6 passes (6 rem 3 = 0) but 7 reports false. A
        // count of 0 always passes, and a missing rule defaults the interval to 10. The count is
        // only read here, never incremented.
        if (count.rem(rules?.interval ?: 10) == 0 || overrideRule) {
            // Null when showLoader is false, so each branch dismisses with ?. or hands the
            // possibly-null dialog to a listener.
            val loading: ProgressDialogFragment?
            if (showLoader) {
                loading = ProgressDialogFragment()
                loading.show(fragmentManager, "")
            } else loading = null
            // Loads an interstitial from the configured backup network instead of AdMob.
            fun failedShowAds() {
                // The rule is read again at fallback time, and a missing or unknown backup name
                // dismisses the loader and reports false.
                val interstitialBackup = appPreference.adRule()?.interstitialBackup
                if (interstitialBackup == AdType.Fan.name) {
                    val listener = FanInterstitialListener(fanAds, loading, callback)
                    fanAds.getInterstitialAd().loadAd(
                        fanAds.getInterstitialAd().buildLoadAdConfig()
                            .withAdListener(listener).build()
                    );
                } else if (interstitialBackup == AdType.Unity.name) {
                    // When the Unity config or its interstitial id is null, no ad is created and
                    // listener.failed() is called directly instead of loading.
                    val unityAd =
                        unityAds.config?.interstitial?.let { com.unity3d.mediation.InterstitialAd(activity, it) };
                    val listener = UnityInterstitialListener(loading, callback, unityAd)
                    unityAd?.load(listener) ?: listener.failed()
                } else if (interstitialBackup == AdType.ApplovinMax.name) {
                    // Each fallback replaces the wrapper's interstitialAd with a new instance
                    // before setting its listener and loading.
                    applovinMaxAds.interstitialAd =
                        MaxInterstitialAd(applovinMaxAds.config?.interstitial, activity);
                    applovinMaxAds.interstitialAd.setListener(
                        ApplovinMaxInterstitialListener(
                            applovinMaxAds,
                            loading,
                            callback
                        )
                    );
                    Log.d("applovinMax Inject", "Interstitial Load");
                    applovinMaxAds.interstitialAd.loadAd();
                } else if (interstitialBackup == AdType.IronSource.name) {
                    // IronSource is initialized with the configured interstitial value on every
                    // fallback, before the listener is set and the load starts.
                    IronSource.init(
                        activity,
                        ironSourceAds.config?.interstitial,
                        IronSource.AD_UNIT.INTERSTITIAL
                    );
                    IronSource.setInterstitialListener(
                        IronSourceInterstitialListener(
                            loading,
                            callback
                        )
                    );
                    IronSource.loadInterstitial();
                } else {
                    loading?.dismiss()
                    callback.invoke(false);
                }
            }
            // Even when an AdMob interstitial is ready, forceShow leaves it unused for a later
            // call.
            if (forceShow) {
                failedShowAds();
                return;
            } else {
                if (interstitialAd != null) {
                    // The callback is attached before show so that dismissal, show failure and
                    // shown events all reach this object.
                    interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdDismissedFullScreenContent() {
                                Log.d("interestial", "Ad was dismissed.")
                                loading?.dismiss()
                                // A dismissed AdMob ad reports false, the same as the skip paths,
                                // then preloads the next interstitial.
                                callback(false)
                                loadInterstitial()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                Log.d("interestial", "Ad failed to show.")
                                // A failed show falls back with the same loader and callback, so
                                // the caller still gets exactly one answer through that path.
                                failedShowAds()
                            }

                            override fun onAdShowedFullScreenContent() {
                                Log.d("interestial", "Ad showed fullscreen content.")
                                interstitialAd = null
                            }
                        }
                    interstitialAd?.show(activity)
                } else {
                    Log.d("interestial", "The interstitial ad wasn't ready yet.")
                    failedShowAds()
                }
            }
        } else {
            // Calls that miss the interval show no dialog and report false at once.
            callback.invoke(false);
        }
    }

    /**
     * Shows a dialog and loads a fresh rewarded ad on each call. The callback gets rewarded and
     * failedToLoad, where failedToLoad is true when no ad could be shown.
     */
    fun showRewarded(
        activity: Activity, fragmentManager: FragmentManager,
        adShowCallback: (rewarded: Boolean, failedToLoad: Boolean) -> Unit
    ) {
        var mRewardedAd: RewardedAd? = null
        val loadingDialogFragment = ProgressDialogFragment()
        loadingDialogFragment.show(fragmentManager, "")

        // Called on load success and from the no-backup branch. In the second case mRewardedAd is
        // still null, so it reports (false, true) after dismissing the dialog.
        val showAds = fun() {
            // The reward lambda sets it. The dismiss callback reads it later, so the result is
            // reported on dismissal, not when the reward is earned.
            var rewardEarned = false
            loadingDialogFragment.dismiss()
            if (mRewardedAd != null) {
                mRewardedAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            Log.d("--rewarded ad", "Ad was dismissed.")
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            mRewardedAd = null
                            adShowCallback(rewardEarned, false)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            // Called when ad fails to show.
                            Log.d("--rewarded ad", "Ad failed to show.")
                            // Don't forget to set the ad reference to null so you
                            // don't show the ad a second time.
                            mRewardedAd = null
                            // A failed show is reported the same way as a failed load, with
                            // failedToLoad true.
                            adShowCallback(false, true)
                        }

                        override fun onAdShowedFullScreenContent() {
                            Log.d("--rewarded ad", "Ad showed fullscreen content.")
                        }
                    }
                // The reward lambda runs before dismissal, so rewardEarned is already true when
                // onAdDismissedFullScreenContent reads it.
                mRewardedAd?.show(activity) {
                    Log.d("--rewarded ad", "User earned the reward.")
                    rewardEarned = true
                }
            } else {
                adShowCallback(false, true)
            }
        }
        var adRequest = AdRequest.Builder().build()

        // This load uses a fixed unit id string rather than adConfig or the preloaded rewardedAd
        // field.
        RewardedAd.load(context,
            "ca-app-pub-3940256099942544/5224354917xxxxx",
            adRequest, object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Log.d("--rewarded ad", "loaded")
                    mRewardedAd = rewardedAd
                    showAds()
                }

                // Each backup branch passes the dialog to its listener, and only the final else
                // dismisses it here, through showAds.
                fun tryAnotherProvider() {
                    val rewardBackup = appPreference.adRule()?.rewardBackup
                    if (rewardBackup == AdType.Unity.name) {
                        val unityAd =
                            unityAds.config?.rewarded?.let { com.unity3d.mediation.RewardedAd(activity, it) }
                        val listener = UnityRewardedListener(loadingDialogFragment, adShowCallback, unityAd)
                        // A missing Unity config or rewarded id skips loading and calls
                        // listener.failed() directly.
                        unityAd?.load(listener) ?: listener.failed()
                    } else if (rewardBackup == AdType.ApplovinMax.name) {
                        // The Max ad is kept in a Ref.ObjectRef holder, and the holder itself goes
                        // to the listener.
                        val rewardedAd = Ref.ObjectRef<MaxRewardedAd>()
                        rewardedAd.element = MaxRewardedAd.getInstance(applovinMaxAds.config?.rewarded, activity)
                        rewardedAd.element.setListener(ApplovinMaxRewardedListener(loadingDialogFragment, rewardedAd, adShowCallback))
                        rewardedAd.element.loadAd()
                        Log.d("Applovinmax", "Reward ad is loading.")
                    } else if (rewardBackup == AdType.IronSource.name) {
                        IronSource.init(
                            activity,
                            ironSourceAds.config?.rewarded,
                            IronSource.AD_UNIT.REWARDED_VIDEO
                        )
                        IronSource.setRewardedVideoListener(
                            IronSourceRewardedListener(
                                loadingDialogFragment,
                                adShowCallback
                            )
                        )
                        // This branch calls showRewardedVideo right after init with no separate
                        // load call, leaving all results to the listener.
                        IronSource.showRewardedVideo("DefaultRewardedVideo")
                    } else {
                        showAds()
                    }
                }

                override fun onAdFailedToLoad(p0: LoadAdError) {
                    // Any AdMob load error goes to the backup chain, and the error itself is not
                    // logged.
                    tryAnotherProvider()
                }
            })
    }

    companion object {
        /**
         * A single shared LayoutParams instance, so changing its fields affects every view that
         * uses it.
         */
        val matchWrapParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
    }
}
