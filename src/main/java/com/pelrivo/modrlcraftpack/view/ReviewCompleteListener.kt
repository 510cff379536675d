/*
 * Logs a debug message when the review flow completes, whatever the task's outcome.
 */
package com.pelrivo.modrlcraftpack.view

import android.util.Log
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

object ReviewCompleteListener : OnCompleteListener<Void> {
    override fun onComplete(it: Task<Void>) {
        Log.d("review", "sukses")
    }
}
