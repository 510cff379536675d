// Stand-in for an outside native helper the splash calls: it does nothing.
package com.android.unitmdf

import android.app.Activity

object UnityPlayerNative {
    fun Init(activity: Activity) {}
}
