// Stand-in for the OneSignal push SDK (under the app's name for it), which is not rebuilt: it keeps what it is given.
package com.onesignal

import android.content.Context

object g3 {
    var g_3 = 0
    var f_3 = 0
    var context: Context? = null
    var appId: String? = null
    var consentRequired: Boolean? = null

    fun B(context: Context) { this.context = context }
    fun T(appId: String) { this.appId = appId }
    fun J(required: Boolean, unused: Any?) { consentRequired = required }
}
