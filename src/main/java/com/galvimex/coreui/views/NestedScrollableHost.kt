/*
 * Wraps a scrollable child inside a ViewPager2 and decides, for each gesture, whether the pager or
 * the child gets the drag. On touch down it stops ancestors from intercepting. Once a move passes
 * the touch slop, it compares the motion along and across the pager axis and asks canChildScroll
 * whether the child can move that way, then keeps or releases the block. The view itself
 * intercepts only as a plain FrameLayout does.
 */
package com.galvimex.coreui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

open class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f

    /**
     * Only the first child is checked for scrolling.
     */
    private val childView: View?
        get() = if (childCount > 0) getChildAt(0) else null

    // Nearest ViewPager2 among the ancestors of this view
    private val parentPager: ViewPager2?
        get() {
            var view: View? = parent as? View
            while (view != null && view !is ViewPager2) {
                view = view.parent as? View
            }
            return view as? ViewPager2
        }

    /**
     * Outside any ViewPager2 the gesture handling is skipped entirely.
     */
    final override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        parentPager?.let { pager ->
            val orientation = pager.orientation
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = e.x
                    lastY = e.y

                    // Blocking from the start keeps the pager from taking the gesture before a
                    // direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Deltas run from the down point, since lastX and lastY are not updated on
                    // move.
                    val dx = e.x - lastX
                    val dy = e.y - lastY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL
                    // Motion along the pager axis is halved before both tests. For a horizontal
                    // pager with slop 16, dx 40 and dy 10 give 20 against 10, so the drag counts
                    // as moving in the pager's direction.
                    val absDNorm =
                        abs(dx) * if (isVpHorizontal) VP_SWIPE_SLOPE_NORM else 1f
                    val absDOrt =
                        abs(dy) * if (isVpHorizontal) 1f else VP_SWIPE_SLOPE_ORT
                    if (absDNorm > touchSlop || absDOrt > touchSlop) {
                        val isVpDraggable =
                            if (absDOrt > absDNorm) !isVpHorizontal else isVpHorizontal
                        if (isVpDraggable && canChildScroll(
                                if (isVpHorizontal) dx else dy,
                                e.x,
                                e.y,
                                orientation
                            )
                        ) {
                            // Gesture follows the pager's direction and the child can scroll, keep it from the parent
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            // Gesture goes across the pager or the child cannot scroll, let the parent have it
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    open fun canChildScroll(delta: Float, x: Float, y: Float, orientation: Int): Boolean {
        // Finger motion and scroll direction are opposite, so dx +40 checks
        // canScrollHorizontally(-1), and a zero delta checks direction 0. With no child the result
        // is false, and an unknown orientation throws.
        val direction = -sign(delta).toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> childView?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> childView?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    companion object {
        private const val VP_SWIPE_SLOPE_NORM = 0.5f
        private const val VP_SWIPE_SLOPE_ORT = 0.5f
    }
}
