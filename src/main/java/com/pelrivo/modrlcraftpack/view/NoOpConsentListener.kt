/*
 * Consent-update failure listener that ignores the form error, so a failed update triggers nothing
 * here.
 */
package com.pelrivo.modrlcraftpack.view

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

object NoOpConsentListener : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        // no-op
    }
}
