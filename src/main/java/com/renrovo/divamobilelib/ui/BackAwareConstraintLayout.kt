/*
 * A constraint layout that lets a caller intercept the back key before any input method sees it.
 * It also feeds every touch event that reaches its intercept stage to a pinch-scale detector,
 * while leaving normal interception unchanged.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector

open class BackAwareConstraintLayout : ModularConstraintLayout {
    val pinchDetectorListener: ScaleGestureHandler = ScaleGestureHandler()
    val scaleDetector = ScaleGestureDetector(context, pinchDetectorListener)

    var onBackPressedListener: (() -> Boolean)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle)

    // On back key release the listener, if set, decides whether the event is consumed
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        if (null == event) return super.dispatchKeyEventPreIme(event)

        return if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // If no listener is set, default handling applies; if the listener returns false, the
            // event is reported as not consumed.
            onBackPressedListener?.invoke() ?: super.dispatchKeyEventPreIme(event)
        } else super.dispatchKeyEventPreIme(event)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The detector only observes, and its return value is ignored, so children still receive
        // the gesture unless the superclass intercepts it.
        scaleDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
