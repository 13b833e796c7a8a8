package com.renrovo.divamobilelib.utils

import android.view.View

fun View.fadeViewIn(duration: Long = 500) {
    // Returns if the view is already VISIBLE. Alpha drops to 0 before the animation is set up,
    // so the fade starts from 0.
    if (visibility == View.VISIBLE) return
    alpha = 0f
    animate()
        .alpha(1f)
        .setDuration(duration)
        .withStartAction {
            alpha = 0f
            visibility = View.VISIBLE
        }
        .start()
}

fun View.fadeViewOut(duration: Long = 500) {
    // Only VISIBLE views fade. Alpha returns to 1 after hiding, so a later fadeViewIn can run.
    if (visibility == View.VISIBLE) {
        animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction {
                visibility = View.GONE
                alpha = 1f
            }
            .start()
    }
}

fun View.measureSize(): Pair<Int, Int>  {
    // UNSPECIFIED gives the view's desired size, ignoring parent bounds.
    this.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    val width = measuredWidth
    val height = measuredHeight
    return Pair(width,height)
}
