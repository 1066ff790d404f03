package com.obvero.rpm.helper

import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that keeps the touch x position where it went down, so no horizontal scroll happens.
 */
class DisableHorizontalScroll : View.OnTouchListener {
    /**
     * consume multi-touch, and pin the x position of up, move and cancel events to the down position
     *
     * @param v View
     * @param event MotionEvent
     * @return Boolean
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning true consumes multi-touch, so the view never gets pinch or second-pointer
        // events.
        if (event.pointerCount > 1) {
            return true
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> m_downX = event.x
            // The x of later events is pinned to the down position, so only vertical movement
            // reaches the view.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP, MotionEvent.ACTION_MOVE -> event.setLocation(
                m_downX,
                event.y
            )
        }
        // Returning false lets the view still handle the adjusted event.
        return false
    }

    private var m_downX = 0f
}
