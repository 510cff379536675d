/*
 * Passes down, up and move touches on the slider to its touch action listener as TouchAction
 * values.
 */
package com.pelrivo.modrlcraftpack.slider

import android.view.MotionEvent
import android.view.View
import com.pelrivo.modrlcraftpack.slider.constants.TouchAction

class SliderTouchListener(val imageSlider: ImageSlider) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // Other actions, such as cancel, are ignored. A listener must be set before touches
        // arrive.
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> imageSlider.touchActionListener!!.onTouchAction(
                TouchAction.DOWN
            )
            MotionEvent.ACTION_UP -> imageSlider.touchActionListener!!.onTouchAction(TouchAction.UP)
            MotionEvent.ACTION_MOVE -> imageSlider.touchActionListener!!.onTouchAction(
                TouchAction.MOVE
            )
        }
        // Returning false leaves the event unconsumed, so the view still gets its normal touch
        // handling.
        return false
    }


}
