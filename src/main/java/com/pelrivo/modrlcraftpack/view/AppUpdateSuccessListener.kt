package com.pelrivo.modrlcraftpack.view

import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors

class AppUpdateSuccessListener(private val activity: MainActivity) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // These are Play Core constants: 2 is UpdateAvailability.UPDATE_AVAILABLE and 1 is
        // AppUpdateType.IMMEDIATE.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(1)) {
            try {
                activity.appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, 1, activity, activity.updateRequestCode)
                // Queries the update info again so a finished download brings up the install
                // dialog.
                activity.appUpdateManager!!.appUpdateInfo
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, AppUpdateDownloadedListener(activity))
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }
}
