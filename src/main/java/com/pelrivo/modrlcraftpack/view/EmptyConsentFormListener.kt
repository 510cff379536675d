/*
 * Serves as the consent form's load-failure callback and discards the FormError, so a failed load
 * has no visible effect anywhere.
 */
package com.pelrivo.modrlcraftpack.view

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object EmptyConsentFormListener : UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(formError: FormError) {
        // Load failures are ignored.
    }
}
