package com.jalleria.gallery.details.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager that ignores the IllegalArgumentException its touch interception may throw
 * and then does not intercept the event.
 */
public class HackyViewPager(
    context: Context,
    attrs: AttributeSet
) : ViewPager(context, attrs) {

    /**
     * Any IllegalArgumentException from the superclass is swallowed so it never escapes touch
     * dispatch.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            // Returning false leaves the event with the child views instead of starting a pager
            // drag.
            false
        }
    }
}
