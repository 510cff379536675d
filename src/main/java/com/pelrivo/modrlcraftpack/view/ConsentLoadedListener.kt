/*
 * After the consent info updates successfully, loads the consent form through the main activity,
 * but only if a form is available.
 */
package com.pelrivo.modrlcraftpack.view

import com.google.android.ump.ConsentInformation

class ConsentLoadedListener(private val activity: MainActivity) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        if (activity.consentInformation.isConsentFormAvailable) {
            activity.loadConsentForm()
        }
    }
}
