/*
 * Lets the user drag a view vertically, damping downward pulls and dismissing it by sliding it off
 * the top once it is dragged upward past half its height. handleTouch is fed from both
 * onInterceptTouchEvent and onTouchEvent; the dragging flag is true only from touch-down until the
 * finger moves more than 5 dp, and interception starts once it turns false. Dismissal runs
 * dismissRunnable, which animates the view upward and calls onDismissed after the animation
 * duration, while onSwipeEnd reports every release.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.ui.ModularConstraintLayout as ControlView
import androidx.core.view.GestureDetectorCompat
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import com.renrovo.divacorelib.utils.DivaUtils.DimensionUtils
import kotlin.math.abs
import kotlin.math.pow

@Suppress("MemberVisibilityCanPrivate")
open class SwipeDismissView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ControlView(context, attributeSet, defStyleAttr) {

    private var startPoint = Pair(0f, 0f)
    private var startPosition = Pair(0f, 0f)
    private val animationDuration: Long = 300

    var objectAnimator: ObjectAnimator? = null

    private var dragging = false
    private var gestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, GestureListener())

    fun animateY(newY: Float) {
        // Ending the previous animator jumps it to its end value, so the new animation starts from
        // that settled y.
        objectAnimator?.end()
        objectAnimator = ObjectAnimator.ofFloat(this, "y", y, newY)
        objectAnimator?.duration = animationDuration
        objectAnimator?.interpolator = AccelerateDecelerateInterpolator()
        objectAnimator?.start()
    }

    open fun dismiss() {
        objectAnimator?.apply {
            this.end()
            objectAnimator = null
        }
        // Cancels a pending posted copy so the slide-out and onDismissed happen only once per
        // call.
        removeCallbacks(dismissRunnable)
        dismissRunnable.run()
    }

    open fun onDismissed() {}
    open fun onSwipeEnd(dismissed: Boolean) { }


    // Slides the view out upwards, then notifies once the animation has finished
    val dismissRunnable = Runnable {
        animateOutUp()
        postDelayed({
            onDismissed()
        }, animationDuration)
    }

    fun handleTouch(event: MotionEvent?) {
        if (event == null) return
        when(event.action) {
            MotionEvent.ACTION_DOWN -> {
                startPoint = Pair(event.rawX, event.rawY)
                startPosition = Pair(x, y)
                dragging = true
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - startPoint.first
                var dy = event.rawY - startPoint.second

                // downward drags are damped
                if (dy > 0) {
                    // dampingCurve rises to 1 at 500 px, so downward movement is capped at 125 px;
                    // for example a 250 px pull gives 0.8 * 125 = 100 px.
                    dy = dampingCurve(dy.toDouble(), 500.0).toFloat() * 125
                }

                y = startPosition.second + dy

                // The 5 dp threshold is checked on the damped dy.
                if (abs(dy) > DimensionUtils.dpToPx(context, 5) || abs(dx) > DimensionUtils.dpToPx(context, 5)) {
                    dragging = false
                    removeCallbacks(dismissRunnable)
                }
            }
            MotionEvent.ACTION_UP -> {
                val dy = event.rawY - startPoint.second

                if (!dragging) {
                    animateY(0f)
                    alpha = 1f
                }

                // Uses the raw, undamped distance and integer half height: with height 200 the
                // finger must have moved more than 100 px upward.
                val wasDismissed = !dragging && dy < -(height / 2)

                if (wasDismissed) {
                    dismiss()
                }

                onSwipeEnd(wasDismissed)
            }
        }
    }

    open fun moveOffscreen() {
        // Views 10 px tall or less, such as ones not yet laid out, are left in place; otherwise
        // the target is 3 px above the top edge.
        if (height > 10) {
            y = -(height.toFloat() + 3)
        }
    }

    open fun animateOutUp() {
        if (height > 10) {
            animateY(-(height.toFloat() + 3))
        }
    }

    fun dampingCurve(value: Double, limit: Double): Double {
        if (value > limit) {
            return 1.0
        }

        // Equals 2x/(1+x²) with x = value/limit, which grows from 0 to exactly 1 at value = limit,
        // so the cut-off above the limit joins the curve smoothly.
        return 2 / limit * value / (1 + (value / limit).pow(2.0))
    }

    open class GestureListener : android.view.GestureDetector.SimpleOnGestureListener()

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        handleTouch(ev)
        /**
         * Returns false until the finger moves past the 5 dp threshold, so child views keep taps
         * and only real drags are taken over.
         */
        return !dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        handleTouch(event)
        gestureDetector.onTouchEvent(event)
        // Always consumes the event so the rest of the gesture keeps arriving here.
        return true
    }
}
