/*
 * Turns each finished pinch into at most one IN or OUT event. onScaleBegin records the starting
 * span and focus point. onScale accepts every step without acting on it. onScaleEnd compares the
 * final span with the starting span against a threshold of 10 before publishing to scaleEvents.
 */
package com.renrovo.divamobilelib.ui

import android.graphics.PointF
import android.view.ScaleGestureDetector
import com.renrovo.divamobilelib.events.EventStream

class ScaleGestureHandler : ScaleGestureDetector.OnScaleGestureListener {

    enum class Direction { IN, OUT }

    data class EventData(
        val direction: Direction,
        val focusPoint: PointF
    )

    var initialSpan: Float = 0f
    var focusPoint = PointF()
    val threshold = 10

    val scaleEvents = EventStream<EventData>()

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        initialSpan = detector.currentSpan
        focusPoint = PointF(detector.focusX, detector.focusY)
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val spanChange = detector.currentSpan - initialSpan
        // For example, a span that goes from 200 to 215 gives +15, which is above 10, so IN is
        // sent. Going to 205 sends nothing. A change of exactly plus or minus 10 also sends
        // nothing.
        if (spanChange > threshold) {
            scaleEvents.setValue(EventData(Direction.IN, focusPoint))
        } else if (spanChange < -threshold) {
            // OUT uses the same focus point saved at begin as IN.
            scaleEvents.setValue(EventData(Direction.OUT, focusPoint))
        }
    }

}
