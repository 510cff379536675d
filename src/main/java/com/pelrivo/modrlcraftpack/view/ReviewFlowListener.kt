/*
 * Handles the result of a review-info request. On success it launches the in-app review flow on
 * the main activity and attaches ReviewCompleteListener. On failure it logs the exception.
 */
package com.pelrivo.modrlcraftpack.view

import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class ReviewFlowListener(
    private val activity: MainActivity,
    private val reviewManager: ReviewManager
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(request: Task<ReviewInfo>) {
        if (request.isSuccessful) {
            // result is read only after the isSuccessful check, because reading it from a failed
            // task throws.
            val reviewInfo = request.result
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener(ReviewCompleteListener)
        } else {
            Log.d("Errorreview: ", "${request.exception}")
            Log.d("review", "failed to load")
        }
    }
}
