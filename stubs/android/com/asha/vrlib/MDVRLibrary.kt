/*
 * Only the display mode, projection mode, anti-distortion flag, plugins and touch delta are read
 * back. The interactive, pinch and director settings the builder takes are kept and never used.
 * The GL view passed to build is ignored, whereas the library renders the video into it.
 */
package com.asha.vrlib

// Stand-in for MD360Player4Android (com.github.ashqal:MD360Player4Android, the 360-degree video renderer; not served by
// the registries here): only the members the player SDK's ui.CustomExoplayerView calls, under the library's own names.
// It renders nothing: built for video, it hands its callback a Surface over a SurfaceTexture (the decoder writes
// there), and keeps the modes, plugins and touch delta its caller sets and reads back.

import android.content.Context
import android.graphics.PointF
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.view.Surface
import com.asha.vrlib.model.BarrelDistortionConfig
import com.asha.vrlib.model.MDPinchConfig
import com.asha.vrlib.plugins.MDAbsPlugin

class MDVRLibrary private constructor(builder: Builder) {
    fun interface IOnSurfaceReadyCallback {
        fun onSurfaceReady(surface: Surface)
    }

    var displayMode: Int = builder.displayMode
        private set
    var projectionMode: Int = builder.projectionMode
        private set
    var antiDistortionEnabled: Boolean = builder.barrelDistortionConfig?.isDefaultEnabled ?: false
        private set
    private var touchDelta = PointF()
    private val plugins = mutableListOf<MDAbsPlugin>()
    private var surfaceTexture: SurfaceTexture? = null

    init {
        builder.surfaceReadyCallback?.let { callback ->
            val texture = SurfaceTexture(0).also { surfaceTexture = it }
            callback.onSurfaceReady(Surface(texture))
        }
    }

    fun switchDisplayMode(context: Context, mode: Int) { displayMode = mode }
    fun switchProjectionMode(context: Context, mode: Int) { projectionMode = mode }
    fun setAntiDistortionEnabled(enabled: Boolean) { antiDistortionEnabled = enabled }
    fun addPlugin(plugin: MDAbsPlugin) { plugins.add(plugin) }
    fun removePlugin(plugin: MDAbsPlugin) { plugins.remove(plugin) }
    fun findViewByTag(tag: String): MDAbsPlugin? = plugins.firstOrNull { it.tag == tag }
    fun getTouchDelta(): PointF = PointF(touchDelta.x, touchDelta.y)
    fun setTouchDelta(delta: PointF?) { touchDelta = PointF(delta?.x ?: 0f, delta?.y ?: 0f) }
    /**
     * These three are empty here; in the library they resume or pause the GL view and its sensors.
     */
    fun onResume(context: Context) {}
    fun onPause(context: Context) {}
    fun onOrientationChanged(context: Context) {}
    fun onDestroy() {
        plugins.clear()
        surfaceTexture?.release()
        surfaceTexture = null
    }

    class Builder internal constructor(internal val context: Context) {
        internal var displayMode = DISPLAY_MODE_NORMAL
        internal var interactiveMode = INTERACTIVE_MODE_MOTION
        internal var projectionMode = PROJECTION_MODE_SPHERE
        internal var surfaceReadyCallback: IOnSurfaceReadyCallback? = null
        internal var pinchConfig: MDPinchConfig? = null
        internal var pinchEnabled = false
        internal var directorFactory: MD360DirectorFactory? = null
        internal var barrelDistortionConfig: BarrelDistortionConfig? = null

        fun displayMode(mode: Int) = apply { displayMode = mode }
        fun interactiveMode(mode: Int) = apply { interactiveMode = mode }
        fun asVideo(callback: IOnSurfaceReadyCallback?) = apply { surfaceReadyCallback = callback }
        fun pinchConfig(config: MDPinchConfig) = apply { pinchConfig = config }
        fun pinchEnabled(enabled: Boolean) = apply { pinchEnabled = enabled }
        fun directorFactory(factory: MD360DirectorFactory?) = apply { directorFactory = factory }
        fun barrelDistortionConfig(config: BarrelDistortionConfig) = apply { barrelDistortionConfig = config }
        fun build(glSurfaceView: GLSurfaceView): MDVRLibrary = MDVRLibrary(this)
    }

    companion object {
        const val INTERACTIVE_MODE_MOTION = 1
        const val INTERACTIVE_MODE_TOUCH = 2
        const val INTERACTIVE_MODE_MOTION_WITH_TOUCH = 3
        const val DISPLAY_MODE_NORMAL = 101
        const val DISPLAY_MODE_GLASS = 102
        const val PROJECTION_MODE_SPHERE = 201
        const val PROJECTION_MODE_PLANE_FULL = 209
        const val PROJECTION_MODE_STEREO_SPHERE_VERTICAL = 213

        @JvmStatic fun with(context: Context): Builder = Builder(context)
    }
}

/** The camera's starting angles. */
class MD360Director private constructor(val pitch: Float) {
    class Builder internal constructor() {
        private var pitch = 0f
        fun setPitch(pitch: Float) = apply { this.pitch = pitch }
        fun build(): MD360Director = MD360Director(pitch)
    }

    companion object {
        @JvmStatic fun builder(): Builder = Builder()
    }
}

/** Makes the camera of each eye (index). */
abstract class MD360DirectorFactory {
    abstract fun createDirector(index: Int): MD360Director
}
