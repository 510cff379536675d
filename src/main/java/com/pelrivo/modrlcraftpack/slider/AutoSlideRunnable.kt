/*
 * Moves the slider's pager forward one page with animation on each run, and wraps to the first
 * page after the last one.
 */
package com.pelrivo.modrlcraftpack.slider

class AutoSlideRunnable(val imageSlider: ImageSlider) : Runnable {
    override fun run() {
        if (imageSlider.currentPosition == imageSlider.pageCount) {
            imageSlider.currentPosition = 0
        }
        imageSlider.viewPager!!.setCurrentItem(imageSlider.currentPosition++, true)
    }
}
