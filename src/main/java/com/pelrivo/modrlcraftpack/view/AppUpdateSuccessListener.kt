/*
 * Starts an immediate Play in-app update when one is available and that type is allowed. It then
 * requests the update info again, so AppUpdateDownloadedListener can show the install dialog once
 * the download has finished.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.TaskExecutors

class AppUpdateSuccessListener(private val activity: MainActivity) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
        // Both conditions must hold; no update, or an update that does not allow IMMEDIATE, makes
        // this a no-op.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                activity.appUpdateManager?.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, activity.updateRequestCode)
                // Fetches fresh update info instead of reusing appUpdateInfo, so the install
                // status is current; the listener runs on the main thread.
                activity.appUpdateManager!!.appUpdateInfo
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, AppUpdateDownloadedListener(activity))
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }
        }
    }
}
