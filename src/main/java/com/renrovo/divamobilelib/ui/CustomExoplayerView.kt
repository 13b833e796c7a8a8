/*
 * Hosts video playback by routing the shared player's output either to a plain SurfaceView for
 * flat video or to a GLSurfaceView rendered by MDVRLibrary for stereo content, and manages a
 * squeeze-back layout that shrinks the player into a corner. onAttachContext builds the content
 * frame and a 1x1 placeholder surface; onModulesProviderSet then builds the VR library, adds both
 * real surfaces to the frame and subscribes to player, metadata, ad, UI and activity events.
 * Nearly all of those events funnel into updateVrLayout, which calls updateSurfaces to pick the
 * output surface and squeeze state, then sets projection, resize and display modes.
 * SurfaceCallback delivers the GL-backed Surface asynchronously and forces a surface refresh, and
 * clearDisposables detaches the player and drops the subscriptions.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.defaults.differsInStereo
import app.defaults.getMessageOrPlaceholder
import app.defaults.hasStereo
import android.view.GestureDetector
import androidx.transition.TransitionManager
import com.asha.vrlib.MD360Director
import com.asha.vrlib.MD360DirectorFactory
import com.asha.vrlib.MDVRLibrary
import com.asha.vrlib.model.BarrelDistortionConfig
import com.asha.vrlib.model.MDPinchConfig
import com.asha.vrlib.model.MDPosition
import com.asha.vrlib.model.MDViewBuilder
import com.asha.vrlib.plugins.hotspot.MDView
import androidx.media3.ui.AspectRatioFrameLayout
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.domain.modules.PipModuleChecks
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.models.StereoMode
import com.renrovo.divacorelib.utils.ViewUtils
import com.renrovo.divacorelib.utils.getLogTag
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.ui.SwipeDismissView.GestureListener
import com.renrovo.divamobilelib.utils.ServiceLocator

/**
 * Player view whose state lives in the mutable fields below; contentFrame and surfaceViewNull are
 * lateinit and set in onAttachContext, so any method touching them throws if it runs before that
 * call.
 */
@Suppress("SENSELESS_COMPARISON")
internal class CustomExoplayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds a back-reference to this view, set in onModulesProviderSet and nulled in
     * clearDisposables so a late onSurfaceReady does nothing.
     */
    private var surfaceCallback: SurfaceCallback? = null
    /**
     * Output target for flat (non-stereo) video; it is a child of contentFrame, not of this
     * layout.
     */
    private val surfaceView: SurfaceView = SurfaceView(context)
    /**
     * 1x1 SurfaceView pinned to the top-right corner, handed to the player whenever no real
     * surface should show video.
     */
    private lateinit var surfaceViewNull: SurfaceView
    /**
     * Rendered by mVRLibrary; the player draws into it indirectly through videoSurface rather than
     * by being given this view.
     */
    private val glSurfaceView: GLSurfaceView = GLSurfaceView(context)
    /**
     * Every touch reaches this detector first in dispatchTouchEvent; a single tap only fires
     * onTapListener and never consumes the event.
     */
    private var gestureDetector: GestureDetector? = GestureDetector(context, object : GestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            onTapListener?.invoke()
            return false
        }
    })

    /**
     * Parent of both real surfaces; its aspect ratio and resize mode decide how large the video
     * appears, and squeeze-back resizes and moves it.
     */
    private lateinit var contentFrame: AspectRatioFrameLayout
    /**
     * Surface supplied by the VR library once GL is ready; while null, VR content cannot be routed
     * to the player.
     */
    private var videoSurface: Surface? = null

    lateinit var mVRLibrary: MDVRLibrary
    /**
     * Assigned in init and passed to the VR library builder.
     */
    private val vrConfig: MD360DirectorFactory?

    private var loadingText: String? = null

    /**
     * Surface the player is currently routed to; null means the placeholder, and updateSurfaces
     * compares against it to avoid re-routing on every call.
     */
    private var currentSurfaceView: SurfaceView? = null
    /**
     * Layout params saved when squeeze-back starts; non-null is the only marker that the squeezed
     * layout is applied.
     */
    private var squeezeLayoutParams: ConstraintLayout.LayoutParams? = null

    var onTapListener: (() -> Unit)? = null
    /**
     * Explicit JVM name keeps this method from clashing with the property's generated setter.
     */
    @JvmName("setOnTapListenerFun") fun setOnTapListener(listener: (() -> Unit)?) { onTapListener = listener }

    /**
     * Applies the video's width/height ratio to contentFrame for flat content only, e.g. 1920x1080
     * gives about 1.78; VR content and a missing video format leave the ratio unchanged.
     */
    private fun updateAspectRatio() {
        val sp = modulesProvider ?: return
        if (!isVrContent) {
            sp.mediaPlayerService.basicPlayer.player.get().videoFormat?.apply {
                val aspectRatio = width / height.toFloat()
                Log.d(this@CustomExoplayerView.getLogTag(), "UpdateAspectRatio: $aspectRatio")
                contentFrame.setAspectRatio(aspectRatio)
            }
        }
    }

    /**
     * Hides both the surface and its parent, which for both real surfaces is contentFrame.
     */
    private fun SurfaceView.hide() {
        visibility = GONE
        (parent as View).visibility = GONE
    }

    /**
     * Keeps the video's proportions at a new height, e.g. 1920x1080 scaled to height 300 gives 533
     * (truncated).
     */
    private fun computeScaledWidth(width: Int, height: Int, scaledHeight: Int): Int {
        val aspectRatio = width.toFloat() / height.toFloat()
        return (aspectRatio * scaledHeight).toInt()
    }

    /**
     * A tap on the content only acts while squeeze-back is active and the squeezed layout is
     * applied: it resets squeeze-back and hides the end-of-play UI.
     */
    private fun ServiceLocator.handleContentClick() {
        if (endOfPlayModule.squeezeBackModule.isActive && this@CustomExoplayerView.hasSqueezeLayout) {
                endOfPlayModule.squeezeBackModule.resetSqueezeBackIfNeeded()
                endOfPlayModule.isVisible = false
        }
    }

    /**
     * Ads are always treated as flat video; otherwise stereo metadata decides, and a missing
     * provider or metadata counts as flat.
     */
    private val isVrContent: Boolean get() {
        val sp = modulesProvider ?: return false
        if (sp.mobileAdvertisementModule.isAdPlaying) return false
        return sp.videoMetadataService.videoMetadata?.hasStereo() ?: false
    }

    private val hasSqueezeLayout: Boolean get() = squeezeLayoutParams != null

    /**
     * Looks the loading hotspot up by tag so removal is a no-op when none was added.
     */
    private fun removeVrTextView() {
        mVRLibrary.findViewByTag(TAG_MD_TEXT_VIEW)?.let {
            mVRLibrary.removePlugin(it)
        }
    }

    /**
     * The loading label shows only while in VR mode and buffering; every other combination removes
     * it.
     */
    private fun updateVrTextView() = modulesProvider?.also { sp ->
        if (!sp.uiService.vrMode || sp.mediaPlayerService.state != State.BUFFERING) {
            removeVrTextView()
        } else {
            addVrTextView()
        }
    }

    /**
     * Adds at most one label because of the tag check; requires context to be an Activity or the
     * cast throws.
     */
    private fun addVrTextView() {
        if (mVRLibrary.findViewByTag(TAG_MD_TEXT_VIEW) != null) return

        val textView = TextView(context as Activity)
        textView.setBackgroundColor(Color.TRANSPARENT)
        textView.setTextColor(Color.WHITE)
        textView.text = loadingText
        // Measuring with UNSPECIFIED specs gives the text's natural size, which is what the
        // hotspot provider is given.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        val options = MDViewBuilder.create()
                .provider(textView, textView.measuredWidth, textView.measuredHeight)
                .size(2f, 0.5f)
                .position(MDPosition.newInstance().setZ(-8f))
                .title("Loading")
                .tag(TAG_MD_TEXT_VIEW)
        val hotspot = MDView(options)
        hotspot.invalidate()
        mVRLibrary.addPlugin(hotspot)
    }

    /**
     * Returns none during ads and monoscopic when the provider or the metadata's stereo mode is
     * missing.
     */
    private val stereoMode: StereoMode
        get() {
            val sp = modulesProvider ?: return StereoMode.monoscopic

            if(sp.mobileAdvertisementModule.isAdPlaying) return StereoMode.none
            val metadata = sp.videoMetadataService.videoMetadata
            return metadata?.stereoMode ?: StereoMode.monoscopic
        }

    /**
     * Clears the current surface first so nothing routes to it, then tears down only if a provider
     * exists; super.clearDisposables also runs only in that case.
     */
    override fun clearDisposables() {
        currentSurfaceView = null

        modulesProvider?.also { sp ->
            removeVrTextView()

            // Detaches the callback so a Surface delivered after teardown is ignored.
            surfaceCallback?.view = null
            surfaceCallback = null
            removeView(contentFrame)
            removeAllViews()
            contentFrame.removeAllViews()
            videoSurface = null
            onTapListener = null
            gestureDetector = null

            // Detaches both player targets so the player stops rendering into removed views.
            sp.mediaPlayerService.basicPlayer.player.setVideoSurface(null)
            sp.mediaPlayerService.basicPlayer.player.setVideoSurfaceView(null)

            sp.mediaPlayerService.safeToDraw().unsubscribeOwner(this)
            sp.mediaPlayerService.stateChanged.unsubscribeOwner(this)
            sp.uiService.playerSizeChange.unsubscribeOwner(this)
            sp.uiService.vrModeChanged.unsubscribeOwner(this)
            // The VR library is not destroyed here but when the activity reports onDestroy, and
            // that subscription removes itself after running once.
            sp.activityService.onDestroy.subscribe(this) {
                mVRLibrary.onDestroy()
                sp.activityService.onDestroy.unsubscribeOwner(this)
            }

            sp.videoMetadataService.videoMetadataChange.unsubscribeOwner(this)

            super.clearDisposables()
        }
    }

    /**
     * Shrinks contentFrame to the given height in the top-right corner; height 0 means hide the
     * surface instead of animating. Returns early when already squeezed so the saved params are
     * never overwritten.
     */
    private fun enterSqueezeBack(height: Int = 300) {
        if (hasSqueezeLayout) return

        Log.d("SqueezeBackFeature", "playerSqueeze")
        // The second flag reports whether the squeeze is visible, i.e. false only for height 0.
        modulesProvider?.endOfPlayModule?.squeezeBackModule?.postSqueezeBackState(true, height != 0)
        ViewUtils.clipToRoundedOutline(contentFrame, 25f)

        // This saves the same params object that is modified just below, which is why
        // exitSqueezeBack writes width and height back to MATCH_PARENT itself.
        squeezeLayoutParams = contentFrame.layoutParams as? ConstraintLayout.LayoutParams
        val layoutParams = (contentFrame.layoutParams as ConstraintLayout.LayoutParams).apply {
            this.height = height
            val mediaItemFormat = modulesProvider?.mediaPlayerService?.basicPlayer?.player?.get()?.videoFormat
            // Width follows the video's proportions at the new height; without a video format the
            // width stays as it was.
            mediaItemFormat?.also { f ->
                width = computeScaledWidth(f.width, f.height, height)
            }
        }

        val constructConstraintSet = ConstraintSet().apply {
            // ConstraintSet.clone requires every child to have an id, so ids are assigned first.
            ViewUtils.assignViewIds(this@CustomExoplayerView)
            clone(this@CustomExoplayerView)

            // All four edge constraints are cleared so the frame can be re-pinned to the top and
            // end only.
            clear(contentFrame.id, ConstraintSet.START)
            clear(contentFrame.id, ConstraintSet.BOTTOM)
            clear(contentFrame.id, ConstraintSet.TOP)
            clear(contentFrame.id, ConstraintSet.END)

            connect(contentFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(contentFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

            setMargin(contentFrame.id, ConstraintSet.TOP, 40)
            setMargin(contentFrame.id, ConstraintSet.END, 40)
            applyToLayoutParams(contentFrame.id, layoutParams)
            constrainHeight(contentFrame.id, height)
            constrainWidth(contentFrame.id, layoutParams.width)

            // With height 0 the surface is hidden immediately; otherwise a delayed transition is
            // started before applyTo, which animates the change.
            if (height == 0) {
                currentSurfaceView?.visibility = View.GONE
            } else {
                TransitionManager.beginDelayedTransition(this@CustomExoplayerView, null)
            }
        }

        constructConstraintSet.applyTo(this@CustomExoplayerView)
        updateAspectRatio()
    }

    /**
     * No-op unless squeezed; unsqueeze both reports the state and selects an animated return.
     */
    fun exitSqueezeBack(unsqueeze: Boolean = false) {
        if (squeezeLayoutParams == null) return

        Log.d("SqueezeBackFeature", "playerUnsqueeze")
        modulesProvider?.endOfPlayModule?.squeezeBackModule?.postSqueezeBackState(false, unsqueeze)
        // Takes the saved params before clearing the marker so they can be restored below.
        val playerWidth = squeezeLayoutParams
        squeezeLayoutParams = null

        ViewUtils.removeRoundedOutline(contentFrame)

        val constructConstraintSet = ConstraintSet().apply {
            clone(this@CustomExoplayerView)
            // Size 0 under constraints means match constraints, so the frame stretches between the
            // four parent edges connected next.
            constrainWidth(contentFrame.id, 0)
            constrainHeight(contentFrame.id, 0)

            connect(contentFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            connect(contentFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
            connect(contentFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(contentFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)

            // Reset the Position of the Player
            setMargin(contentFrame.id, ConstraintSet.TOP, 0)
            setMargin(contentFrame.id, ConstraintSet.END, 0)

            if (unsqueeze) {
                TransitionManager.beginDelayedTransition(this@CustomExoplayerView, null)
            }
        }
        constructConstraintSet.applyTo(this@CustomExoplayerView)

        // Resetting in Layout Params
        playerWidth?.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerWidth?.width = ViewGroup.LayoutParams.MATCH_PARENT
        contentFrame.layoutParams = playerWidth
        updateAspectRatio()
    }

    /**
     * Builds the views that do not need the service locator; it defaults to 16:9 until a video
     * format is known.
     */
    override fun onAttachContext(context: Context) {
        val contentFrameId = generateViewId()
        contentFrame = AspectRatioFrameLayout(context, null)
        contentFrame.id = contentFrameId
        contentFrame.setAspectRatio(16f / 9f)

        contentFrame.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

        // Added at index 0 so any other children draw over the video.
        addView(contentFrame, 0)

        val surfaceId = generateViewId()
        surfaceViewNull = SurfaceView(context)
        surfaceViewNull.id = surfaceId
        surfaceViewNull.layoutParams = ConstraintLayout.LayoutParams(1, 1)
        // Also inserted at index 0, which places the placeholder below contentFrame in drawing
        // order.
        addView(surfaceViewNull, 0)

        val set = ConstraintSet()
        set.clone(this@CustomExoplayerView)

        set.connect(contentFrame.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(contentFrame.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(contentFrame.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(contentFrame.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.centerHorizontally(contentFrame.id, ConstraintSet.PARENT_ID)
        set.centerVertically(contentFrame.id, ConstraintSet.PARENT_ID)
        set.connect(surfaceViewNull.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(surfaceViewNull.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
        set.applyTo(this@CustomExoplayerView)
    }

    /**
     * Sets up the VR library and all event subscriptions; mVRLibrary is assigned first inside the
     * block because every later handler uses it.
     */
    override fun onModulesProviderSet(sp: ServiceLocator) {
        surfaceView.setDrawingCacheEnabled(true)
        glSurfaceView.setZOrderMediaOverlay(true)
        surfaceView.setZOrderMediaOverlay(true)

        surfaceCallback = SurfaceCallback().also { it.view = this }

        // The numeric mode constants are passed as-is to the library; pinch zoom is configured but
        // disabled and barrel distortion starts off.
        MDVRLibrary.with(context.applicationContext)
            .displayMode(101)
            .interactiveMode(3)
            .asVideo(surfaceCallback)
            .pinchConfig(MDPinchConfig().setMin(1.0f).setMax(8f).setDefaultValue(0.1f))
            .pinchEnabled(false)
            .directorFactory(vrConfig)
            .barrelDistortionConfig(BarrelDistortionConfig().setDefaultEnabled(false).setScale(0.95f))
            .build(glSurfaceView)
        .also {
            mVRLibrary = it
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER)
            contentFrame.addView(surfaceView, params)
            contentFrame.addView(glSurfaceView, params)
            contentFrame.setOnClickListener {
                sp.handleContentClick()
            }

            // Applies the initial layout before any event has arrived.
            updateVrLayout()

            // Only a change in stereo properties relayouts, since other metadata changes do not
            // affect surface or projection choice.
            sp.videoMetadataService.videoMetadataChange.subscribe(this) { (oldMetadata, newMetadata) ->
                newMetadata?.also { nm ->
                    val areStereoDifferent = nm.differsInStereo(oldMetadata)
                    if (areStereoDifferent) {
                        updateVrLayout()
                    }
                }
            }
            sp.uiService.vrModeChanged.subscribe(this) { updateVrLayout() }
            // Subscriptions wrapped in addDisposable are released by super.clearDisposables;
            // owner-based ones are unsubscribed explicitly in clearDisposables.
            addDisposable(sp.uiService.zoomMode.activeChange.subscribeRaw { updateVrLayout() })
            addDisposable(sp.activityService.onPause.subscribe(this) { mVRLibrary.onPause(sp.activityService.applicationContext) })
            // A touch delta saved on a player size change is restored once on resume and then
            // cleared.
            addDisposable(sp.activityService.onResume.subscribe(this) {
                if (sp.uiService.touchDelta != null) {
                    mVRLibrary.setTouchDelta(sp.uiService.touchDelta)
                    sp.uiService.touchDelta = null
                }
                mVRLibrary.onResume(sp.activityService.applicationContext)
            })
            addDisposable(sp.activityService.onConfigurationChanged.subscribe(this) { mVRLibrary.onOrientationChanged(sp.activityService.applicationContext) })

            // Saves the current touch delta so it can be restored after the resize on the next
            // resume.
            sp.uiService.playerSizeChange.subscribe(this) {
                sp.uiService.touchDelta = mVRLibrary.getTouchDelta()
            }

            addDisposable(sp.modalVideoService.modalVideoModeChange.subscribeRaw {
                // The relayout is deferred 10 ms through this view's handler rather than run
                // inside the event.
                postDelayed({ updateVrLayout() }, 10)
            })

            // Passing true makes updateVrLayout skip updateSurfaces; only playing state also
            // refreshes the aspect ratio.
            sp.mediaPlayerService.stateChanged.subscribe(this) {
                updateVrLayout(true)

                if (sp.mediaPlayerService.state == State.PLAYING) {
                    updateAspectRatio()
                }
            }
            // Any drawability change relayouts; the aspect ratio is refreshed only when drawing
            // becomes allowed.
            sp.mediaPlayerService.safeToDraw().subscribe(this) { isSafeToDraw ->
                updateVrLayout()
                if (isSafeToDraw) {
                    updateAspectRatio()
                }
            }

            // Each ad state emission can flip isVrContent and stereoMode, so layout and aspect
            // ratio are both recomputed.
            sp.mobileAdvertisementModule.advState.collect  { _ ->
                updateVrLayout()
                updateAspectRatio()
            }
            // The returned job is cancelled on dispose to stop squeeze-back updates.
            val squeezeBackJob = sp.endOfPlayModule.squeezeBackModule.addListener {
               updateVrLayout()
            }
            addDisposable(object : Disposable {
                override fun dispose() { squeezeBackJob?.cancel() }
            })
            addDisposable(sp.activityService.onOrientationChanged.subscribe(this) { updateVrLayout() })

            // Registered directly with the player API and unregistered through a disposable on
            // teardown.
            val stateListener = object : PlayerEventListener {
                override fun onStateChanged(state: State) {
                    updateVrLayout()
                }
            }
            sp.playerApiService.registerListener(stateListener)
            addDisposable(object : Disposable {
                override fun dispose() = sp.playerApiService.unregisterListener(stateListener)
            })

            // Read once here; addVrTextView uses this value for every label it creates.
            loadingText = sp.configuration.dictionary.getMessageOrPlaceholder("diva_vr_start_video_loading")
        }
    }

    /**
     * Keeps only the player's own views; surfaceView and glSurfaceView live inside contentFrame,
     * so in practice contentFrame and surfaceViewNull are what survive among direct children.
     */
    fun removeNonPlayerViews() {
        val playerViews = setOf(contentFrame, surfaceViewNull, surfaceView, glSurfaceView)
        val viewsToRemove = (0 until childCount).map { getChildAt(it) }.fold(mutableListOf<View>()) { acc, next ->
            if (next !in playerViews) acc.add(next)
            acc
        }
        viewsToRemove.forEach { removeView(it) }
    }

    /**
     * The detector observes every event regardless of whether a child consumes it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Layout is skipped entirely until a provider is set.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        modulesProvider ?: return
        super.onLayout(changed, left, top, right, bottom)
        val finalSizes = setOf(width, height)
        finalSizes.contains(0)
    }

    private fun setResizeMode(resizeMode: Int) {
        contentFrame.setResizeMode(resizeMode)
    }

    /**
     * Every director the library asks for, whatever the type, starts with a pitch of 90.
     */
    init {
        vrConfig = object : MD360DirectorFactory() {
            override fun createDirector(type: Int): MD360Director {
                return MD360Director
                        .builder()
                        .setPitch(90f)
                        .build()
            }
        }
    }

    /**
     * Refreshes surfaces unless told not to, then the loading label, then projection and resize.
     * Flat example: zoom mode active on a phone outside multi-video gives ZOOM, anything else FIT.
     * VR example: top-bottom stereo picks one projection constant and all other modes another,
     * with FIT only in multi-video.
     */
    fun updateVrLayout(resetSurfaces: Boolean = false) {
        val sp = modulesProvider ?: return
        if (!resetSurfaces) {
            updateSurfaces()
        }
        updateVrTextView()

        val multiVideoViewEnabled = sp.uiService.playerSize == PlayerSize.EMBEDDED_MULTIVIDEO
        if (!isVrContent) {
            mVRLibrary.switchProjectionMode(sp.activityService.applicationContext, 209)
            val isPhone = DeviceUtils.isPhone(context as Activity)
            if (!multiVideoViewEnabled && sp.uiService.zoomMode.active && isPhone) {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            } else {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            }
        } else {
            val mode = when (stereoMode) {
                StereoMode.updown -> 213
                else -> 201
            }
            mVRLibrary.switchProjectionMode(sp.activityService.applicationContext, mode)
            if (multiVideoViewEnabled) {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            } else {
                setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            }

            // Anti-distortion is enabled before switching into VR display and disabled after
            // switching out.
            if (sp.uiService.vrMode) {
                mVRLibrary.setAntiDistortionEnabled(true)
                mVRLibrary.switchDisplayMode(context, 102)
            } else {
                mVRLibrary.switchDisplayMode(context, 101)
                mVRLibrary.setAntiDistortionEnabled(false)
            }
        }
    }

    /**
     * Chooses the player's output and the squeeze state. When drawing is not allowed outside an ad
     * phase, output goes to the placeholder and both surfaces are hidden.
     */
    fun updateSurfaces(resetSurfaces: Boolean = false) {
        val sp = modulesProvider ?: return
        if (!sp.mediaPlayerService.safeToDraw && !sp.mobileAdvertisementModule.isAdPhase) {
            sp.mediaPlayerService.basicPlayer.player.setVideoSurface(null)
            sp.mediaPlayerService.basicPlayer.player.setVideoSurfaceView(surfaceViewNull)
            currentSurfaceView = null
            glSurfaceView.visibility = GONE
            surfaceView.visibility = GONE
            return
        }
        val newSurface: SurfaceView = if (isVrContent) glSurfaceView else surfaceView
        // Routing happens only when the target changes or resetSurfaces is set. For VR,
        // currentSurfaceView is updated even if videoSurface is still null, so SurfaceCallback
        // must force a reset once the Surface arrives.
        if (currentSurfaceView != newSurface || resetSurfaces) {
            if (isVrContent) {
                surfaceView.visibility = GONE
                if (videoSurface != null) {
                    sp.mediaPlayerService.basicPlayer.player.setVideoSurfaceView(surfaceViewNull)
                    sp.mediaPlayerService.basicPlayer.player.setVideoSurface(videoSurface)
                }
            } else {
                glSurfaceView.visibility = GONE
                // The raw Surface is cleared before the view is set, so the player holds only one
                // target.
                sp.mediaPlayerService.basicPlayer.player.setVideoSurface(null)
                sp.mediaPlayerService.basicPlayer.player.setVideoSurfaceView(surfaceView)
            }
            currentSurfaceView = newSurface
        }
        val playerState = modulesProvider?.mediaPlayerService?.state

        // While buffering, visibility and squeeze state are left as they are.
        if (playerState == State.BUFFERING) return

        var hasToDelaySurface = false

        if (modulesProvider?.mediaPlayerService?.safeToDraw == true) {
            // In modal mode or after playback ends or stops, the surface is hidden after 500 ms
            // and not made visible here.
            if (sp.modalVideoService.modalVideoMode ||
                modulesProvider?.mediaPlayerService?.state == State.ENDED ||
                modulesProvider?.mediaPlayerService?.state == State.STOPPED) {
                // The surface is hidden once pending layout changes have settled
                postDelayed({ newSurface.hide() }, 500)
                hasToDelaySurface = true
            }
        }

        if (!hasToDelaySurface) {
            // This local is the surface's parent, which is contentFrame for both real surfaces.
            val contentFrame = newSurface.parent as View
            contentFrame.visibility = VISIBLE
            newSurface.visibility = VISIBLE
        }

        // Squeeze into the corner needs the module active, drawing allowed, landscape orientation
        // and a paused or playing player.
        val squeezeFeatureActive = modulesProvider?.endOfPlayModule?.squeezeBackModule?.isActive == true && modulesProvider?.mediaPlayerService?.safeToDraw == true
        val horizontalLandscapeThumbnail = modulesProvider?.activityService?.currentOrientation == ActivityService.DisplayOrientation.LANDSCAPE &&
                (modulesProvider?.mediaPlayerService?.state == State.PAUSED || modulesProvider?.mediaPlayerService?.state == State.PLAYING)

        if (squeezeFeatureActive && horizontalLandscapeThumbnail) {
            enterSqueezeBack()
        } else {
            // Ended or stopped with drawing allowed gives a height-0 squeeze that hides the
            // surface; every other case exits, animated only when the module's state is
            // RestoreFromPipModule.
            if (modulesProvider?.mediaPlayerService?.safeToDraw == true && (modulesProvider?.mediaPlayerService?.state == State.STOPPED || modulesProvider?.mediaPlayerService?.state == State.ENDED)) {
                enterSqueezeBack(0)
            } else {
                exitSqueezeBack(modulesProvider?.endOfPlayModule?.squeezeBackModule?.stateFlow?.value == PipModuleChecks.RestoreFromPipModule)
            }
        }
    }

    /**
     * Receives the GL Surface from the VR library, stores it and posts a forced surface refresh to
     * the main handler.
     */
    class SurfaceCallback : MDVRLibrary.IOnSurfaceReadyCallback {
        var view: CustomExoplayerView? = null

        override fun onSurfaceReady(surface: Surface) {
            view?.videoSurface = surface
            BackgroundExecutor.mainHandler.post { view?.updateSurfaces(true) }
        }
    }

    companion object {
        /**
         * Tag used to find and remove the single loading hotspot.
         */
        private val TAG_MD_TEXT_VIEW = "tag-md-text-view"
    }

}
