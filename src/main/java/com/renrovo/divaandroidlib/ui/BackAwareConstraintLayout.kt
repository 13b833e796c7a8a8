/*
 * Lets a caller-supplied callback answer a back-key release before the input method sees it. It
 * also feeds intercepted touches to a pinch detector without changing how those touches are
 * routed.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import diva.android.core.views.DivaView
import diva.android.core.views.PinchDetectorListener

open class BackAwareConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DivaView(context, attrs, defStyleAttr) {

    var onBackPressedListener: (() -> Boolean)? = null

    val pinchDetectorListener = PinchDetectorListener()
    val scaleDetector = ScaleGestureDetector(context, pinchDetectorListener)

    // rilevo la pressione del tasto back e chiamo (se definita) una action a piacere
    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {

        // Only the key-up is handled and the key-down still reaches super. When a listener is set,
        // its return value becomes the result, so super never sees that key-up.
        if (event?.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            val backLst = onBackPressedListener
            if (backLst != null) {
                return backLst.invoke()
            }
        }
        return super.dispatchKeyEventPreIme(event)
    }


    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The detector only observes here, so pinch tracking never takes touches away from
        // children.
        scaleDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

}
