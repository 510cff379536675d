/*
 * Runs the app's main screen. onCreate builds the view binding by hand, sets the toolbar and
 * title, then starts a coroutine that sets up the tab pager, the ads, a review request, the
 * consent check, in-app updates, the storage permission check and the image slider, in that order.
 * The install-state listener registered there opens a dialog once an update has downloaded, and
 * onDestroy unregisters it. loadConsentForm reads consentInformation, which is assigned only
 * inside that coroutine. IronSource gets pause and resume calls in step with the activity, and
 * pressing back asks for confirmation before finishing.
 */
package com.pelrivo.modrlcraftpack.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.ironsource.mediationsdk.IronSource
import com.timicos.modrlcraftpack.dragonmcpe.R
import com.pelrivo.modrlcraftpack.ads.AdManager
import com.pelrivo.modrlcraftpack.ads.BannerAdListener
import com.pelrivo.modrlcraftpack.databinding.ActivityMainBinding
import com.pelrivo.modrlcraftpack.slider.ImageSlider
import com.pelrivo.modrlcraftpack.slider.models.SlideModel
import com.pelrivo.modrlcraftpack.view.adapter.TabPagerAdapter
import com.pelrivo.modrlcraftpack.viewmodel.AppViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class MainActivity : AppCompatActivity(){
    private lateinit var binding: ActivityMainBinding
    lateinit var consentInformation: ConsentInformation

    /**
     * Stays null until the coroutine creates it, so onDestroy's safe call skips unregistering if
     * the activity is destroyed first.
     */
    var appUpdateManager: AppUpdateManager? = null
    val updateRequestCode = 17326

    private val viewModel: AppViewModel by viewModel()
    private val adsController: AdManager by inject()
     companion object {
        const val defaultIndex = 0
    }
    /**
     * Registered with appUpdateManager in onCreate and unregistered in onDestroy. A DOWNLOADED
     * install status opens the dialog that calls completeUpdate.
     */
    private val installStateListener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED){
            Log.d("InstallDownloded","InstallStatus sucsses")
            showUpdateDialog(this)
        } }
/**
 * The activity argument only sets the dialog's context. The Update button's
 * AppUpdateInstallListener is always built from this activity, and the back key and outside taps
 * cannot dismiss the dialog.
 */
fun showUpdateDialog(activity:AppCompatActivity = this){
    val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
    builder.setTitle("update new fetured")
    builder.setMessage("Update Now")
    builder.setCancelable(false)
    builder.setPositiveButton("Update", AppUpdateInstallListener(this))
    builder.show()}

/**
 * Loads a fresh form on each call and shows it only while the status is REQUIRED. Dismissing the
 * form calls this method again, so the form keeps coming back until the status changes. A load
 * failure goes to EmptyConsentFormListener, which ends the cycle with no message.
 */
fun loadConsentForm() {
    UserMessagingPlatform.loadConsentForm(this, { consentForm ->
        if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
               consentForm.show(
                    this@MainActivity,
                    object : ConsentForm.OnConsentFormDismissedListener {
                        override fun onConsentFormDismissed(loadAndShowError: FormError?) {
                            // Handle dismissal by reloading form.
                            loadConsentForm()

                        }
                    }
                )

            }
    }, EmptyConsentFormListener)
}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
    override fun onDestroy() {
        // The safe call covers the case where the coroutine never assigned appUpdateManager.
        appUpdateManager?.unregisterListener(installStateListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)


    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)


    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent, and the cast throws ClassCastException if the
        // layout's root is not a LinearLayout.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val root = view as LinearLayout
        // Every child view of the layout is required.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val bannerAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.banner_ad_container)
            ?: throw missingView(R.id.banner_ad_container)
        val slider = ViewBindings.findChildViewById<ImageSlider>(view, R.id.image_slider)
            ?: throw missingView(R.id.image_slider)
        val mainTb = ViewBindings.findChildViewById<Toolbar>(view, R.id.main_tb)
            ?: throw missingView(R.id.main_tb)
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.tabLayout)
            ?: throw missingView(R.id.tabLayout)
        val vp = ViewBindings.findChildViewById<ViewPager>(view, R.id.vp)
            ?: throw missingView(R.id.vp)
        // The binding holds the views found above, so the later binding.* accesses reuse them.
        binding = ActivityMainBinding(root, root, bannerAdContainer, slider, mainTb, tabLayout, vp)
        setContentView(root)
        setSupportActionBar(binding.mainTb)
        // A missing, null or empty APK_NAME falls back to app_name. For example, "" becomes null
        // and the title is app_name, while "Foo" stays "Foo".
        title = (viewModel.preferences.preferences.getString("APK_NAME", "") ?: "").let {
            if (it.length > 0) it else null
        } ?: getString(R.string.app_name)

// The block waits until the lifecycle is at least CREATED. Its steps run in order, so the ads
// config is set before the banner reads it.
lifecycleScope.launchWhenCreated {

    val tabConfig = viewModel.repository.getTabConfig()
    binding.vp.adapter = TabPagerAdapter(supportFragmentManager, tabConfig)
    // This call comes after the adapter is set, so the tabs are built from that adapter's pages.
    binding.tabLayout.setupWithViewPager(binding.vp)
    // Kept ahead of the adConfig read for the banner and the interstitial and rewarded loads.
    adsController.configure(viewModel.repository.getAds())

    val bannerContainer = binding.bannerAdContainer
    // The banner is created with the AdManager's context rather than the activity, and
    // BannerAdListener gets the container it manages.
    val adView = AdView(adsController.context)
    // If adConfig or banner is null, toString() gives the unit id "null".
    adView.adUnitId = adsController.adConfig?.banner.toString()
    adView.setAdSize(AdSize.BANNER)
    adView.adListener = BannerAdListener(adView, adsController, bannerContainer, this@MainActivity)
    // Only loadAd is guarded. An exception here is printed and the interstitial and rewarded loads
    // still run.
    try {
        adView.loadAd(AdRequest.Builder().build())
    } catch (e: Exception) {
        e.printStackTrace()
    }
    adsController.loadInterstitial()

    adsController.loadRewarded()
        // A review flow is requested on every creation, and its result goes with the manager to
        // ReviewFlowListener.
        val manager: ReviewManager = ReviewManagerFactory.create(this@MainActivity)
        val request: Task<ReviewInfo> = manager.requestReviewFlow()
        request.addOnCompleteListener(ReviewFlowListener(this@MainActivity, manager))
    val params = ConsentRequestParameters.Builder()
        .setTagForUnderAgeOfConsent(false)
        .build()
    consentInformation = UserMessagingPlatform.getConsentInformation(this@MainActivity)
    // A successful update goes to ConsentLoadedListener, and a failure goes to
    // NoOpConsentListener.
    consentInformation.requestConsentInfoUpdate(
        this@MainActivity,
        params,
        ConsentLoadedListener(this@MainActivity),
        NoOpConsentListener
    )

    appUpdateManager = AppUpdateManagerFactory.create(this@MainActivity)
    appUpdateManager!!.registerListener(installStateListener)
    // The listener is registered before update info is requested, and success goes to
    // AppUpdateSuccessListener. The safe call skips this step if appUpdateInfo is null.
    appUpdateManager!!.appUpdateInfo?.addOnSuccessListener(AppUpdateSuccessListener(this@MainActivity))

    verifyStoragePermissions(this@MainActivity)
    val imageList = ArrayList<SlideModel>()
    imageList.add(SlideModel(R.drawable.satu))
    imageList.add(SlideModel(R.drawable.dua))
    imageList.add(SlideModel(R.drawable.tiga))
    imageList.add(SlideModel(R.drawable.empat))
    // This is the same ImageSlider as binding.slider, looked up again through the content view.
    val imageSlider = findViewById<ImageSlider>(R.id.image_slider)

    imageSlider.startSliding()
    imageSlider.stopSliding()
    // The four drawables are shown in the order they were added.
    imageSlider.setImageList(imageList)

}

    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)

        return true
    }


    /**
     * Only menu_search does anything, and every item, known or not, reports the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_search -> {
                startActivity(Intent(this,SearchActivitytimicosgames::class.java))
            }

        }

        return true
    }

    /**
     * super is not called, so back leaves only through Yes, which calls finish. No cancels the
     * dialog through CancelOnClickListener.
     */
    override fun onBackPressed() {
                AlertDialog.Builder(this)
                        .setMessage("Are you sure you want to Exit?")
                        .setCancelable(false)
                        .setPositiveButton("Yes") { _, _ -> finish() }
                        .setNegativeButton("No", CancelOnClickListener)
                        .create()
                .show()

    }

    /**
     * Below API 23 (M) this does nothing. On 23 and above, activity must not be null because of
     * the !!. A granted permission is only logged, and otherwise the permission is requested with
     * request code 123.
     */
    fun verifyStoragePermissions(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity!!.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {

                Log.v("permisionas", "Permission is granted")
            } else {

                Log.v("permisionas", "Permission is revoked")
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 123
                )
            }
        }
    }
}
