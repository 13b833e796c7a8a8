/*
 * Draws a ring, or a half ring in half-circle mode, as a background track with a round-capped
 * progress arc over it. Style attributes set the colours, stroke width, start angle and
 * half-circle mode once in init. onSizeChanged fits the arc bounds to the view, and every progress
 * assignment triggers a redraw.
 */
package com.galvimex.coreui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import styles.ViewStyleables as ViewStyleable
import app.ui.dpToPx

class CircularStatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs, 0) {
    private val arcBounds = RectF()
    private val labelBounds = RectF()

    private var halfCircle: Boolean = false

    private var strokeWidth: Float = 0f
    private var inset = 0f
    private var startAngle = 0

    private val progressPaint = Paint().apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }

    private val progressBackgroundPaint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
    }

    var progressColor: Int
        get() = progressPaint.color
        set(value) {
            progressPaint.color = value
        }
    var progressbackgroundColor: Int
        get() = progressBackgroundPaint.color
        set(value) {
            progressBackgroundPaint.color = value
        }

    /**
     * Taken as a fraction of the track: 0.25 sweeps 90 degrees on a full ring and 45 degrees on a
     * half ring.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    init {
        attrs?.also {
            context.obtainStyledAttributes(it, ViewStyleable.circularStatAttributes).apply {
                // This is called on the view from inside apply. Only views inflated with
                // attributes get the hardware layer, and without attributes the stroke width stays
                // 0.
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                try {
                    halfCircle = getBoolean(2, false)
                    progressColor = getColor(4, Color.BLACK)
                    progressbackgroundColor = getColor(0, Color.GRAY)

                    strokeWidth = getDimension(5, context.dpToPx(10))
                    // Angles are measured from the top of the circle
                    startAngle = getInteger(6, 0) - 90
                    inset = getDimension(1, context.dpToPx(5))
                    progressPaint.strokeWidth = strokeWidth
                    progressBackgroundPaint.strokeWidth = strokeWidth
                } finally {
                    recycle()
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        val centerX = (arcBounds.right + arcBounds.left) / 2
        val centerY = (arcBounds.top + arcBounds.bottom) / 2
        // Rotating about the arc centre moves the arc's 0-degree origin, which lies at the right,
        // to the start angle. With the attribute at 0 the rotation is -90, so both arcs begin at
        // the top.
        canvas.rotate(startAngle.toFloat(), centerX, centerY)
        canvas.drawArc(arcBounds, 0f, if (halfCircle) 180f else 360f, false, progressBackgroundPaint)

        canvas.drawArc(arcBounds, 0f, progress * if (halfCircle) 180f else 360f, false, progressPaint)
        canvas.save()
        canvas.rotate(progress * 360f, centerX, centerY)
        canvas.restore()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Insets the arc by half the stroke so the stroke stays inside the view: with width 200
        // and stroke 10 the bounds run from 5 to 195.
        val halfStrokeWidth = strokeWidth / 2

        arcBounds.apply {
            left = halfStrokeWidth
            top = halfStrokeWidth
            right = width - halfStrokeWidth
            bottom = height - halfStrokeWidth
        }

        // Builds a band as tall as inset, centred vertically, two strokes wide and ending at the
        // view's right edge. Height 200, stroke 10 and inset 5 give top 97.5, bottom 102.5, left
        // 180 and right 200.
        labelBounds.apply {
            top = (arcBounds.top + arcBounds.bottom - inset) / 2
            bottom = (arcBounds.top + arcBounds.bottom + inset) / 2
            right = arcBounds.right + halfStrokeWidth
            left = right - strokeWidth * 2
        }
    }
}
