/*
 * Auto-advances the pager with a java.util.Timer whose task posts to a main-looper Handler, so
 * page changes happen on the UI thread. setImageList installs a new adapter and restarts the
 * timer. startSliding always cancels the previous timer first, so only one timer runs at a time
 * however often DOWN and UP arrive.
 */
package com.pelrivo.modrlcraftpack.slider

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelrivo.modrlcraftpack.slider.constants.TouchAction
import com.pelrivo.modrlcraftpack.slider.models.SlideModel
import java.util.Timer

/** A pager of images that slides by itself; a touch pauses it until the finger lifts. */
class ImageSlider(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun interface TouchListener { fun onTouchAction(touched: TouchAction) }

    var viewPager: ViewPager? = ViewPager(context).also { addView(it) }
    var currentPosition = 0
    var pageCount = 0
    var touchActionListener: TouchListener? = TouchListener {
        if (it == TouchAction.DOWN) stopSliding() else if (it == TouchAction.UP) startSliding()
    }
    private var timer: Timer? = null

    init {
        viewPager!!.setOnTouchListener(SliderTouchListener(this))
    }

    fun setImageList(images: List<SlideModel>) {
        pageCount = images.size
        // The first page shows now, so the timer moves on to the second.
        currentPosition = 1
        viewPager!!.adapter = object : PagerAdapter() {
            override fun getCount() = images.size
            // Each page is its ImageView itself, so the view and its key object are the same
            // object.
            override fun isViewFromObject(view: View, item: Any) = view == item
            override fun instantiateItem(container: ViewGroup, position: Int) = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(images[position].imagePath)
                container.addView(this)
            }
            // Removing the view matches the addView in instantiateItem, so a page that leaves the
            // pager's range does not stay in the container.
            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        startSliding()
    }

    fun startSliding(period: Long = 3000) {
        stopSliding()
        // The first tick waits one full period and later ticks repeat every period. Example: with
        // the default, the first move comes after 3 seconds and then every 3 seconds.
        timer = Timer().apply { schedule(PostingTimerTask(Handler(Looper.getMainLooper()), AutoSlideRunnable(this@ImageSlider)), period, period) }
    }

    fun stopSliding() {
        // A cancelled Timer cannot be scheduled again, so it is dropped and startSliding creates a
        // new one.
        timer?.cancel()
        timer = null
    }
}
