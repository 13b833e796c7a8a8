/*
 * Turns a finished pinch into entering or leaving the player's zoom mode. onScaleBegin records the
 * finger span, onScale only keeps the gesture going, and onScaleEnd compares the final span with
 * the recorded one. The switch applies only in fullscreen landscape, for non-stereo video, with
 * the tablet overlays and the end-of-play module hidden.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.ScaleGestureDetector
import app.defaults.hasStereo
import com.renrovo.divamobilelib.utils.ServiceLocator

class PinchZoomListener(
    private val context: Context,
    private val modulesProvider: ServiceLocator,
    private val resources: Resources
) : ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Span in pixels when the current pinch began; onScaleEnd reads it.
     */
    var startSpan: Float = 0f

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        startSpan = detector.currentSpan
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        val diff = detector.currentSpan - startSpan
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isFullScreen = modulesProvider.uiService.playerSize.isFullscreen
        val videoMetadata = modulesProvider.videoMetadataService.videoMetadata
        // Missing metadata counts as not stereo.
        val isStereo3d = videoMetadata?.hasStereo() ?: false
        val areOverlaysInTabletModeVisible = modulesProvider.uiService.tabletOverlayActive

        val enableZoomMode =
            isFullScreen && isLandscape && !isStereo3d && !areOverlaysInTabletModeVisible &&
                    !modulesProvider.endOfPlayModule.isVisible

        // Pinching out enters zoom mode, pinching in leaves it
        if (diff > 10 && enableZoomMode) {
            // Analytics fire only on an actual change of state, so a pinch out while already
            // zoomed is not tracked again.
            if (!modulesProvider.uiService.zoomMode.active) {
                modulesProvider.analyticsDispatcher.trackEnterZoomMode()
            }
            modulesProvider.uiService.zoomMode.active = true
        }

        // Span changes within 10 either way do nothing: 200 to 215 gives diff 15 and enters zoom,
        // while 200 to 195 gives -5 and leaves the state as it is.
        if (diff < -10 && enableZoomMode) {
            if (modulesProvider.uiService.zoomMode.active) {
                modulesProvider.analyticsDispatcher.trackExitZoomMode()
            }
            modulesProvider.uiService.zoomMode.active = false
        }
    }
}
