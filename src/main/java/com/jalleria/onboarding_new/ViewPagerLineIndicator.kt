/*
 * Draws a row of rectangular segments spanning the view's height, one per page: every segment
 * first in the inactive paint, then segments 0 through activeIndex over them in the active paint.
 * The inactive colour depends on the tablet layout check, and the sizes come from XML attributes.
 * Setting activeIndex redraws at once, while setPagesCount only stores the count.
 */
package com.jalleria.onboarding_new

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jalleria.R
import app.livedata.isTabletLayout

class ViewPagerLineIndicator(
    context: Context, attrs: AttributeSet?
) : View(context, attrs, 0) {
    private val inactivePaint = Paint()
    private val activePaint = Paint()
    /**
     * Defaults; init overwrites them from the attributes, with fallbacks of 1 page, width 40 and
     * spacing 4.
     */
    private var pageCount = 1
    private var dotWidth = 40f
    private var dotSpacing = 4f
    /** The current page: segments 0 through it are filled. */
    var activeIndex = 1
        set(value) {
            field = value
            invalidate()
        }

    init {
        inactivePaint.color = if (context.isTabletLayout()) {
            ContextCompat.getColor(context, R.color.onboarding_indicator_inactive_tablet)
        } else {
            ContextCompat.getColor(context, R.color.onboarding_indicator_inactive)
        }
        inactivePaint.style = Paint.Style.FILL_AND_STROKE

        activePaint.color = ContextCompat.getColor(context, R.color.onboarding_indicator_active)
        activePaint.style = Paint.Style.FILL_AND_STROKE

        val attributesArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerLineIndicator)
        pageCount = attributesArray.getInteger(2, 1)
        dotWidth = attributesArray.getDimension(1, 40f)
        dotSpacing = attributesArray.getDimension(0, 4f)
        // The TypedArray must be recycled once its values are read.
        attributesArray.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (index in 0 until pageCount) {
            // Segment i starts at i × (width + spacing); with width 40 and spacing 4, segment 2
            // spans 88 to 128.
            canvas.drawRect(
                index * (dotWidth + dotSpacing),
                0F,
                index * (dotWidth + dotSpacing) + dotWidth,
                measuredHeight.toFloat(),
                inactivePaint
            )
        }
        // A negative activeIndex draws no active segment.
        if (activeIndex >= 0) {
            for (index in 0..activeIndex) {
                canvas.drawRect(
                    index * dotWidth,
                    0F,
                    index * (dotWidth + dotSpacing) + dotWidth,
                    measuredHeight.toFloat(),
                    activePaint
                )
            }
        }
    }

    fun setPagesCount(value: Int) {
        // Does not invalidate, so the new count shows on the next draw.
        pageCount = value
    }
}
