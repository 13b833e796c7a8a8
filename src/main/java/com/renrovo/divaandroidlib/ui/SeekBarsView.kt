/*
 * Hosts the on-demand and live control bars plus two opponent timelines, and drives their
 * visibility and spacing from engine services. initViews inflates the layout and fills the bar
 * fields, so it must run before bind. bind stores the services from DivaEngine, subscribes to
 * their change events and then applies the current state through bindViews. From then on, each
 * event feeds one of three paths: the whole view fading in or out, switching between the live and
 * on-demand bar, or setting the bottom margin. release unsubscribes with this view as the key and
 * drops the references.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.renrovo.divaandroidlib.DivaEngine
import com.renrovo.divaandroidlib.R
import com.renrovo.divaandroidlib.events.subscribeChanges
import com.renrovo.divaandroidlib.extensions.ViewVisibility
import com.renrovo.divaandroidlib.extensions.ViewVisibility.VisibilityFader
import com.renrovo.divaandroidlib.models.settings.TimelineMode
import com.renrovo.divaandroidlib.services.EngineHolder
import com.renrovo.divaandroidlib.services.OrientationProvider
import com.renrovo.divaandroidlib.services.SyncMode
import com.renrovo.divaandroidlib.services.UiService
import com.renrovo.divaandroidlib.services.VideoDataService
import com.renrovo.divaandroidlib.services.playback.MediaPlayerService
import com.renrovo.divaandroidlib.services.playbyplay.PlayByPlayRepository
import com.renrovo.divaandroidlib.utils.DimensionUtils
import com.renrovo.divaandroidlib.views.AngleTimelineType
import com.renrovo.divaandroidlib.views.DivaView

internal class SeekBarsView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {

    interface OnTimelineRequestListener {
        fun onTimelineRequested()
    }

    private var playerState: MediaPlayerService? = null
    private var uiService: UiService? = null
    private var engineService: EngineHolder? = null
    private var orientationProvider: OrientationProvider? = null
    private var videoDataService: VideoDataService? = null
    private var timelineRequestListener: OnTimelineRequestListener? = null
    private var assetFlagsService: PlayByPlayRepository? = null

    lateinit var controlBarView: ControlBarView
    private lateinit var controlBarLiveView: ControlBarLiveView
    var controlTimelineOpen: View? = null
    private var opponentATimeline: EnhancedTimelineView? = null
    private var opponentBTimeline: EnhancedTimelineView? = null

    private val multicam: Boolean
    private var enhancedMode: Boolean = false

    init {
        // multicam is true only when the divaMode attribute is exactly "multicam". Its only use is
        // to keep the timeline-open icon hidden in updateMargins.
        multicam = getAttributeString(R.styleable.DivaSeekBarsView, R.styleable.DivaSeekBarsView_divaMode) == "multicam"
    }

    private fun updateControlVisibility(syncMode: SyncMode?) {
        // Any mode other than ON_DEMAND counts as live, including a null mode.
        val isLive = syncMode != SyncMode.ON_DEMAND
        // With no configuration, both bars are hidden whatever the sync mode is.
        if (engineService?.configuration() == null) {
            controlBarView.visibility = View.GONE
            controlBarLiveView.visibility = View.GONE
            return
        }
        if (isLive) {
            controlBarView.visibility = View.GONE
            controlBarLiveView.visibility = View.VISIBLE
        } else {
            controlBarView.visibility = View.VISIBLE
            controlBarLiveView.visibility = View.GONE
        }
    }

    private fun bindViews() {
        animateVisibility()

        refreshTimelines()

        controlTimelineOpen?.setOnClickListener {
            timelineRequestListener?.onTimelineRequested()
        }

        updateControlVisibility(playerState?.syncMode())
    }

    // When there is no video data or no timeline, the early return is skipped and both timelines
    // still refresh.
    private fun refreshTimelines() {
        // Timelines are left untouched while the current video's timeline is disabled
        videoDataService?.currentVideoData()?.timeline()?.let { timeline ->
            if (!timeline.isEnabled()) return
        }
        opponentATimeline?.refresh()
        opponentBTimeline?.refresh()
    }

    private fun animateVisibility() {
        // Fades in only when controls are visible and enhancedMode is off. Every other case fades
        // out, including a null uiService. The lambda sets the visibility the view ends on.
        if (uiService?.areControlsVisible() == true && !enhancedMode) {
            VisibilityFader.fadeIn(this, 200) {
                visibility = View.VISIBLE
            }
        } else {
            VisibilityFader.fadeOut(this, 600) {
                visibility = View.GONE
            }
        }
    }

    // Unsubscribes with the same key (this) that bind used. The click listener is cleared before
    // the view reference is dropped.
    override fun release() {
        uiService?.visibilityUpdate()?.unsubscribe(this)
        uiService?.cancelAnimationRequest()?.unsubscribe(this)
        playerState?.syncModeChange()?.unsubscribe(this)
        engineService?.configurationChange()?.unsubscribe(this)
        assetFlagsService?.itemsChange()?.unsubscribe(this)
        videoDataService?.videoDataChange()?.unsubscribe(this)
        assetFlagsService?.selectedItemChange()?.unsubscribe(this)
        controlTimelineOpen?.setOnClickListener(null)

        playerState = null
        engineService = null
        controlTimelineOpen = null
        videoDataService = null
        assetFlagsService = null
        timelineRequestListener = null
        super.release()
    }

    // Runs before bind, because updateControlVisibility and setSeekPosition read the lateinit bar
    // fields set here.
    override fun initViews(context: Context) {
        View.inflate(getContext(), R.layout.diva_seek_bars_view, this)

        controlBarView = findViewById(R.id.control_bar)
        controlBarLiveView = findViewById(R.id.control_bar_live)
        controlTimelineOpen = findViewById(R.id.timeline_open_icon)
        opponentATimeline = findViewById(R.id.enhanced_timeline_view_opponentA)
        opponentBTimeline = findViewById(R.id.enhanced_timeline_view_opponentB)
    }

    override fun bind(service: DivaEngine) {
        playerState = service.mediaPlayerService()
        engineService = service.engineHolder()
        uiService = service.uiService()
        orientationProvider = service.orientationProvider()
        assetFlagsService = service.playByPlayRepository()
        videoDataService = service.videoDataService()
        // Any angle timeline type other than NONE keeps this view faded out in animateVisibility.
        enhancedMode = service.angleTimelineService().angleTimelineType() != AngleTimelineType.NONE

        l0.i.s.n.j0(this, 5F)
        // updateMargins casts layoutParams to MarginLayoutParams, so bind needs layout params of
        // that type already attached.
        updateMargins()

        // Changes to items, video data or cast connection state all lead to refreshTimelines.
        assetFlagsService?.itemsChange()?.subscribe(this) { refreshTimelines() }
        videoDataService?.videoDataChange()?.subscribe(this) { refreshTimelines() }
        disposables += engine?.castService()?.connectionStateChange()?.observe { refreshTimelines() }
        // The remaining subscriptions and the first bindViews happen only when a media player
        // service exists.
        playerState?.let {
            it.syncModeChange().subscribeChanges(this) { updateControlVisibility(it) }
            engineService?.configurationChange()?.subscribeAction(this) {
                updateControlVisibility(it.syncMode())
            }
            disposables += uiService?.timelineOpenChange()?.subscribe(this) { updateMargins() }
            disposables += uiService?.controlsVisibilityChange()?.observe { animateVisibility() }
            // In edit mode the background turns black; outside it the background is transparent.
            // The fade is recomputed in both cases.
            disposables += uiService?.editModeChange()?.observe { inEditMode ->
                animateVisibility()
                if (inEditMode) {
                    setBackgroundColor(Color.BLACK)
                } else {
                    setBackgroundColor(Color.TRANSPARENT)
                }
            }
            assetFlagsService?.selectedItemChange()?.subscribe(this) { refreshTimelines() }
            // Stops any running fade on this view when the UI service asks.
            uiService?.cancelAnimationRequest()?.subscribe(this) {
                ViewVisibility.cancelAnimation(this)
            }
            uiService?.visibilityUpdate()?.subscribe(this) { animateVisibility() }
            // Applies the current state once, so the view is correct before any change event
            // fires.
            bindViews()
        }
    }

    // The position goes to both bars whichever is visible, so switching bars keeps them in step.
    fun setSeekPosition(dvrThumbnailPosition: Long) {
        controlBarView.controlBarSeekView?.seekToTime(dvrThumbnailPosition)
        controlBarLiveView.controlBarSeekView?.seekToTime(dvrThumbnailPosition)
    }

    fun setOnTimelineRequestListener(listener: OnTimelineRequestListener?) {
        timelineRequestListener = listener
    }

    fun updateMargins() {
        // Example: timeline open with a mode other than ENHANCED gives a bottom margin of 13 dp
        // converted to pixels, and the icon shows unless multicam is set. Any other case gives a
        // margin of 0 and hides the icon. A missing configuration defaults to ENHANCED, which
        // means no margin.
        val timelineOpen = uiService?.isTimelineOpen() ?: false
        val svgMode = engineService?.configuration()?.settings()?.let {
            it.timelineMode()
        } ?: TimelineMode.ENHANCED
        (layoutParams as ViewGroup.MarginLayoutParams).let {
            if (timelineOpen && svgMode != TimelineMode.ENHANCED) {
                it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, DimensionUtils.dpToPx(context, 13))
                if (!multicam) {
                    controlTimelineOpen?.visibility = View.VISIBLE
                }
            } else {
                it.setMargins(it.leftMargin, it.topMargin, it.rightMargin, 0)
                controlTimelineOpen?.visibility = View.GONE
            }
        }
    }

}
