/*
 * Click handler that opens a cancelable dialog asking the user to watch an ad before downloading.
 * Watch hands off to WatchAdListener, while No or cancelling makes the download button visible
 * again.
 */
package com.pelrivo.modrlcraftpack.view

import android.app.AlertDialog
import android.view.View
import com.timicos.modrlcraftpack.dragonmcpe.R

class WatchAdsClickListener(private val activity: DetailActivitytimicosgames) : View.OnClickListener {

    override fun onClick(view: View?) {
        val dialog = AlertDialog.Builder(activity).apply {
            setCancelable(true)
            setTitle("Watch ads")
            setIcon(R.drawable.watchads)
            setMessage("watch ad to download Mod, addon, Texture MCPE")
            setNegativeButton(
                "No", CancelAdListener(activity)
            )
            setPositiveButton(activity.getString(R.string.watch), WatchAdListener(activity))
            // Covers back press and outside taps, which close the dialog without going through the
            // No button.
            setOnCancelListener { activity.binding.btnDownload.visibility = View.VISIBLE }
        }.create()
        dialog.show()
        // The download button stays hidden while the dialog is up; CancelAdListener, or cancelling
        // the dialog, shows it again.
        activity.binding.btnDownload.visibility = View.INVISIBLE
    }
}
