// Stand-in for Google's User Messaging Platform (consent), which no registry serves: only the members the app
// calls. The consent info update succeeds; a form is required and available only when a test sets
// formAvailable; a shown form records consent and reports its dismissal.
package com.google.android.ump

import android.app.Activity
import android.content.Context

class FormError(val message: String)

class ConsentRequestParameters private constructor() {
    class Builder {
        /**
         * This stub drops the flag, which UMP sends with the consent request.
         */
        fun setTagForUnderAgeOfConsent(underAge: Boolean) = this
        fun build() = ConsentRequestParameters()
    }
}

fun interface ConsentForm {
    fun interface OnConsentFormDismissedListener { fun onConsentFormDismissed(formError: FormError?) }

    fun show(activity: Activity, listener: OnConsentFormDismissedListener)
}

interface ConsentInformation {
    object ConsentStatus { const val REQUIRED = 2; const val OBTAINED = 3 }
    fun interface OnConsentInfoUpdateSuccessListener { fun onConsentInfoUpdateSuccess() }
    fun interface OnConsentInfoUpdateFailureListener { fun onConsentInfoUpdateFailure(formError: FormError) }

    val consentStatus: Int
    val isConsentFormAvailable: Boolean
    fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
        success: OnConsentInfoUpdateSuccessListener, failure: OnConsentInfoUpdateFailureListener)
}

object UserMessagingPlatform : ConsentInformation {
    fun interface OnConsentFormLoadSuccessListener { fun onConsentFormLoadSuccess(consentForm: ConsentForm) }
    fun interface OnConsentFormLoadFailureListener { fun onConsentFormLoadFailure(formError: FormError) }

    var formAvailable = false
    override val consentStatus get() = if (formAvailable) ConsentInformation.ConsentStatus.REQUIRED else ConsentInformation.ConsentStatus.OBTAINED
    override val isConsentFormAvailable get() = formAvailable

    /**
     * Unlike UMP, which answers after a network request and may call failure, this stub calls
     * success at once, inside the call, and ignores params.
     */
    override fun requestConsentInfoUpdate(activity: Activity, params: ConsentRequestParameters,
        success: ConsentInformation.OnConsentInfoUpdateSuccessListener, failure: ConsentInformation.OnConsentInfoUpdateFailureListener) =
        success.onConsentInfoUpdateSuccess()

    fun getConsentInformation(context: Context): ConsentInformation = this

    /**
     * Unlike UMP, which loads the form asynchronously and may fail, this stub hands over a form at
     * once; showing it clears formAvailable, so consentStatus turns OBTAINED.
     */
    fun loadConsentForm(context: Context, success: OnConsentFormLoadSuccessListener, failure: OnConsentFormLoadFailureListener) =
        success.onConsentFormLoadSuccess { _, listener ->
            formAvailable = false
            listener.onConsentFormDismissed(null)
        }
}
