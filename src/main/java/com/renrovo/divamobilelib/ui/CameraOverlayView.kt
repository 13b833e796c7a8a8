package com.renrovo.divamobilelib.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.config6.CameraState
import app.config6.PitchViewCameraModel
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divamobilelib.services.PitchService
import com.renrovo.divamobilelib.utils.ViewAnimations
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
internal class CameraOverlayView : ImageView {
    /**
     * Container this overlay view will be added to.
     */
    private var container: ConstraintLayout? = null

    /**
     * Only a change to a different non-null model updates rotation and tag; setting null keeps the
     * previous values.
     */
    private var cameraModel: PitchViewCameraModel? by Delegates.observable<PitchViewCameraModel?>(null) { _, old, nw ->
        if (old != nw && nw != null) {
            rotation = nw.rotationDeg
            // The tag carries the camera id, which the click listener reads back.
            tag = nw.id
        }
    }

    private var containerWidth: Int = 0
    private var containerHeight: Int = 0
    private var scale : Float = 0f
    private var pitchService: PitchService? = null
    private var stringResolver: TemplateTags? = null

    var state: CameraState = CameraState.inactive
        get() = cameraModel?.let { pitchService?.getCameraState(it) } ?: CameraState.inactive

    /**
     * Both services are required; the view is fully styled in the constructor, so it starts
     * transparent until an image has loaded.
     */
    @JvmOverloads
    constructor(pitchServ: PitchService, stringResolverServ: TemplateTags, context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        pitchService = pitchServ
        stringResolver = stringResolverServ

        styleView(this)
    }

//region click and tap handling

    /**
     * Handle a click on this view. No action is taken here.
     * @param cameraID The unique ID of this camera
     */
    private fun handleCameraId(cameraID: String) {
    }

//endregion

//region overlay management

    private var lightbeamView: ImageView? = null

    /**
     * Create and show the lightbeam view
     * This method is called when this camera is selected
     */
    private fun showLightbeam() {
        lightbeamView?.let { container?.removeView(it) }
        lightbeamView = ImageView(context)
        container?.addView(lightbeamView)
        lightbeamView?.let { styleView(it) }
        // The lightbeam is added to the container before styling, so its generated id is already
        // attached when positionView clones the layout.
        ViewCompat.setZ(lightbeamView as View, 0.9f)
        lightbeamView?.rotation = cameraModel?.rotationDeg ?: 0f
        // Marks the lightbeam apart from camera views, whose tag is a camera id.
        lightbeamView?.tag = "lightbeam"

        getLightbeamImageUrl()?.let{ loadImage(it, lightbeamView!!) }
    }

    /**
     * Styles the newly created overlay view.
     */
    private fun styleView(view: ImageView) {
        view.id = View.generateViewId()
        view.scaleType = ScaleType.CENTER_CROP
        view.isClickable = false
        view.background = ColorDrawable(0x0)
        // Starts fully transparent; the fade-in after loading makes it visible.
        view.alpha = 0f
        ViewCompat.setZ(view, 1f)
    }

    private fun hideLightbeam() {
        // Does nothing if no lightbeam was ever shown.
        val lightbeam = lightbeamView ?: return
        ViewAnimations.fadeOut(lightbeam)
        container?.removeView(lightbeam)
    }

    /**
     * Loads and handles the camera view image.
     */
    private fun loadImage(url: String, view: ImageView) {
        // Requires bindCamera to have run; without a container, resolver or downloader nothing
        // loads.
        val overlay = container ?: return

        val resolved = stringResolver?.let{ it.resolve(url) } ?: return
        val downloader = pitchService?.downloader ?: return

        downloader.load(resolved) { bitmap ->
            bitmap ?: return@load

            // Example: scale 1.5 and a 40 px wide bitmap give a 60 px wide view.
            view.layoutParams.width = (scale * bitmap.width).toInt()
            view.layoutParams.height = (scale * bitmap.height).toInt()
            view.setImageBitmap(bitmap)
            positionView(overlay, view,  bitmap)

            if (state == CameraState.selected)
                ViewCompat.setZ(this, 2f)
            if (state != CameraState.inactive) {
                isClickable = true
                setOnClickListener { clicked -> handleCameraId(clicked.tag.toString()) }
            }
            ViewAnimations.fadeIn(this)
            // Only the lightbeam fades in here, with a delay argument of 600, after the camera
            // image.
            if(view !is CameraOverlayView && state == CameraState.selected)
            {
                val lightbeam = lightbeamView ?: return@load
                ViewAnimations.fadeInLater(lightbeam, 600)
            }
        }
    }

    /**
     * Computes the px offset of the overlay image from the given side of the layout.
     */
    private fun computeOffset(side: PitchView.Side, camera: PitchViewCameraModel, bitmap: Bitmap?): Int {
        val h = containerHeight
        val w = containerWidth

        val x = camera.normalX
        val y = camera.normalY

        // dimension of the overlay image (scaling factor applied)
        val overlayWidth = (bitmap?.width ?: 0) * this.scale
        val overlayHeight = (bitmap?.height ?: 0) * this.scale

        // dimension of the pitch view (not scaled)
        val pitchViewParent = this.parent as ConstraintLayout
        val pitchViewWidth = pitchViewParent.width
        val pitchViewHeight = pitchViewParent.height

        // the padding around the container is the starting position
        val xPadding = ((pitchViewWidth - containerWidth) / 2).toFloat()
        // Integer division happens before toFloat, so an odd difference loses half a pixel.
        val yPadding = ((pitchViewHeight - containerHeight) / 2).toFloat()

        // Centres the image on the camera point. Example: parent 1000, container 800, overlay 60
        // give x0 = 100 - 30 = 70; normalX 0.5 then gives 70 + 400 = 470.
        val x0 = (xPadding - overlayWidth / 2).toInt()
        val y0 = (yPadding - overlayHeight / 2).toInt()

        return when (side) {
            PitchView.Side.LEFT -> x0 + (w * x).toInt()
            PitchView.Side.TOP -> y0 + (h * y).toInt()
            else -> 0
        }
    }

    /**
     * Set the position of the view given the expected location of the pitch.
     * @param layout The layout where the view resides.
     * @param view The view to position
     * @param bitmap The actual downloaded bitmap
     */
    private fun positionView(layout: ConstraintLayout, view: ImageView, bitmap: Bitmap?) {
        val camera = cameraModel ?: return
        val constraints = ConstraintSet()
        // Cloning keeps the constraints of the other views in the layout.
        constraints.clone(layout)
        constraints.connect(view.id, ConstraintSet.TOP, layout.id, ConstraintSet.TOP, computeOffset(PitchView.Side.TOP, camera, bitmap))
        constraints.connect(view.id, ConstraintSet.LEFT, layout.id, ConstraintSet.LEFT, computeOffset(PitchView.Side.LEFT, camera, bitmap))
        constraints.applyTo(layout)
    }

//endregion

//region public methods

    /**
     * Binds a camera model to this view for overlapping on the pitch view
     * @param container The layout the overlay views are placed in
     * @param camera The camera view model
     * @param scale The scaling factor applied to the overlay images
     * @param containerWidth The width of the pitch area
     * @param containerHeight The height of the pitch area
     */
    fun bindCamera(container: ConstraintLayout, camera: PitchViewCameraModel, scale: Float, containerWidth: Int, containerHeight: Int) {
        this.containerWidth = containerWidth
        this.containerHeight = containerHeight
        this.scale = scale
        this.container = container
        cameraModel = camera
    }

    /**
     * Downloads and loads the image for the camera state and applies the appropriate styling.
     */
    fun loadCameraImage(){
        val cameraImageUrl = getCameraImageUrl() ?: return
        loadImage(cameraImageUrl, this)
        if (state == CameraState.selected)
            // The lightbeam is created before the camera image arrives and is revealed only once
            // that image has loaded.
            showLightbeam()
    }

    /**
     * Change the camera model associated with this view.
     * @param cameraID The id of the camera to associate with this view
     */
    fun selectCamera(cameraID: String) {
        val camera = pitchService?.getCamera(cameraID) ?: return
        cameraModel = camera
        // remove the lightbeam view if this camera is not selected
        if(state != CameraState.selected) {
            hideLightbeam()
        }
        loadCameraImage()
    }

    /**
     * Removes the references to the services.
     */
    fun clearServices() {
        // Afterwards state reads inactive and image loads return early.
        stringResolver = null
        pitchService = null
    }

//endregion

//region image helpers

    /**
     * @return The image URL which represents this camera in its current state
     */
    private fun getCameraImageUrl(): String? {
        val camera = cameraModel ?: return null
        state = pitchService?.getCameraState(camera) ?: CameraState.inactive
        return pitchService?.data?.getStateImage(camera, state)
    }

    /**
     * @return The image URL which containes the lightbeam associated with this camera.
     */
    private fun getLightbeamImageUrl(): String? {
        val camera = cameraModel ?: return null
        return pitchService?.data?.getLightbeamImage(camera)
    }

//endregion

//region visibility

    /**
     * Set the visibility of the view; when gone, this view and its lightbeam are faded out.
     * @param newVisibility The new visibility of the view.
     */
    override fun setVisibility(newVisibility: Int) {
        super.setVisibility(newVisibility)

        // The base visibility is applied first; fading only happens for GONE.
        if (newVisibility == GONE) {
            ViewAnimations.fadeOut(this)
            val lightbeam = lightbeamView ?: return
            ViewAnimations.fadeOut(lightbeam)
        }
    }

//endregion
}
