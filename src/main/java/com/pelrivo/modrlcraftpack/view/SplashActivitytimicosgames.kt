/*
 * Runs the launch screen. It checks the app through the repository and, on success, configures ads
 * from the repository data and refreshes it. It then either loads an app open ad or goes straight
 * to MainActivity. When an ad has to be loaded, the switch to MainActivity and finish() wait for
 * the load callback; otherwise they happen at once. OneSignal push setup runs only on success, and
 * on failure only a message is shown.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.unitmdf.UnityPlayerNative
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.onesignal.OneSignal
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.ads.AppOpenLoadCallback
import com.pelrivo.modrlcraftpack.databinding.ActivitySplashScreenPelrivoBinding
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.viewmodel.AppViewModel
import hm.mod.update.up
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivitytimicosgames : AppCompatActivity() {

    val viewModel by viewModel<AppViewModel>()
    val adsController: AdManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        up.process(this)
        super.onCreate(savedInstanceState)
        val binding = ActivitySplashScreenPelrivoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The coroutine belongs to lifecycleScope, so it is cancelled if the activity is destroyed
        // before appCheck returns.
        lifecycleScope.launch {
            val success = viewModel.repository.appCheck()
            if (success) {
                // Ads are configured before appOpenAds is read below, so the ad unit comes from
                // the fetched settings.
                adsController.configure(viewModel.repository.getAds())
                viewModel.repository.refresh();
            }

            // UI work such as starting activities and showing messages is posted to the main
            // thread.
            runOnUiThread {
                if (success) {
                    val appOpenAds = adsController.appOpenAds
                    // load the app open ad; its callback moves on to the main screen
                    if (!appOpenAds.isAdAvailable()) {
                        // The callback is stored on appOpenAds and passed to load, so the load
                        // result can run the lambda that opens MainActivity.
                        appOpenAds.loadCallback = AppOpenLoadCallback(appOpenAds, {
                            startActivity(Intent(this@SplashActivitytimicosgames, MainActivity::class.java))
                            finish()
                        }, this@SplashActivitytimicosgames)
                        Log.d("AppOpenAd", "unit ${appOpenAds.adUnitId}")
                        val request = AdRequest.Builder().build()
                        AppOpenAd.load(appOpenAds.application, appOpenAds.adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, appOpenAds.loadCallback)
                    } else {
                        startActivity(Intent(this@SplashActivitytimicosgames, MainActivity::class.java))
                        finish()
                    }
                    OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
                    OneSignal.initWithContext(adsController.context)
                    // If adRule() is null, the argument is the text "null", not a null value.
                    OneSignal.setAppId(adsController.appPreference.adRule()?.oneSignal.toString())
                    // Passing false means the user is not sent to the system settings if the
                    // prompt is declined, and no result handler is given.
                    OneSignal.promptForPushNotifications(false, null)
                } else ResourceUtils.showMessage(this@SplashActivitytimicosgames, "Loading failed")
            }
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        UnityPlayerNative.Init(this)
    }
}
