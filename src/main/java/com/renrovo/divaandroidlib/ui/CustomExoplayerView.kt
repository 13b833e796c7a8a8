/*
 * Hosts the player's video output and switches between a plain SurfaceView for flat video and a
 * GLSurfaceView driven by the VR library for VR content. A 1x1 placeholder surface takes the
 * output while neither is in use. initialize builds the aspect-ratio frame and the placeholder.
 * bindEngine then creates the VR library, adds both surfaces to the frame and subscribes to engine
 * events, many of which lead to updateVideoMode; that method picks the resize mode and VR
 * settings, while updateSurfaceVisibility chooses the surface the player renders to and whether it
 * is shown. activeSurface, surface and pendingHide carry state between these calls, and dispose
 * detaches the player output and releases the VR library on the next destroy event.
 */
package com.renrovo.divaandroidlib.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.GestureDetectorCompat

import com.asha.vrlib.MD360Director
import com.asha.vrlib.MD360DirectorFactory
import com.asha.vrlib.MDVRLibrary
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import e.f.a.p.o
import app.player.core.DivaEngine
import app.player.core.DeviceUtils
import app.player.core.models.MulticamStream
import app.player.core.services.EngineHolder
import app.player.core.services.PlaybackState
import app.player.core.services.VideoDataService
import app.player.core.utils.GestureListener
import app.player.core.utils.MainThreadHandler
import app.player.core.views.DivaView
import app.player.core.views.ScreenMode

class CustomExoplayerView : DivaView {

    /**
     * Receives the surface from the VR library. bindEngine links view to this instance and dispose
     * clears it, so a callback that arrives after dispose does nothing.
     */
    class SurfaceCallback : MDVRLibrary.IOnSurfaceReadyCallback {

        var view: CustomExoplayerView? = null

        /**
         * Stores the surface first, then posts a forced visibility update to the main thread. The
         * force is needed because glSurfaceView may already be activeSurface while surface was
         * still null, so no output was attached; without forceUpdate the unchanged activeSurface
         * would skip attaching the new surface.
         */
        override fun onSurfaceReady(newSurface: Surface?) {
            view?.surface = newSurface
            MainThreadHandler.handler().post(Runnable {
                view?.updateSurfaceVisibility(true)
            })
        }
    }

    companion object {
        /**
         * True when the current content reports VR or the configuration metadata enables VR. A
         * missing video data, configuration or metadata counts as false for its part.
         * updateVideoMode and updateSurfaceVisibility read only the content flag.
         */
        fun isVrActive(videoDataService: VideoDataService, settingsService: EngineHolder): Boolean {
            val contentMetadata = videoDataService.videoData()
            val isVrContent = contentMetadata?.isVr() ?: false
            val isVrPlayer = settingsService.configuration()?.metadata()?.isVrEnabled() == true
            return isVrContent || isVrPlayer
        }
    }


    // 1x1 placeholder the player renders into while no visible surface is in use
    private lateinit var surfaceViewNull: SurfaceView
    /**
     * Output for flat video. It is created in the constructor but only added to contentFrame in
     * bindEngine.
     */
    private var videoSurface: SurfaceView
    /**
     * Render target that bindEngine hands to the VR library. It is shown in place of videoSurface
     * while the content is VR.
     */
    private var glSurfaceView: GLSurfaceView
    private lateinit var contentFrame: AspectRatioFrameLayout

    /**
     * Assigned in bindEngine, so every method using it, including updateVideoMode through
     * refreshLoadingView, may only run after bindEngine.
     */
    lateinit var mVRLibrary: MDVRLibrary
    /**
     * Set by SurfaceCallback and handed to the player in VR mode. It is null until the VR library
     * reports a surface, and again after dispose.
     */
    private var surface: Surface? = null
    private var loadingText: String? = null

    /**
     * Surface currently wired to the player. It is null while output goes to the placeholder, so
     * the next ready update attaches a real surface again.
     */
    private var activeSurface: SurfaceView? = null
    /**
     * Last delayed hide posted by updateSurfaceVisibility, kept so that a later call can cancel
     * it.
     */
    private var pendingHide: Runnable? = null

    var onTapListener: (() -> Unit)? = null
    private var gestureDetector: GestureDetectorCompat?

    internal var directoryFactory: MD360DirectorFactory

    var surfaceReadyCallback: SurfaceCallback? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        videoSurface = SurfaceView(context)
        glSurfaceView = GLSurfaceView(context)

        // Returns false so the tap is not consumed; the listener fires on every single tap.
        gestureDetector = GestureDetectorCompat(context, object : GestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                onTapListener?.invoke()
                return false
            }
        })

        directoryFactory = DirectorProvider()

    }

    /**
     * Feeds every event to the detector but always passes it on, so child views still receive
     * touches.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        gestureDetector?.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }


    val currentFrameScreen: Bitmap?
        get() {
            val engine = engine ?: return null
            if (isVrActive(engine.videoDataService(), engine.settingsService())) {
            }
            return null
        }

    /**
     * contentFrame fills the view at a 16:9 ratio, and the 1x1 placeholder sits beside it; both
     * are inserted at index 0, so the placeholder comes first in child order. This must run before
     * bindEngine, which adds the surfaces to the lateinit contentFrame.
     */
    override fun initialize(context: Context) {
        val contentFrameId = View.generateViewId()
        contentFrame = AspectRatioFrameLayout(context)
        contentFrame.id = contentFrameId
        contentFrame.setAspectRatio(16f / 9)
        contentFrame.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        addView(contentFrame, 0)
        val surfaceFillerId = View.generateViewId()
        surfaceViewNull = SurfaceView(context)
        surfaceViewNull.id = surfaceFillerId
        surfaceViewNull.layoutParams = ConstraintLayout.LayoutParams(1, 1)
        addView(surfaceViewNull, 0)
        val constraintSet = ConstraintSet()
        constraintSet.clone(this)
        // Connects the four listed sides of contentFrame to the same sides of the view with id 0,
        // then centers it with a 0.5 bias on both axes. The placeholder gets only two anchors.
        constraintSet.connect(contentFrameId, 6, 0, 6)
        constraintSet.connect(contentFrameId, 7, 0, 7)
        constraintSet.connect(contentFrameId, 3, 0, 3)
        constraintSet.connect(contentFrameId, 4, 0, 4)
        constraintSet.center(contentFrameId, 0, 1, 0, 0, 2, 0, (0.5f))
        constraintSet.center(contentFrameId, 0, 3, 0, 0, 4, 0, (0.5f))
        constraintSet.connect(surfaceFillerId, 3, 0, 3)
        constraintSet.connect(surfaceFillerId, 2, 0, 2)
        constraintSet.applyTo(this)
        this.setConstraintSet(null)
    }



    /**
     * Shows the loading indicator only in glass mode while buffering. For example, glass mode in
     * any other state removes it, and outside glass mode it is removed even while buffering.
     */
    fun refreshLoadingView() {
        this.engine?.let { engine ->
            if (!engine.uiService().isGlassMode()) {
                removeLoadingView()
            } else {
                if (engine.playerService().playbackState() == PlaybackState.BUFFERING) {
                    showLoadingView()
                } else {
                    removeLoadingView()
                }
            }
        }
    }

    fun removeLoadingView() {
        // Acts only when h returns a non-null value for the tag, so calling this with no loading
        // view present does nothing.
        mVRLibrary.h("tag-md-text-view")?.let { tag ->
            mVRLibrary.F(tag)
        }
    }

    fun showLoadingView() {
        // Returns early when the tag already resolves, so repeated BUFFERING updates never add a
        // second view.
        if (mVRLibrary.h("tag-md-text-view") != null) {
            return
        }

        // The view's context must be an Activity, or this cast throws.
        val activity = context as Activity
        val textView = TextView(activity)
        textView.setBackgroundColor(Color.TRANSPARENT)
        textView.setTextColor(Color.WHITE)
        textView.text = loadingText
        // Measuring with UNSPECIFIED on both axes gives the text's natural size, which is passed
        // to the builder as width and height.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        val builder = o.a()
                .d(textView, textView.measuredWidth, textView.measuredHeight)
                .f(2f, 0.5f)
                .c(e.f.a.p.k.c().w(-8.0f))
                .h("Loading")
                .g("tag-md-text-view")
        val loadingView = e.f.a.r.k.f(builder)
        loadingView.e()
        mVRLibrary.f(loadingView)
    }

    override fun bindEngine(divaEngine: DivaEngine) {

        videoSurface.isDrawingCacheEnabled = true

        // Both surfaces are marked as media overlays before they are added to contentFrame.
        glSurfaceView.setZOrderMediaOverlay(true)
        videoSurface.setZOrderMediaOverlay(true)

        // The callback is created here and linked back to this view; dispose breaks the link.
        surfaceReadyCallback = SurfaceCallback()
        surfaceReadyCallback?.view = this

        mVRLibrary = MDVRLibrary.with(context.applicationContext)
                .H(101)
                .N(3)
                .z(surfaceReadyCallback)
                .S(e.f.a.p.i().g(1.0f).f(8.0f).e(0.1f))
                .T(false)
                .F(directoryFactory)
                .A(e.f.a.p.a().f(false).j(0.95f))
                .build(glSurfaceView)

        // Both surfaces fill contentFrame and are centered, so visibility alone decides which one
        // shows.
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
        contentFrame.addView(videoSurface, params)
        contentFrame.addView(glSurfaceView, params)
        // This first update runs only after mVRLibrary exists and both surfaces are attached,
        // because it uses both.
        updateVideoMode()

        // Reconfigures only when the new data differs from the old, so identical data repeated
        // does nothing.
        divaEngine.videoDataService().videoDataChanges().subscribe(this) { event -> if (event.second.differsFrom(event.first)) updateVideoMode() }
        divaEngine.uiService().glassModeChanges().subscribe(this) { updateVideoMode() }
        disposables = disposables.plus(divaEngine.visibilityService().videoHiddenChanges().observe { updateVideoMode() })
        disposables = disposables.plus(divaEngine.uiService().zoomSettings().zoomEnabledChanges().observe { updateVideoMode() })
        disposables = disposables.plus(divaEngine.activityService().pauseEvents().subscribe(this) { mVRLibrary.C(divaEngine.activityService().currentActivity()) })
        disposables = disposables.plus(divaEngine.activityService().resumeEvents().subscribe(this) {
            // Without a current activity the handler stops, and any saved VR state is kept for a
            // later resume.
            if (divaEngine.activityService().currentActivity() == null) return@subscribe
            // The saved state is applied once and then cleared, so a later resume does not apply
            // it again. It is written by the playerSizeChanges handler below from the value of
            // n().
            divaEngine.uiService().savedVrState()?.let {
                mVRLibrary.U(it)
                divaEngine.uiService().setSavedVrState(null)
            }
            mVRLibrary.D(divaEngine.activityService().currentActivity())
        })
        disposables = disposables.plus(divaEngine.activityService().configurationChanges().subscribe(this) { mVRLibrary.B(divaEngine.activityService().currentActivity()) })
        divaEngine.uiService().playerSizeChanges().subscribe(this) {
            divaEngine.uiService().setSavedVrState(mVRLibrary.n())
        }
        disposables = disposables.plus(divaEngine.overlayService().overlayShownChanges().subscribe(this) { updateVideoMode() })
        // After a popup change, waits 10 ms before evaluating the video mode again.
        disposables = disposables.plus(divaEngine.popupService().popupShownChanges().observe {
            postDelayed({
                updateVideoMode()
            }, 10)
        })

        // Passes forceRender as true, which makes updateVideoMode skip updateSurfaceVisibility on
        // playback state changes.
        divaEngine.playerService().stateChanges().subscribe(this) { updateVideoMode(true) }
        divaEngine.playerService().playerReadyChanges().subscribe(this) { updateVideoMode() }

        // loadingText is read only when showLoadingView builds a view, so a dictionary change
        // affects later views, not one already shown.
        loadingText = divaEngine.dictionaryService().dictionary()?.translate("diva_vr_start_video_loading")
        divaEngine.dictionaryService().dictionaryChanges().subscribe(this) { loadingText = divaEngine.dictionaryService().dictionary()?.translate("diva_vr_start_video_loading") }
    }
    /**
     * activeSurface is cleared even without an engine. All other cleanup runs only when an engine
     * is bound, and super.dispose comes last.
     */
    override fun dispose() {
        activeSurface = null
        engine?.let { engine ->
            removeLoadingView()
            // Unlinking the callback turns a late surface-ready call into a no-op.
            surfaceReadyCallback?.view = null
            surfaceReadyCallback = null

            this.removeView(contentFrame)
            this.removeAllViews()
            contentFrame.removeAllViews()

            surface = null
            onTapListener = null
            gestureDetector = null

            // Both outputs are cleared so the player keeps no reference to this view's surfaces.
            engine.playerService().playerHolder().exoPlayer().setVideoSurface(null)
            engine.playerService().playerHolder().exoPlayer().setVideoSurfaceView(null)

            engine.playerService().playerReadyChanges().unsubscribe(this)
            engine.playerService().stateChanges().unsubscribe(this)
            engine.uiService().playerSizeChanges().unsubscribe(this)
            engine.uiService().glassModeChanges().unsubscribe(this)
            // the VR library is released on the next destroy event
            engine.activityService().destroyEvents().subscribe(this) {
                mVRLibrary.A()
                engine.activityService().destroyEvents().unsubscribe(this)
            }

            engine.videoDataService().videoDataChanges().unsubscribe(this)
            super.dispose()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        engine?.let { engine ->
            val sessionState = engine.playerService().playerHolder().sessionState()

            super.onLayout(changed, left, top, right, bottom)

            if (listOf(width, height).contains(0)) {
                return
            }

            if (sessionState.viewport().height != height) {
                val rotation = sessionState.viewport().rotation
                val viewWidth = width
            }
        }
    }

    /**
     * A hidden video wins over every other setting. Otherwise the surface is updated unless
     * forceRender is true, then the loading view, then the resize mode and VR settings.
     */
    fun updateVideoMode(forceRender: Boolean = false) {
        engine?.let { engine ->

            if (engine.visibilityService().isVideoHidden()) {
                // Both surfaces are set to GONE, and the loading view, resize mode and VR settings
                // are left untouched.
                this.videoSurface.visibility = View.GONE
                this.glSurfaceView.visibility = View.GONE
                return
            }

            if (!forceRender) {
                updateSurfaceVisibility()
            }

            refreshLoadingView()

            // Missing video data counts as not VR and as MONOSCOPIC.
            val isVrMode = engine.videoDataService().videoData()?.isVr() ?: false
            val monoscopic = engine.videoDataService().videoData()?.stereoMode() ?: MulticamStream.StereoMode.MONOSCOPIC
            val isMultiscopicCamMode = engine.uiService().playerSize() == ScreenMode.EMBEDDED_MULTIVIDEO
            // Flat video uses resize mode 4 only when zoom is enabled, the device is portrait and
            // the mode is not embedded multivideo. For example, zoom enabled in landscape gives 0.
            if (!isVrMode) {
                mVRLibrary.b0(engine.activityService().currentActivity(), 209)
                val isPortrait = DeviceUtils.isPortrait(context as Activity)
                if (!isMultiscopicCamMode && engine.uiService().zoomSettings().isZoomEnabled() && isPortrait) {
                    setResizeMode(4)
                    return
                } else {
                    setResizeMode(0)
                    return
                }
            }
            // Chosen by enum ordinal: the first StereoMode constant gives 213, and any other gives
            // 201.
            val contentType = when (monoscopic.ordinal) {
                0 -> 213
                else -> 201
            }

            mVRLibrary.b0(engine.activityService().currentActivity(), contentType)

            // In VR the rule is by mode alone: embedded multivideo gives 0, and anything else
            // gives 4, whatever the zoom or orientation.
            if (isMultiscopicCamMode) {
                setResizeMode(0)
            } else {
                setResizeMode(4)
            }
            // Entering glass mode calls K(true) before Y with 102. Leaving it calls Y with 101
            // first and then K(false).
            if (engine.uiService().isGlassMode()) {
                mVRLibrary.K(true)
                mVRLibrary.Y(context, 102)
            } else {
                mVRLibrary.Y(context, 101)
                mVRLibrary.K(false)
            }

        }
    }

    /**
     * Wires the chosen surface to the player only when it differs from activeSurface or
     * forceUpdate is true. Visibility is evaluated on every call.
     */
    fun updateSurfaceVisibility(forceUpdate: Boolean = false) {
        engine?.let { engine ->
            // without a ready player the output goes to the placeholder surface
            if (!engine.playerService().isPlayerReady()) {
                engine.playerService().playerHolder().exoPlayer().setVideoSurface(null)
                engine.playerService().playerHolder().exoPlayer().setVideoSurfaceView(surfaceViewNull)
                activeSurface = null
                glSurfaceView.visibility = View.GONE
                videoSurface.visibility = View.GONE
                return
            }

            val isVrMode = engine.videoDataService().videoData()?.isVr() ?: false
            val newActiveSurface = if (isVrMode) this.glSurfaceView else this.videoSurface
            // Example: going from flat to VR, activeSurface is videoSurface and newActiveSurface
            // is glSurfaceView, so the surfaces are swapped even without the force flag.
            val surfaceChanged = activeSurface != newActiveSurface || forceUpdate

            if (surfaceChanged) {
                if (isVrMode) {
                    videoSurface.visibility = View.GONE
                    // While surface is null nothing is attached, yet activeSurface still becomes
                    // glSurfaceView. The later SurfaceCallback call forces the attachment.
                    if (surface != null) {
                        // The placeholder view is set first and the surface last, so the GL-backed
                        // surface is the final output assigned.
                        engine.playerService().playerHolder().exoPlayer().setVideoSurfaceView(this.surfaceViewNull)
                        engine.playerService().playerHolder().exoPlayer().setVideoSurface(this.surface)
                    }
                } else {
                    glSurfaceView.visibility = View.GONE
                    engine.playerService().playerHolder().exoPlayer().setVideoSurface(null)
                    engine.playerService().playerHolder().exoPlayer().setVideoSurfaceView(this.videoSurface)
                }
                activeSurface = newActiveSurface
            }
            // Visible only when the video is not hidden and no overlay or popup is shown. A hide
            // still pending from an earlier overlay or popup is dropped first.
            removeCallbacks(pendingHide)
            // Example: the video is not hidden but an overlay is shown, so the surface stays
            // visible for 500 ms and then goes GONE. If a later call finds no overlay within that
            // time, it cancels the hide and shows the surface.
            if (!engine.visibilityService().isVideoHidden() && !engine.overlayService().isOverlayShown() && !engine.popupService().isPopupShown()) {
                newActiveSurface.visibility = View.VISIBLE
            } else {
                if (engine.visibilityService().isVideoHidden()) {
                    newActiveSurface.visibility = View.GONE
                }
                if (engine.overlayService().isOverlayShown() || engine.popupService().isPopupShown()) {
                    this.postDelayed(HideSurfaceRunnable(newActiveSurface).also { pendingHide = it }, 500)
                }
            }

        }
    }

    /**
     * Hides the surface it was created with, even if activeSurface has changed since it was
     * posted.
     */
    private class HideSurfaceRunnable(private var surfaceView: SurfaceView) : Runnable {
        override fun run() {
            surfaceView.visibility = View.GONE
        }
    }

    /**
     * Passes the mode straight to contentFrame, so it is only valid after initialize.
     */
    fun setResizeMode(resizeMode: Int) {
        contentFrame.setResizeMode(resizeMode)
    }

    /**
     * The eye argument is ignored: every director is built with a pitch of 90.
     */
    private class DirectorProvider : MD360DirectorFactory() {
        override fun createDirector(eye: Int): MD360Director {
            val builder = MD360Director.builder()
            builder.setPitch(90f)
            return builder.build()
        }
    }
}
