/*
 * Shows a dimmed overlay with a poster image scaled to fit and one camera marker view per camera
 * placed over it, all driven by the pitch service. Once the modules provider is set, a true
 * visibleChange slides the overlay in and loads the poster, and a false one hides it. Loading
 * clears old markers, resolves and downloads the background image, sizes the poster, and only then
 * adds the markers from the stored scale and size. Camera id changes refresh the old and new
 * marker views. clearDisposables releases the markers and drops the service references.
 */
package com.renrovo.divamobilelib.ui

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
import androidx.core.view.isVisible
import app.config6.PitchViewCameraModel
import com.renrovo.divacorelib.domain.shared.TemplateTags
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.services.PitchService
import com.renrovo.divamobilelib.services.UIService
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.ServiceLocator

public class PitchView : ModularConstraintLayout {

    /**
     * These service references are set in onModulesProviderSet and nulled in clearDisposables, so
     * every use goes through a safe call.
     */
    private var pitchService: PitchService? = null
    private var stringResolver: TemplateTags? = null
    private var uiService: UIService? = null
    private var closeButton: View? = null
    private var posterImage: ImageView? = null
    private var overlayContainer: ConstraintLayout? = null
    private var backgroundLayout: ConstraintLayout? = null
    /**
     * updatePosterSize writes these three values and addMarker reads them, so markers must be
     * added after the poster is sized, as loadPoster does.
     */
    private var scaledWidth = 0
    private var scaledHeight = 0
    private var posterScale = 0f
    /**
     * Holds the id from the last camIdCurrentChange, which is passed as the old id when the next
     * change arrives.
     */
    var selectedCameraId: String? = null
    /**
     * Decides whether the next hide animates. It starts true and is set true by the close button.
     * It is reset to false after each hide, so any later hide not started by the button snaps
     * straight to GONE.
     */
    private var closing = true

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attributeSet, defStyleAttr)

    override fun onAttachContext(context: Context) {
        // Inflation goes into this layout, which is why the lookups below find the inflated
        // children.
        LayoutInflater.from(context).inflate(DivaResourceIds.IntegerGroup.integerUpperW, this)

        backgroundLayout = findViewById(DivaResourceIds.StringGroup.stringUpperV3)

        closeButton = findViewById(DivaResourceIds.StringGroup.stringUpperS3)
        posterImage = findViewById(DivaResourceIds.StringGroup.stringUpperU3)
        overlayContainer = findViewById(DivaResourceIds.StringGroup.stringUpperW3)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        this.pitchService = modulesProvider.pitchService
        this.stringResolver = modulesProvider.stringResolverService
        this.uiService = modulesProvider.uiService

        this.closeButton?.setOnClickListener(::handleCloseClick)

        this.addDisposable(
            modulesProvider.pitchService.visibleChange.subscribe(this) {
                // A null visibility value is ignored.
                it?.let {
                    if (it)
                    {
                        this.show()
                        this.loadPoster()
                    }
                    else
                    {
                        this.setVisibilityAnimated(closing)
                        this.closing = false
                    }
                }
            }
        )

        this.addDisposable(
            modulesProvider.pitchService.camIdCurrentChange.subscribeRaw {
                // Marker views are refreshed only while the overlay is visible, but the id is
                // stored either way.
                if (this.visibility === View.VISIBLE)
                {
                    this.clearCameraViews(selectedCameraId, it)
                }

                selectedCameraId = it
            }
        )
    }

    private fun handleCloseClick(closeButton: View)
    {
        // closing is set first so that the hide which follows is animated when visibleChange
        // reports it.
        this.closing = true
        this.pitchService?.visible = false
        this.pitchService?.close = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Consumes every touch while the service reports visible, so taps do not reach views
        // beneath the overlay. It returns false once the services are cleared.
        return this.pitchService?.visible ?: false
    }

    /**
     * Fits the poster in the container minus a padding of 40dp on tablets or 20dp otherwise, first
     * by height, then by width if too wide. For example, with a 1000x600 container, 20px padding
     * and a 1600x900 poster, the height fit gives a width of 1031, which exceeds 1000. The width
     * fit then gives 980x551 with posterScale 0.6125.
     */
    private fun updatePosterSize(imageView: ImageView?, poster: Bitmap) {
        // calcolo container
        val padding = DivaUtils.DimensionUtils.dpToPx(context, if (DeviceUtils.getDeviceType(context) == "Tablet") 40 else 20)

        val containerHeight = this.height
        val containerWidth = this.width
        val scaleByHeight: Float
        val posterRatio = poster.width.toFloat() / poster.height.toFloat()
        scaledWidth = ((containerHeight - padding) * posterRatio).toInt()
        scaledHeight = containerHeight - padding
        scaleByHeight = (containerHeight - padding).toFloat() / poster.height.toFloat()
        posterScale = scaleByHeight
        if (scaledWidth > containerWidth) {
            val scaleByWidth: Float
            val posterRatioWidth = poster.height.toFloat() / poster.width.toFloat()
            scaledHeight = ((containerWidth - padding) * posterRatioWidth).toInt()
            scaledWidth = containerWidth - padding
            scaleByWidth = (containerWidth - padding).toFloat() / poster.width.toFloat()
            posterScale = scaleByWidth
        }
        imageView?.layoutParams?.width = scaledWidth
        imageView?.layoutParams?.height = scaledHeight
    }

    /**
     * Each of the two views is passed its own id through selectCamera. A null old id is skipped.
     */
    private fun clearCameraViews(oldId: String?, newId: String) {
        resetTaggedView(oldId)
        resetTaggedView(newId)
    }

    private fun resetTaggedView(id: String?) {
        if (id == null) return
        if (this.overlayContainer == null) return

        // Marker views are located by a tag equal to the camera id. If no view has that tag,
        // nothing changes.
        val cameraImage = this.findViewWithTag<CameraOverlayView>(id) ?: return
        cameraImage.selectCamera(id)
    }

    fun show() {
        this.animateVisibility(visible = true, animated = true)

        this.backgroundLayout?.setBackgroundColor(DeviceUtils.withAlpha(Color.BLACK, 0.8F))
    }

    private fun animateVisibility(visible: Boolean, animated: Boolean) {
        val targetAlpha = if (visible) 0.88F else 0.88F
        this.setChildrenVisible(visible)
        if (animated) {
            this.alpha = if (visible) 0F else 0.88F
            if (visible) this.visibility = View.VISIBLE
            // The slide distance is a third of the screen height, for example 640px on a 1920px
            // screen, or 200px without display metrics. Showing starts shifted down and slides up
            // to zero while fading in. Hiding slides down and fades to zero, and the listener sets
            // GONE at the end.
            val shift = (context?.resources?.displayMetrics?.let { it.heightPixels / 3 } ?: 200)
            if (visible) this.translationY = shift.toFloat()
            this.animate()
                .translationY((if (visible) 0 else shift).toFloat())
                .alpha(if (visible) targetAlpha else 0F)
                .setDuration(200)
                .setListener(VisibilityAnimatorListener(visible, this))
        } else {
            // Without animation, visibility changes at once.
            this.alpha = targetAlpha
            this.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setVisibilityAnimated(animated: Boolean) {
        animateVisibility(visible = false, animated = animated)
    }

    /**
     * Marker views are toggled before the overlay's own animation starts.
     */
    private fun setChildrenVisible(v: Boolean) {
        val container = this.overlayContainer ?: return
        for (i in 0..container.childCount) {
            container.getChildAt(i)?.isVisible = v
        }
    }

    /**
     * Old markers are removed before any download, so markers from earlier data never remain. The
     * return after starting the download skips the fallback hide at the end, which runs only when
     * there is no data or no background URL.
     */
    fun loadPoster() {
        val modulesProvider = this.modulesProvider ?: return
        this.removeAllMarkerViews()
        this.pitchService?.let {
            it.data?.let {
                val backgroundUrl = it.getBackgroundImage()
                if (!backgroundUrl.isNullOrEmpty()) {
                    val downloader = modulesProvider.pitchService.downloader
                    val url = modulesProvider.stringResolverService.resolve(backgroundUrl)

                    downloader.load(url) { poster ->
                        poster?.let {
                            this.updatePosterSize(this.posterImage, poster)
                            this.posterImage?.setImageBitmap(poster)
                            this.addMarkers(this.pitchService?.data?.cameraList)
                        } ?: run {
                            // A failed download, which delivers a null bitmap, hides the overlay.
                            this.pitchService?.visible = false
                        }
                    }
                    return;
                }
            }
        }

        this.pitchService?.visible = false
    }

    /**
     * Returns without adding anything when the service or its data is missing, or when the camera
     * list is null or empty.
     */
    private fun addMarkers(cameras: List<PitchViewCameraModel>?) {
        if (this.pitchService == null || this.pitchService?.data == null) return
        if (cameras == null) return
        if (cameras.size <= 0) return

        for (cameraModel in cameras)
        {
            addMarker(cameraModel)
        }
    }

    private fun addMarker(model: PitchViewCameraModel) {
        val modulesProvider = this.modulesProvider ?: return
        val imagesContainer = this.overlayContainer ?: return

        // Each marker gets its own overlay view holding the service references. The view is added
        // to the container before bindCamera receives that container.
        val cameraOverlayView = CameraOverlayView(modulesProvider.pitchService, modulesProvider.stringResolverService, this.context);
        imagesContainer.addView(cameraOverlayView);

        cameraOverlayView.bindCamera(
            imagesContainer,
            model,
            this.posterScale,
            this.scaledWidth,
            this.scaledHeight)

        cameraOverlayView.loadCameraImage()
    }

    private fun removeAllMarkerViews() {
        this.overlayContainer?.let {
            if (it.childCount > 0)
            {
                it.removeAllViews()
            }
        }
    }

    /**
     * Calls clearServices on each CameraOverlayView child, skips other children, and stops at the
     * first missing child.
     */
    private fun releaseMarkerViews() {
        this.overlayContainer?.let {
            for (i in 0..it.childCount) {
                when (val child = it.getChildAt(i)) {
                    null -> {
                        return
                    }
                    is CameraOverlayView -> {
                        child.clearServices();
                    }
                }
            }
        }
    }

    /**
     * Marker services are released before the views are removed, because afterwards they can no
     * longer be found in the container. Only then are this view's own references dropped.
     */
    override fun clearDisposables() {
        super.clearDisposables()
        this.releaseMarkerViews()
        this.removeAllMarkerViews()
        this.pitchService = null
        this.stringResolver = null
        this.uiService = null
    }

    enum class Side {
        TOP,
        RIGHT,
        BOTTOM,
        LEFT
    }
}
