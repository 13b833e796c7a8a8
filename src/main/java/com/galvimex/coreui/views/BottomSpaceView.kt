/*
 * Inflates a fixed layout into a FrameLayout and registers a listener that pads the view from
 * window insets; draw only forwards to the superclass.
 */
package com.galvimex.coreui.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jalleria.R
import extensions.applyInsetsPadding
import app.sections.state.BottomSpaceInsetsListener

class BottomSpaceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {

    init {
        inflate(context, R.layout.view_bottom_space, this)
        applyInsetsPadding(BottomSpaceInsetsListener(this))
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
    }
}
