/*
 * Timer task that posts the slide runnable to a handler, so the runnable runs on that handler's
 * thread.
 */
package com.pelrivo.modrlcraftpack.slider

import android.os.Handler
import java.util.TimerTask

class PostingTimerTask(
    val mHandler: Handler,
    val mSlideRunnable: Runnable
) : TimerTask() {
    override fun
            run() {
        mHandler.post(mSlideRunnable)
    }
}
