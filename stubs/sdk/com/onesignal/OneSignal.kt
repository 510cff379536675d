// Stand-in for the OneSignal push SDK (its v4 calls), which is not rebuilt: it does nothing.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    fun setLogLevel(logLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) {}
    fun initWithContext(context: Context) {}
    fun setAppId(appId: String) {}
    fun promptForPushNotifications(fallbackToSettings: Boolean, handler: Any?) {}
}
