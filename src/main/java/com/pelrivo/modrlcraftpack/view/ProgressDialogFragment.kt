/*
 * Dialog fragment that shows the progress layout and cannot be dismissed by the user.
 */
package com.pelrivo.modrlcraftpack.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.pelrivo.modrlcraftpack.databinding.ProgressDialogLayoutBinding

class ProgressDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ProgressDialogLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both the fragment flag and the dialog itself are made non-cancelable, blocking back
        // press and outside taps; dialog is null when the fragment is not shown as a dialog.
        isCancelable = false
        dialog?.setCancelable(false)
    }
}
