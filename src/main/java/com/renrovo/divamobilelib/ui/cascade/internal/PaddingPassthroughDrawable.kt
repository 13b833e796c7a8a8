package com.renrovo.divamobilelib.ui.cascade.internal

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableWrapper

/**
 * Wraps a drawable and fills in its padding, but always reports that padding is set.
 */
class PaddingPassthroughDrawable(delegate: Drawable) : DrawableWrapper(delegate) {
    override fun getPadding(padding: Rect): Boolean {
        super.getPadding(padding)
        // Returning true makes callers apply the copied padding even when every side of it is
        // zero.
        return true
    }
}
