/*
 * Dialog button handler that has the activity's update manager install the downloaded update;
 * throws if that manager is null.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.DialogInterface

class AppUpdateInstallListener(private val activity: MainActivity) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        activity.appUpdateManager!!.completeUpdate()
    }
}
