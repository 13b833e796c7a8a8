/*
 * Shows a pitch overlay: a background image scaled to fit the view, with one camera view per
 * camera from the pitch service laid over it. initialize wires the close button and subscribes to
 * the service's visibility and selected-camera events. A true visibility event slides the overlay
 * in and loads the background, and the load callback sizes the image and then adds the cameras
 * using that size and scale. A false event hides the overlay, animated only if the close button
 * was used or nothing has been hidden yet, and dispose releases and removes the cameras and drops
 * the services taken in initialize.
 */
package com.renrovo.divaandroidlib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import e.k.b.BitmapBlurHelper.DimensionUtils
import e.k.b.DivaEngine
import e.k.b.R
import e.k.b.r.PitchCamera
import e.k.b.t.ColorScheme
import e.k.b.t.EngineHolder
import e.k.b.t.PitchService
import e.k.b.t.UiService
import e.k.b.v.DivaView
import e.k.b.v.PitchCameraView
import e.k.b.w.ColorUtils

internal class PitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    DivaView(context, attrs, defStyle) {

    private var closeButton: View? = null

    private var backgroundImage: ImageView? = null
    private var cameraContainer: ConstraintLayout? = null

    private var pitchContainer: ConstraintLayout? = null

    /**
     * Displayed background size in pixels and, below, its ratio to the bitmap; scaleBackground
     * writes all three and they are passed to each camera's setup, so they are 0 until a bitmap
     * has loaded.
     */
    private var imageWidth: Int = 0
    private var imageHeight: Int = 0

    private var imageScale: Float = 0f

    enum class Edge {
        TOP, RIGHT, BOTTOM, LEFT
    }

    /**
     * Last id from the selected-camera event, kept even while hidden so the next change can
     * refresh the previously selected camera view.
     */
    var selectedCameraId: String? = null

    /**
     * Decides whether the next hide animates: it starts true, the close button sets it true, and
     * each hide sets it false.
     */
    private var pitchShown = true

    private var pitchViewModel: PitchService? = null
    private var stringResolver: ColorScheme? = null
    private var mediaResolver: UiService? = null
    private var sourceResolver: EngineHolder? = null

    /**
     * Both the old and the new camera view are refreshed so each can update against the new
     * selection; null ids are skipped.
     */
    private fun updateCameraIds(oldCameraId: String?, newCameraId: String?) {
        refreshCamera(oldCameraId)
        refreshCamera(newCameraId)
    }

    private fun setChildrenVisible(isVisible: Boolean) {
        // getChildAt returns null for an index past the last child, so the break ends the loop at
        // index childCount.
        cameraContainer?.let { cc ->
            for (i in 0..cc.childCount) {
                cc.getChildAt(i)?.apply {
                    visibility = if (isVisible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } ?: break
            }
        }
    }

    private fun refreshCamera(cameraId: String?) {
        cameraId?.let {
            if (cameraContainer != null) {
                findViewWithTag<PitchCameraView>(it)?.updateSelectedCamera(cameraId)
            }
        }
    }

    private fun animateVisibility(isVisible: Boolean, animate: Boolean) {
        // Children switch at once, so on a hide the cameras vanish before the fade starts.
        setChildrenVisible(isVisible)
        if (animate) {
            // When animating, the view starts from the opposite end: a show begins fully
            // transparent and a hide begins at 0.88.
            alpha = if (isVisible) {
                0f
            } else {
                0.88f
            }
            if (isVisible) {
                visibility = View.VISIBLE
            }

            // Slide distance is a third of the screen height, for example 800 px on a 2400 px
            // screen; 200 is used when no display metrics are reachable.
            val height = context?.resources?.displayMetrics?.heightPixels?.div(3) ?: 200
            if (isVisible) {
                translationY = height.toFloat()
            }

            // A show slides up from that offset to 0 while fading to 0.88, and a hide slides down
            // to the offset while fading to 0; the listener sets GONE only after the fade, since
            // GONE earlier would cut the animation off.
            animate()
                .translationY((if (isVisible) 0 else height).toFloat())
                .alpha(if (isVisible) 0.88f else 0f)
                .setDuration(200L)
                .setListener(AnimationEndListener(isVisible, this@PitchView))
        } else {
            // Without animation the opacity is reset to its resting value and the visibility
            // switches at once.
            alpha = 0.88f
            visibility = if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun removeCameras() {
        cameraContainer?.childCount?.let {
            if (it > 0) {
                cameraContainer?.removeAllViews()
            }
        }
    }

    /**
     * Only PitchCameraView children are released; other child types are left alone.
     */
    private fun releaseCameras() {
        cameraContainer?.let { cc ->
            for (i in 0..cc.childCount) {
                cc.getChildAt(i)?.apply {
                    if (this is PitchCameraView) {
                        this.release()

                    }
                } ?: break
            }
        }
    }

    private fun addCameras(pitchCameras: List<PitchCamera>?) {
        // Does nothing when the service has no data or the list is null or empty.
        if (pitchViewModel?.data == null || pitchCameras == null) {
            return
        }

        if (pitchCameras.count() <= 0) {
            return
        }

        pitchCameras.forEach {
            addCamera(it)
        }
    }

    private fun addCamera(pitchCamera: PitchCamera) {
        // No camera is added without an engine or a container; each camera reads the size and
        // scale stored by the last scaleBackground call.
        getEngine()?.let {
            cameraContainer?.let { cc ->
                val camera = PitchCameraView(it.pitchService,
                    it.stringResolverService,
                    it.multiCamService,
                    context)

                cc.addView(camera)

                camera.setup(cc,
                    pitchCamera,
                    imageScale,
                    imageWidth,
                    imageHeight)
                camera.show()
            }
        }
    }

    fun showPitch() {
        animateVisibility(true, true)
        pitchContainer?.let {
            // The container gets black with alpha 0.8 behind the background image.
            val backgroundColor: Int =
                ColorUtils.withAlpha(Color.BLACK, 0.8f)
            it.setBackgroundColor(backgroundColor)
        }
    }

    private fun hidePitch(animate: Boolean) {
        // Only the visibility event calls this, passing pitchShown as the animate flag.
        animateVisibility(false, animate)
    }

    // Fits the bitmap inside the view minus a margin, keeping its aspect ratio.
    private fun scaleBackground(background: ImageView?, bitmap: Bitmap) {
        val marginSize =
            if (ColorUtils.getDeviceType(context) == "Tablet") {
                40
            } else {
                20
            }
        val margin = DimensionUtils.dpToPx(context, marginSize)

        val parentHeight = height
        val parentWidth = width
        val ratio = bitmap.width.toFloat() / bitmap.height.toFloat()

        // It fits by height first: with a 1000 x 800 view, a 20 px margin and a 1600 x 900 bitmap,
        // height is 780, width 1386 and scale 780/900.
        imageWidth = ((parentHeight - margin) * ratio).toInt()
        imageHeight = parentHeight - margin

        imageScale = imageHeight.toFloat() / bitmap.height.toFloat()

        // That width overflows 1000, so it fits by width instead: width 980, height 551, scale
        // 980/1600 = 0.6125.
        if (imageWidth > parentWidth) {
            val ratio = bitmap.height.toFloat() / bitmap.width.toFloat()
            imageHeight = ((parentWidth - margin) * ratio).toInt()
            imageWidth = (parentWidth - margin)
            imageScale = imageWidth.toFloat() / bitmap.width.toFloat()
        }

        // The size is written into the image view's existing layout params, and nothing changes if
        // it has none.
        val layoutParams = background?.layoutParams
        layoutParams?.width = imageWidth

        val layoutParams2 = background?.layoutParams
        layoutParams2?.height = imageHeight
    }

    override fun dispose() {
        super.dispose()

        // Release runs before removal because releaseCameras finds the cameras as container
        // children, and after removeAllViews there would be none left to release.
        releaseCameras()
        removeCameras()

        pitchViewModel = null
        stringResolver = null
        mediaResolver = null
        sourceResolver = null
    }

    override fun initView(context: Context) {
        // Inflates the layout into this view and keeps four child views; initialize later attaches
        // the click listener to closeButton.
        LayoutInflater.from(context).inflate(R.layout.diva_pitch_view, this)

        pitchContainer = findViewById(R.id.pitch_view_container)
        closeButton = findViewById(R.id.pitch_close_button)
        backgroundImage = findViewById(R.id.pitch_view_background)
        cameraContainer = findViewById(R.id.pitchview_cameras_container)
    }

    override fun initialize(divaEngine: DivaEngine) {
        pitchViewModel = divaEngine.pitchService
        stringResolver = divaEngine.stringResolverService
        mediaResolver = divaEngine.uiService
        sourceResolver = divaEngine.engineHolder


        closeButton?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                // Sets pitchShown so that the next hide from the visibility event animates, then
                // asks the service to show controls.
                pitchShown = true
                pitchViewModel?.updateVisible(false)
                pitchViewModel?.updateControlsVisible(true)
            }
        })



        disposables += divaEngine.pitchService.visibilityEvent.subscribe(this) {
            // Null values are ignored; true shows and reloads the background, and false hides,
            // animating only if pitchShown was set.
            if (it != null) {
                if (it == true) {
                    showPitch()
                    loadBackground()
                } else {
                    hidePitch(pitchShown)
                    pitchShown = false
                }
            }
        }

        disposables += divaEngine.pitchService.selectedCameraEvent.observe { id ->

            when (visibility) {
                // While visible, the old and new camera views are refreshed before the id is
                // stored; while hidden or gone only the id is stored.
                View.VISIBLE -> {
                    updateCameraIds(selectedCameraId, id)
                    selectedCameraId = id
                }
                else -> {
                    selectedCameraId = id
                }
            }
            Unit
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Every touch is consumed when the service's interceptTouch is true, so nothing under the
        // overlay receives it; with no service it returns false.
        return pitchViewModel?.interceptTouch ?: false
    }

    fun loadBackground() {
        getEngine()?.let {
            // Existing camera views are removed before loading so a reload does not stack a second
            // set.
            removeCameras()

            val attributionImage = pitchViewModel?.data?.backgroundImage
            // A null or empty image path asks the service to hide the overlay and skips the load.
            if (attributionImage.isNullOrEmpty()) {
                pitchViewModel?.updateVisible(false)
                return
            }

            it.pitchService.imageLoader
                .loadBitmap(it.stringResolverService
                    .resolve(pitchViewModel?.data?.backgroundImage))
                { bitmap ->
                    if (bitmap != null) {
                        // Scaling runs before addCameras because each camera's setup reads the
                        // size and scale it writes.
                        scaleBackground(backgroundImage, bitmap)
                        backgroundImage?.setImageBitmap(bitmap)

                        val pitchCameras = pitchViewModel?.data?.cameras
                        addCameras(pitchCameras)
                    } else {
                        // A failed load also asks the service to hide the overlay.
                        pitchViewModel?.updateVisible(false)
                    }
                }
        }
    }
}
