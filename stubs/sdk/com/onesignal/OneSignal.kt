// Stand-in for the OneSignal push SDK (its v4 calls), which is not rebuilt: it keeps what it is given.
package com.onesignal

import android.content.Context

object OneSignal {
    enum class LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    var logLevel = LOG_LEVEL.WARN
    var visualLevel = LOG_LEVEL.NONE
    var context: Context? = null
    var pushAppId: String? = null
    var promptedForPush = false

    fun setLogLevel(logLevel: LOG_LEVEL, visualLevel: LOG_LEVEL) { this.logLevel = logLevel; this.visualLevel = visualLevel }
    fun initWithContext(context: Context) { this.context = context }
    fun setAppId(appId: String) { pushAppId = appId }
    fun promptForPushNotifications(fallbackToSettings: Boolean, handler: Any?) { promptedForPush = true }
}
