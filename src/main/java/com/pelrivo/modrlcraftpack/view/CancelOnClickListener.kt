/*
 * Dialog button handler that cancels the dialog, whatever button index it receives.
 */
package com.pelrivo.modrlcraftpack.view

import android.content.DialogInterface

object CancelOnClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.cancel()
}
