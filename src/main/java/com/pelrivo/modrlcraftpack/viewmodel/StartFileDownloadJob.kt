/*
 * Queues one system DownloadManager download for each file name of a resource and reports each
 * result as a DownloadEnqueued state. The URL joins the API base URL, a fixed upload path and the
 * file name, and the resource's type picks the destination. Any exception while building or
 * queuing a request is printed and reported with a null id, and the loop goes on to the next file.
 */
package com.pelrivo.modrlcraftpack.viewmodel

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.timicos.modrlcraftpack.dragonmcpe.R
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.util.ResourceUtils
import com.pelrivo.modrlcraftpack.viewmodel.ResourceViewModel.ViewState.DownloadEnqueued
import java.io.File

class StartFileDownloadJob(
    val viewModel: ResourceViewModel,
    val resource: Resource
) {

    operator fun invoke() {

        for (url in resource.files) {

            // Resources whose type is in neither list are saved to the
            // public Downloads directory, the others to the app's storage uri.

            val type = ResourceUtils.typeOf(resource)
            val publicDirForFiles = type !in ResourceUtils.firstTypes
            && type !in ResourceUtils.secondTypes

            val downloadStorage = viewModel.downloadStorage
            // For file a.zip the URL is the base URL followed by storage/upload/files/a.zip, so
            // baseUrl needs a trailing slash.
            val fileUrl = viewModel.apiConfig.baseUrl + "storage/upload/files/$url"
            val name = resource.name
            val downloadid: Long? = try {
                val uri = Uri.parse(fileUrl)
                val request = DownloadManager.Request(uri)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setTitle(name)
                    .setDescription("Downloading $name")
                    .setAllowedOverMetered(true)
                    .setAllowedOverRoaming(true)
                if (publicDirForFiles) {
                    // The file lands under Downloads in a folder named by the app_name string, for
                    // example <app name>/a.zip.
                    val subPath = downloadStorage.context.getString(R.string.app_name) + "/" + url
                    val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val downloadsPath = downloadsDir.absolutePath
                    val directory = File(downloadsPath)
                    if (!directory.exists()) {
                        directory.mkdirs()
                    }
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, subPath)
                } else {
                    // The file lands in app storage under the resource's name, for example
                    // storageUri/<name>/a.zip.
                    request.setDestinationUri(Uri.withAppendedPath(downloadStorage.storageUri, "$name/$url"))
                }
                val downloadManager = downloadStorage.context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                downloadManager.enqueue(request)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // One state update is emitted per enqueued file.
            viewModel.setState(DownloadEnqueued(downloadid))
        }
    }
}
