// Stand-in for PhotoView's zoomable image view (com.github.chrisbanes:PhotoView is served by
// JitPack only; Maven Central has just its 1.x under another package): an ImageView that pinch-
// zooms while zoomable, between 1x and 3x, and drops back to 1x when zoom is turned off.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var zoomable = true

    private val scaler = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 3f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    fun isZoomable() = zoomable

    fun setZoomable(zoomable: Boolean) {
        this.zoomable = zoomable
        if (!zoomable) {
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomable) scaler.onTouchEvent(event)
        return super.onTouchEvent(event) || (zoomable && scaler.isInProgress)
    }
}
