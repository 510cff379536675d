/*
 * Negative-button handler for the watch-ads dialog that makes the detail screen's download button
 * visible again.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.DialogInterface
import android.view.View

class CancelAdListener(private val activity: DetailActivitytimicosgames) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        activity.binding.btnDownload.visibility = View.VISIBLE
    }
}
