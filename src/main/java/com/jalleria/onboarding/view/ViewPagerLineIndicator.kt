/*
 * Draws a horizontal row of equal-width bar segments, one per page, then paints segments 0 through
 * currentPage over them in the selected colour to show progress. The segment count, width and gap
 * are read from XML attributes once in init, and onDraw reads them together with currentPage on
 * every pass.
 */
package com.jalleria.onboarding.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.jalleria.onboarding.R

class ViewPagerLineIndicator constructor(
    context: Context,
    attributeSet: AttributeSet?
) :
    View(context, attributeSet, 0) {

    private val backgroundPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.brownishGrey)
        style = Paint.Style.FILL_AND_STROKE
    }
    private val selectedPaint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.coreuiRedPink)
        style = Paint.Style.FILL_AND_STROKE
    }
    /**
     * These defaults match the fallbacks passed in init, so a layout that omits an attribute ends
     * up with the same values.
     */
    private var pagesCount: Int = 1
    private var itemWidth: Float = 40f
    private var itemPadding: Float = 4f
    /**
     * Only onDraw reads this value: anything below zero skips the selected bar entirely, and the
     * default of 1 fills segments 0 and 1.
     */
    var currentPage: Int = 1

    init {
        val attr = context.obtainStyledAttributes(attributeSet, R.styleable.ViewPagerLineIndicator)
        pagesCount = attr.getInteger(R.styleable.ViewPagerLineIndicator_pagesCount, 1)
        itemWidth = attr.getDimension(R.styleable.ViewPagerLineIndicator_itemWidth, 40f)
        itemPadding = attr.getDimension(R.styleable.ViewPagerLineIndicator_itemPadding, 4f)
        attr.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        (0 until pagesCount).forEach {
            // Segment i spans from i*(itemWidth+itemPadding) to that point plus itemWidth, over
            // the full view height; with width 40 and padding 4, segment 2 covers 88 to 128.
            canvas?.drawRect(
                (it * (itemWidth + itemPadding)),
                0f,
                ((it * (itemWidth + itemPadding)) + itemWidth),
                measuredHeight.toFloat(),
                backgroundPaint
            )
        }

        // Selected segments overlap so the filled part reads as one continuous bar
        if (currentPage >= 0) {
            (0..currentPage).forEach {
                // The left edge uses i*itemWidth while the right edge matches the background
                // segment, so with 40 and 4, selected segment 2 spans 80 to 128 and covers the 84
                // to 88 gap after segment 1.
                canvas?.drawRect(
                    (it * (itemWidth)),
                    0f,
                    ((it * (itemWidth + itemPadding)) + itemWidth),
                    measuredHeight.toFloat(),
                    selectedPaint
                )
            }
        }
    }
}
