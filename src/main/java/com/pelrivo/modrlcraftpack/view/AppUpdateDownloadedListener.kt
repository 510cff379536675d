/*
 * Reacts to fetched Play in-app update info by asking the main activity to show its update dialog,
 * but only when the install status is DOWNLOADED.
 */
package com.pelrivo.modrlcraftpack.view

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.tasks.OnSuccessListener

class AppUpdateDownloadedListener(private val activity: MainActivity) : OnSuccessListener<AppUpdateInfo> {

    override fun onSuccess(result: AppUpdateInfo) {
        // The install prompt appears only after the download finishes.
        if (result.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateDialog()
        }
    }
}
