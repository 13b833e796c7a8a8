/*
 * Builds the player's seek-bar area: it shows one of three control bars, positions and fills a
 * scrub thumbnail, redraws the timelines and fades itself in or out with the player controls.
 * onAttachContext must run first, because it fills the lateinit child views that later calls use,
 * and reading one unset throws. onModulesProviderSet then subscribes to events from the services,
 * and those events drive updateControlBarLayout, updateTimelineVisibility, updateTimelineMargins
 * and animateControlsVisibility. Thumbnails move in three steps: a positive on-demand duration
 * builds a ThumbnailGenerator, each scrub position moves the image view and asks the generator for
 * a frame, and onThumbnailReady shows the resulting bitmap. clearDisposables drops the owner-keyed
 * subscriptions and releases the generator.
 */
package com.renrovo.divamobilelib.ui

import android.content.Context
import androidx.media3.exoplayer.dash.manifest.DashManifest
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.renrovo.divacorelib.domain.thumbnail.ThumbnailGenerator
import com.renrovo.divacorelib.domain.thumbnail.hasImageAdaptationSet
import com.renrovo.divacorelib.models.TimelineMode
import com.renrovo.divacorelib.utils.DivaUtils.DimensionUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.observeNotNullOnMain
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.ViewAnimations
import com.renrovo.divamobilelib.utils.setVisibilityLater
import app.defaults.StreamingType
import app.defaults.isLiveWithoutDvr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.thumbnail.ThumbnailInfo

/**
 * UI for the seek bars and related controls (e.g. thumbnails).
 */
class SeekBarsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ModularConstraintLayout(context, attrs, defStyleAttr), ThumbnailGenerator.ThumbnailListener {

    /**
     * Bar shown for on-demand streams or highlight mode, and set in onAttachContext.
     */
    lateinit var controlBarView: ControlBarView
    /**
     * Bar shown for every other streaming type that is not live without DVR, a null type included.
     */
    private lateinit var controlBarLiveView: ControlBarLiveView
    /**
     * Bar shown only when the metadata reports isLiveWithoutDvr, and it then overrides the other
     * two.
     */
    private lateinit var controlBarLinearDVRView: ControlBarLinearDVRView

    /**
     * Button that raises OnTimelineRequestListener; updateTimelineMargins shows or hides it and
     * clearDisposables detaches it.
     */
    var controlTimelineOpen: View? = null
    /**
     * Looked up without a non-null assertion, so each redraw is null-safe.
     */
    private var timelineView: EnhancedTimelineView? = null
    private var secondaryTimelineView: EnhancedTimelineView? = null
    private lateinit var thumbnailImageView: ImageView
    private lateinit var seekBarContainerView: View
    private lateinit var barContainerView: View
    private lateinit var endSpacerView: View
    private lateinit var handlerContainer: View

    private var thumbnailLoader: ThumbnailGenerator? = null
    private var lastBitmap: Bitmap? = null
    /**
     * These pixel sizes are converted from dp in onAttachContext (70, 160, 20, 40, 10) and stay
     * zero until then; the scrub handler uses them to clamp the thumbnail's x position.
     */
    private var thumbnailWidthPx: Int = 0
    private var thumbnailMaxWidthPx: Int = 0
    private var thumbnailMarginPx: Int = 0
    private var handleWidthPx: Int = 0
    private var handlePaddingPx: Int = 0
    private var thumbnailRequest: ThumbnailGenerator.Builder? = null
    /**
     * Set once in init; when true, updateTimelineMargins still sets the margin but never shows the
     * timeline button.
     */
    private var isMulticamMode: Boolean

    /**
     * Pixels kept free at the right end of the bar so the thumbnail stops short of another
     * control, recomputed on every read.
     */
    private val horizontalEndThumbnailSpacing: Long
        get() {
            val dvrFeatureEnabled = isDvrFeatureEnabled()
            val highlightFeatureEnabled = isHighlightFeatureEnabled()

            // DVR is checked first, so it wins even when the highlight feature is also on.
            val containerView: LinearLayoutCompat? = when {
                dvrFeatureEnabled -> modulesProvider?.activityService?.playerWrapper?.binding?.skipIntervalButton?.binding?.contentLayout
                !highlightFeatureEnabled -> return 0
                // A null tabletOverlayActive also returns 0; only an explicit false reaches the
                // highlights card.
                modulesProvider?.uiService?.tabletOverlayActive != false -> return 0
                else -> modulesProvider?.activityService?.playerWrapper?.binding?.highlightsEventCard?.binding?.iconContainer
            }

            // A null container from either branch yields 0.
            return computeAvailableWidth(containerView)
        }

    /**
     * Set via setOnTimelineRequestListener and cleared in clearDisposables.
     */
    private var timelineRequestListener: OnTimelineRequestListener? = null

    init {
        val viewType =
            readStyledString(R.styleable.DivaSeekBarsView, R.styleable.DivaSeekBarsView_viewType)
        // Multicam mode needs the exact attribute value "multicam"; a missing attribute leaves it
        // false.
        isMulticamMode = viewType == "multicam"
    }

    /**
     * Leaves at most one bar visible, chosen in priority order: a missing setting or multiview
     * hides all three, live-without-DVR metadata picks the DVR bar, on-demand or highlight picks
     * controlBarView, and anything else picks the live bar. For example, a null streamingType with
     * isHighlight false shows the live bar.
     */
    private  fun updateControlBarLayout(streamingType: StreamingType?, isHighlight: Boolean = false) {
        val shouldUseOnDemandBar = streamingType == StreamingType.ON_DEMAND

        if (modulesProvider?.configuration?.setting == null ||
            modulesProvider?.uiService?.playerSize?.isMultiview == true) {
            controlBarView.visibility = View.GONE
            controlBarLiveView.visibility = View.GONE
            controlBarLinearDVRView.visibility = View.GONE
            return
        }

        val videoMetadata = modulesProvider?.videoMetadataService?.videoMetadata
        // Checked before streaming type and the highlight flag, so it beats both.
        if (videoMetadata != null && videoMetadata.isLiveWithoutDvr()) {
            controlBarView.visibility = View.GONE
            controlBarLiveView.visibility = View.GONE
            controlBarLinearDVRView.visibility = View.VISIBLE
            return
        }

        if (shouldUseOnDemandBar || isHighlight) {
            controlBarView.visibility = View.VISIBLE
            controlBarLiveView.visibility = View.GONE
        } else {
            controlBarView.visibility = View.GONE
            controlBarLiveView.visibility = View.VISIBLE
        }

        controlBarLinearDVRView.visibility = View.GONE
    }

    /**
     * Called last in onModulesProviderSet, once modulesProvider is set, so the current state is
     * applied right away rather than on the next event.
     */
    private fun setupControls() {
        animateControlsVisibility()
        updateTimelineVisibility()
        controlTimelineOpen?.setOnClickListener(this::onControlTimelineClick)

        val streamingType = modulesProvider?.mediaPlayerService?.streamingType
        updateControlBarLayout(streamingType, modulesProvider?.highlightsModule?.isHighlightMode == true)
    }

    private fun onControlTimelineClick(view: View) {
        timelineRequestListener?.onTimelineRequested()
    }

    /**
     * Redrawing is skipped only when capabilities exist and disable the timeline; missing metadata
     * or capabilities still redraw.
     */
    private fun updateTimelineVisibility() {
        val capabilities = modulesProvider?.videoMetadataService?.videoMetadata?.capabilities

        if (capabilities != null && !capabilities.timeline) {
            return
        }

        timelineView?.draw()
        secondaryTimelineView?.draw()
    }

    /**
     * Releases any previous generator first, so each duration update builds a new one. A source is
     * either a non-blank VTT base URL and filename, or a manifest with an image adaptation set.
     * The range runs from trimIn to trimIn plus duration, e.g. trimIn 5000 and duration 60000 give
     * 5000 to 65000. The interval is seekInterval divided by 1000, so the 100000 default gives
     * 100. If initialize returns null, the loader stays null and later requests are skipped.
     */
    private fun updateThumbnail(baseUrl: String?, filename: String?, mediaSource: DashManifest?, duration: Long, trimIn: Long?) {
        thumbnailLoader?.release()
        thumbnailLoader = if ((!baseUrl.isNullOrBlank() && !filename.isNullOrBlank()) || (mediaSource != null && mediaSource.hasImageAdaptationSet())) {
            ThumbnailGenerator.Builder(context, baseUrl, filename, mediaSource).initialize()?.create(
                positionStart = trimIn ?: 0,
                positionEnd = (trimIn ?: 0) + duration,
                intervalSeconds = (modulesProvider?.videoMetadataService?.videoMetadata?.behaviour?.seekInterval?.toLong() ?: 100000L) / 1000,
                ) // seekInterval default value is 100000
        } else {
            thumbnailImageView.visibility = GONE
            null
        }
    }

    /**
     * Both flag readers return false when any link in the chain is null.
     */
    private fun isHighlightFeatureEnabled(): Boolean {
        return modulesProvider?.fragment?.featureManager?.progressTracker?.isActive ?: false
    }

    private fun isDvrFeatureEnabled(): Boolean {
        return modulesProvider?.fragment?.featureManager?.stateTracker?.isActive ?: false
    }

    /**
     * Returns false if either bitmap is null, so a null never counts as a repeat of the last
     * bitmap.
     */
    private fun Bitmap?.isSameAs(bitmap: Bitmap?): Boolean {
        return this != null && bitmap != null && this.sameAs(bitmap)
    }

    /**
     * Returns the container's inner measured width less the current width of controlBarRightView,
     * e.g. 300 − 10 − 10 − 80 = 200. Both widths come from layout, so the result is 0 or stale
     * before a measure pass.
     */
    private fun computeAvailableWidth(parentView: ViewGroup?): Long {
        if (parentView == null) return 0
        val rightView = controlBarView.findViewById<View>(R.id.controlBarRightView)
        val rightViewOpt =  rightView?.width ?: 0
        return (
                parentView.measuredWidth -
                        parentView.paddingLeft -
                        parentView.paddingRight -
                        rightViewOpt
                ).toLong()
    }

    /**
     * The non-null assertions make a missing required view id fail here rather than at first use.
     */
    override fun onAttachContext(context: Context) {
        View.inflate(getContext(), R.layout.view_seek_bars, this)
        controlBarView = findViewById<ControlBarView>(R.id.controlBarView)!!
        controlBarLiveView = findViewById<ControlBarLiveView>(R.id.controlBarLiveView)!!
        controlBarLinearDVRView = findViewById<ControlBarLinearDVRView>(R.id.controlBarLinearDVRView)!!
        controlTimelineOpen = findViewById(R.id.controlTimelineOpen)
        timelineView = findViewById(R.id.timelineView)
        secondaryTimelineView = findViewById(R.id.secondaryTimelineView)
        thumbnailImageView = findViewById<ImageView>(R.id.thumbnailImageView)!!
        handlerContainer = findViewById<View>(R.id.handlerContainer)!!
        seekBarContainerView = findViewById<View>(R.id.seekBarContainerView)!!
        barContainerView = findViewById<View>(R.id.barContainerView)!!
        endSpacerView = findViewById<View>(R.id.endSpacerView)!!
        thumbnailWidthPx = DimensionUtils.dpToPx(context, 70)
        thumbnailMaxWidthPx = DimensionUtils.dpToPx(context, 160)
        handleWidthPx = DimensionUtils.dpToPx(context, 40)
        handlePaddingPx = DimensionUtils.dpToPx(context, 10)
        thumbnailMarginPx = DimensionUtils.dpToPx(context, 20)
    }

    /**
     * Subscriptions are keyed to this view as owner; those not passed to addDisposable are removed
     * by the unsubscribeOwner calls in clearDisposables.
     */
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        ViewCompat.setElevation(this, 5f)
        updateTimelineMargins()

        addDisposable(
            modulesProvider.pushService.timelineItemsChange.subscribe(
                this
            ) {
            updateTimelineVisibility()
        })

        addDisposable(
            modulesProvider.videoMetadataService
                .videoMetadataChange
                .subscribe(this) {
                    updateTimelineVisibility()
                })

        addDisposable(
            modulesProvider.mediaPlayerService.videoError().subscribeRaw {
            thumbnailImageView.visibility = GONE
        })

        // Non-positive durations are ignored, and thumbnails are built only for on-demand streams,
        // so a live stream keeps any earlier generator.
        modulesProvider.mediaPlayerService.videoDurationUpdated().observeNotNullOnMain(this) {duration ->
            if (duration <= 0) return@observeNotNullOnMain

            if (modulesProvider.mediaPlayerService.streamingType == StreamingType.ON_DEMAND) {
                val videoMetadata = modulesProvider.videoMetadataService.videoMetadata
                val baseUrlThumbnail = videoMetadata?.vttThumbnails?.baseUrl
                val fileNameThumbnail = videoMetadata?.vttThumbnails?.filename
                val baseUrlThumbnailGenerator = videoMetadata?.vttThumbnails?.baseUrl
                val fileNameThumbnailGenerator = videoMetadata?.vttThumbnails?.filename
                // A manifest of any other type casts to null, leaving only the VTT source.
                val mpdManifestThumbnailGenerator = modulesProvider.mediaPlayerService.basicPlayer.player.player.currentManifest as? DashManifest
                val trimIn = videoMetadata?.trimIn?.toLong()
                updateThumbnail(
                    baseUrl = baseUrlThumbnailGenerator,
                    filename = fileNameThumbnailGenerator,
                    mediaSource = mpdManifestThumbnailGenerator,
                    duration = duration,
                    trimIn = trimIn
                )
            }
        }

        // A null position ends the scrub and hides the thumbnail; otherwise, in highlight mode,
        // the position is mapped through getRealSeekTime before a frame is requested.
        addDisposable(
            modulesProvider.mediaPlayerService.newThumbnailPosition().subscribe(
                this
            ) { newThumbnailPosition ->
                if (newThumbnailPosition == null) {
                    thumbnailImageView.visibility = GONE
                } else {
                    val mappedPosition =
                        if (modulesProvider.highlightsModule.isHighlightMode) {
                            modulesProvider.highlightsModule.getRealSeekTime(newThumbnailPosition)
                        } else {
                            newThumbnailPosition
                        }

                    val totalDuration = modulesProvider.mediaPlayerService.duration
                    // isTabletOverlayActive is true whenever the details event value is not true,
                    // null included, and thumbnailError is true when no video error is set.
                    val isTabletOverlayActive =
                        modulesProvider.uiService.enhancedTimelineDetailsVisibilityChangeEvent.value != true
                    val thumbnailError =
                        modulesProvider.mediaPlayerService.videoError().value == null

                    // The thumbnail's left edge is the handle centre (handlerContainer.x +
                    // handleWidthPx/2 + seekBarContainerView.x) minus half the max width. If that
                    // edge is at most thumbnailWidthPx, it is clamped to thumbnailWidthPx.
                    // Otherwise, if the right-side check fails, it is pinned so its right edge
                    // meets the bar end less the end spacing. At density 1, handle x 200 and seek
                    // bar x 50 give a centre of 270 and an edge of 190, which is kept when the
                    // right check passes.
                    if (totalDuration > 0 && thumbnailError && isTabletOverlayActive) {
                        var offset = if (handlerContainer.x + handleWidthPx / 2f + seekBarContainerView.x - thumbnailMaxWidthPx / 2f > thumbnailWidthPx
                            && handlerContainer.x + handleWidthPx / 2f - handlePaddingPx / 2f + thumbnailMaxWidthPx < seekBarContainerView.x + seekBarContainerView.width - horizontalEndThumbnailSpacing) {
                            handlerContainer.x + handleWidthPx / 2f + seekBarContainerView.x - thumbnailMaxWidthPx / 2f
                        } else {
                            if (handlerContainer.x + handleWidthPx / 2f + seekBarContainerView.x - thumbnailMaxWidthPx / 2f <= thumbnailWidthPx) {
                                thumbnailWidthPx.toFloat()
                            } else {
                                barContainerView.x + seekBarContainerView.x + barContainerView.width - horizontalEndThumbnailSpacing - thumbnailMaxWidthPx
                            }
                        }
                        thumbnailImageView.x = offset
                        // The frame comes back through onThumbnailReady; a null loader requests
                        // nothing.
                        thumbnailLoader?.generateThumbnail(
                            position = mappedPosition,
                            thumbnailListener = this
                        )
                    }
                }
            }
        )

        addDisposable(modulesProvider.chromecastService.connectionStateChange.subscribeRaw {
            updateTimelineVisibility()
        })

        // Re-picks the bar whenever the video mode changes, keeping the current highlight flag.
        modulesProvider.mediaPlayerService.videoModeChanged().observeNotNullOnMain(this) {
            updateControlBarLayout(it, modulesProvider.highlightsModule.isHighlightMode)
        }

        // Applies the current streaming type once now instead of waiting for a change.
        updateControlBarLayout(
            modulesProvider.mediaPlayerService.streamingType, modulesProvider.highlightsModule.isHighlightMode
        )

        addDisposable(
            modulesProvider.uiService.timelineEnabledChangeEvent.subscribe(this) {
            updateTimelineMargins()
        })

        addDisposable(modulesProvider.uiService.controlsVisibilityStatusChangeEvent.subscribeRaw {
            animateControlsVisibility()
        })

        // While the timeline details are visible, the bar gets a solid black background and the
        // thumbnail is hidden; when they close, the background turns transparent.
        addDisposable(
            modulesProvider.uiService.enhancedTimelineDetailsVisibilityChangeEvent.subscribeRaw { visible ->
                animateControlsVisibility()

                if (visible) {
                    setBackgroundColor(Color.BLACK)
                    thumbnailImageView.visibility = GONE
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                }
            })

        modulesProvider.pushService.scoreChange.subscribe(this) {
            updateTimelineVisibility()
        }

        modulesProvider.uiService.tabletOverlayActiveChange.subscribe(this) {
            // Defers the visibility change to setVisibilityLater instead of fading, using the
            // current controls status.
            this@SeekBarsView.setVisibilityLater(modulesProvider.uiService.controlsVisibilityStatus)
        }

        modulesProvider.uiService.tabletOverlayAnimationEnd.subscribe(this) {
            animateControlsVisibility()
        }

        // Runs in the fragment's lifecycle scope, so clearDisposables does not cancel it. Each
        // emitted highlight switches to Main before touching views, and any non-null highlight
        // selects the on-demand bar.
        modulesProvider.fragment.lifecycleScope.launch {
            modulesProvider.highlightsModule.selectedHighlightFlow.collect { highlightInfo ->
                withContext(Dispatchers.Main) {
                    updateControlBarLayout(
                        streamingType = modulesProvider.mediaPlayerService.streamingType,
                        isHighlight = highlightInfo != null
                    )
                    updateTimelineMargins()
                }
            }
        }

        setupControls()
    }

    /**
     * Removes the owner-keyed subscriptions made outside addDisposable, detaches the timeline
     * button and listener, and releases the generator, all before the superclass disposes the
     * rest.
     */
    override fun clearDisposables() {
        modulesProvider?.uiService?.tabletOverlayAnimationEnd?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoModeChanged()?.unsubscribeOwner(this)
        modulesProvider?.pushService?.timelineItemsChange?.unsubscribeOwner(this)
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoDurationUpdated()?.unsubscribeOwner(this)
        modulesProvider?.mediaPlayerService?.videoError()?.unsubscribeOwner(this)
        controlTimelineOpen?.setOnClickListener(null)
        controlTimelineOpen = null
        timelineRequestListener = null
        thumbnailLoader?.let {
            it.release()
        }
        super.clearDisposables()
    }

    /**
     * Late results are dropped once the scrub position is null. The view is made visible before
     * the repeat check, so a repeated frame still shows it. setImageBitmap is skipped when the
     * pixels match lastBitmap. A null result sets a null bitmap and records it.
     */
    override fun onThumbnailReady(result: ThumbnailInfo?) {
        if (modulesProvider?.mediaPlayerService?.newThumbnailPosition()?.value == null) return
        if (thumbnailImageView.visibility != VISIBLE) {
            thumbnailImageView.visibility = VISIBLE
        }
        if (result?.bitmap?.isSameAs(lastBitmap) == true) return
        thumbnailImageView.setImageBitmap(result?.bitmap)
        lastBitmap = result?.bitmap
    }

    /**
     * A null controls status counts as hidden. Showing fades in over 200 ms; hiding fades out over
     * 600 ms but hides the thumbnail at once rather than after the fade.
     */
    private fun animateControlsVisibility() {
        val visibilityStatus =
            modulesProvider?.uiService?.controlsVisibilityStatus == true

        if (visibilityStatus) {
            ViewAnimations.AnimationHelpers.fadeInThen(this, 200L) {
                visibility = VISIBLE
            }
        } else {
            ViewAnimations.AnimationHelpers.fadeOutThen(this, 600L) {
                visibility = GONE
            }
            thumbnailImageView.visibility = GONE
        }
    }

    /**
     * Forwards the position to all three bars, whichever one is visible, skipping any bar without
     * a seek view.
     */
    fun updatePlaybackPosition(position: Long) {
        controlBarView.controlBarSeekView?.updateSeekFromChapter(position)
        controlBarLiveView.controlBarSeekView?.updateSeekFromChapter(position)
        controlBarLinearDVRView.controlBarSeekView?.updateSeekFromChapter(position)
    }

    /**
     * A 13 dp bottom margin is set only when the timeline is enabled, the highlight feature is off
     * and the mode is not enhanced, where a null mode counts as enhanced. In multicam mode the
     * method returns after setting the margin and leaves the button as it was. The cast needs
     * margin layout params and throws otherwise, a null layoutParams included.
     */
    fun updateTimelineMargins() {
        val showTimelineButton = modulesProvider?.uiService?.timelineEnabled == true && !isHighlightFeatureEnabled()
        val timelineMode = modulesProvider?.videoMetadataService?.videoMetadata?.behaviour?.timelineMode ?:
            TimelineMode.enhanced

        val layoutParamsLeft = this.layoutParams as ViewGroup.MarginLayoutParams

        if (showTimelineButton && timelineMode != TimelineMode.enhanced) {
            layoutParamsLeft.setMargins(
                layoutParamsLeft.leftMargin,
                layoutParamsLeft.topMargin,
                layoutParamsLeft.rightMargin,
                DimensionUtils.dpToPx(context, 13)
            )
            if (isMulticamMode)
                return
            controlTimelineOpen?.visibility = VISIBLE
        } else {
            layoutParamsLeft.setMargins(
                layoutParamsLeft.leftMargin,
                layoutParamsLeft.topMargin,
                layoutParamsLeft.rightMargin,
                0
            )
            controlTimelineOpen?.visibility = GONE
        }
    }

    /**
     * Replaces any earlier listener; null turns the button's click into a no-op.
     */
    fun setOnTimelineRequestListener(listener: OnTimelineRequestListener?) {
        timelineRequestListener = listener
    }

    /**
     * Receives clicks from controlTimelineOpen.
     */
    interface OnTimelineRequestListener {
        fun onTimelineRequested()
    }
}
