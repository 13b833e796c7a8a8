/*
 * Pull-to-refresh layout that lets a callback decide whether the child can still scroll up, and
 * that stops intercepting horizontal drags.
 */
package com.galvimex.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

class JuventusSwipeRefreshLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : SwipeRefreshLayout(
    context,
    attributeSet
) {
    var canSwipeRefreshChildScrollUpCallback: (() -> Boolean)? = null
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var lastTouchX = 0f

    /**
     * When the callback is set, its answer alone decides; returning true keeps the pull-to-refresh
     * gesture from starting.
     */
    override fun canChildScrollUp(): Boolean =
        canSwipeRefreshChildScrollUpCallback?.invoke() ?: super.canChildScrollUp()

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            // Only the x of the down event is kept, so each move is measured from where the touch
            // started. With a slop of 16 px, a 20 px sideways move already returns false.
            MotionEvent.ACTION_DOWN -> lastTouchX = e.x
            MotionEvent.ACTION_MOVE -> {
                // A horizontal drag beyond the touch slop is left to the children
                if (abs(e.x - lastTouchX).compareTo(touchSlop) > 0) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
