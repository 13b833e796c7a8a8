/*
 * Shows one side's match events ("A" or "B", from the opponent attribute) as a row of timeline
 * item views, with a score footer, laid out against the seek bar's width. draw() subscribes to
 * player, push, UI and metadata sources and registers a listener, and those callbacks mostly call
 * loadTimelineItems or refresh. loadTimelineItems copies items and score from the push service
 * into observable properties, and any change to them triggers updateScore or refresh. refresh
 * rebuilds the footer and item views, then updateVisibility decides whether the view shows at all.
 * clearDisposables undoes these subscriptions and cancels the collecting jobs.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.ui.PlayerMode as PlayerSize

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.defaults.StreamingType
import app.defaults.getProgramTimeMillis
import app.defaults.isLiveWithoutDvr
import app.utils.MixedHelpers
import com.renrovo.divacorelib.api.general.GeneralListener
import com.renrovo.divacorelib.models.TimelineMode
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodySrm
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.databinding.FontTextPairBinding
import com.renrovo.divamobilelib.utils.BackgroundExecutor
import com.renrovo.divamobilelib.utils.BitmapCache
import com.renrovo.divamobilelib.utils.DeviceUtils
import com.renrovo.divamobilelib.utils.GetClusteredTimelineEventsIn as GetClusteredTimelineEventsInput
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.cancelAnimations
import com.renrovo.divamobilelib.utils.groupTimelineItems
import com.renrovo.divamobilelib.utils.hide
import com.renrovo.divamobilelib.utils.setHidden
import com.renrovo.divamobilelib.utils.setVisible
import com.renrovo.divamobilelib.utils.show
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.properties.Delegates

/**
 * Inflates its layout into itself at construction and reads the opponent side from the
 * DivaEnhancedTimelineView styleable.
 */
class EnhancedTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ModularConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * refresh touches views, so the callback posts it to the main handler instead of running it in
     * place.
     */
    private val timelineMinDistanceListener: GeneralListener = object : GeneralListener {
        override fun onTimelineMinDistanceReceived(pixel: Int) {
            MixedHelpers.logDebug("onTimelineMinDistanceReceived pixel: ", pixel, "TimelineIconsGrouping")
            BackgroundExecutor.mainHandler.post(Runnable {
                refresh()
            })
        }
    }
    /**
     * Compared case-insensitively with "A" and "B"; any other value, including null, behaves as
     * "A" for the score.
     */
    var opponent: String? = null
    private var isPhone: Boolean = false
    /**
     * Observable delegates compare with equals, so assigning an equal value triggers no update.
     */
    private var scoreItem: PlayByPlayBodySrm? by Delegates.observable(null) { _, old, new -> if (new != old) updateScore() }
    /**
     * Setting either list to a different value rebuilds the whole view through refresh.
     */
    var allItems: List<PlayByPlay>? by Delegates.observable(null) { _, old, new -> if (new != old) refresh() }
    var timelineList: List<PlayByPlay>? by Delegates.observable(null) { _, old, new -> if (new != old) refresh() }
    private var timelineBitmapDownloader: BitmapCache? = null
    /**
     * Video time of the last throttled refresh; draw resets it to 0.
     */
    private var lastVideoTime: Long = 0
    /**
     * Both jobs are cancelled before relaunch in draw and in clearDisposables, so at most one
     * collector of each kind runs.
     */
    private var stateJob: Job? = null
    private var highlightJob: Job? = null

    val binding: FontTextPairBinding

    init {
        // Passing this as root attaches the inflated layout directly to this view.
        binding = FontTextPairBinding.inflate(LayoutInflater.from(context), this)

        opponent = readStyledString(R.styleable.DivaEnhancedTimelineView, R.styleable.DivaEnhancedTimelineView_opponent)
    }

    /**
     * Last positive measured seek bar width; stays null until one is seen and is cleared in
     * clearDisposables so the next build measures again.
     */
    private var timelineWidth : Int? = null

    /**
     * Runs hide checks in order and stops at the first that matches, collapsing height to 0; only
     * if all pass does the view wrap its content and show. Returns whether it is shown.
     */
    private fun updateVisibility() : Boolean {
        // Highlight mode forces the enhanced mode regardless of the metadata's timeline mode.
        val mode = if (modulesProvider?.highlightsModule?.isHighlightMode() == true)
            TimelineMode.enhanced
        else
            modulesProvider?.videoMetadataService?.videoMetadata?.behaviour?.timelineMode
        // Portrait orientation hides the view even in enhanced mode.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT || mode != TimelineMode.enhanced) {
            layoutParams.height = 0
            hide()
            return false
        }
        if (modulesProvider?.pushService?.timelineEnabled != true || modulesProvider?.uiService?.tabletOverlayActive == true || modulesProvider?.uiService?.playerSize == PlayerSize.EMBEDDED_WINDOWED) {
            layoutParams.height = 0
            hide()
            return false
        }
        // Side "B" without a score item stays hidden; side "A" may show items without a score.
        if (scoreItem == null && opponent?.uppercase(Locale.getDefault()) == "B") {
            layoutParams.height = 0
            hide()
            return false
        }
        val ep = modulesProvider?.endOfPlayModule
        if (ep != null && ep.isVisible) {
            layoutParams.height = 0
            hide()
            return false
        }
        if (modulesProvider?.uiService?.playerSize == PlayerSize.MODALVIDEO) {
            layoutParams.height = 0
            hide()
            return false
        }

        if (modulesProvider?.uiService?.playerSize?.isMultiview == true) {
            layoutParams.height = 0
            hide()
            return false
        }
        val videoMetadataClean = modulesProvider?.videoMetadataService?.videoMetadata
        if (videoMetadataClean != null && videoMetadataClean.isLiveWithoutDvr()) {
            layoutParams.height = 0
            hide()
            return false
        }

        // Reached only when timeline is enabled and none of the player, overlay, end-of-play or
        // live-without-DVR conditions apply.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        show()
        return true
    }

    /**
     * Cancels running footer animations first so a pending animation cannot override the state set
     * here.
     */
    private fun updateScore() {
        cancelAnimations(binding.footerLayout)
        val score = scoreItem
        // With no score, or a live stream without DVR, no text is written; setHidden gets true
        // only for ON_DEMAND streams.
        if (score == null || modulesProvider?.videoMetadataService?.videoMetadata?.isLiveWithoutDvr() == true) {
            val streamingType = modulesProvider?.mediaPlayerService?.streamingType
            setHidden(binding.footerLayout, streamingType == StreamingType.ON_DEMAND)
            return
        }
        binding.footerLayout.show()
        var leftValue = score.opponentShortNameA.toString()
        var rightValue = score.scoreA.toString()
        // For "B", e.g. short names "HOM"/"AWY" and scores 2/1, the footer shows "AWY" and "1".
        if (opponent?.uppercase(Locale.getDefault()) == "B") {
            leftValue = score.opponentShortNameB.toString()
            rightValue = score.scoreB.toString()
        }
        // The short name goes to the second text field and the score to the first.
        setScoreText(leftValue, rightValue)
    }

    /**
     * The score is updated before the items are rebuilt, and visibility is decided last, after the
     * "B"-without-score check can see the current score.
     */
    private fun refresh() {
        updateScore()
        buildTimeline()
        updateVisibility()
    }

    /**
     * Each assignment can trigger its own refresh through the delegates, so one call may refresh
     * up to three times. "B" is matched case-insensitively; any other opponent, including null,
     * uses the A list, as the score does.
     */
    private fun loadTimelineItems() {
        allItems = modulesProvider?.pushService?.timelineItems
        scoreItem = modulesProvider?.pushService?.scoreItem?.payload as? PlayByPlayBodySrm
        timelineList = if (opponent?.uppercase() == "B")
            modulesProvider?.pushService?.itemsOpponentB
        else
            modulesProvider?.pushService?.itemsOpponentA
    }

    /**
     * Each item view is reset before the container drops it, so items release their state before
     * removal.
     */
    private fun releaseChildren() {
        for (i in 0..binding.etEventsContainer.childCount) {
            (binding.etEventsContainer.getChildAt(i) as? EnhancedTimelineItemView)?.reset()
        }
        if (binding.etEventsContainer.childCount > 0)
            binding.etEventsContainer.removeAllViews()
    }

    /**
     * Starts by clearing old items, so an early return below leaves the container empty.
     */
    private fun buildTimeline() {
        releaseChildren()
        val modulesProvider = modulesProvider ?: return
        val timelineBitmapDownloader = timelineBitmapDownloader ?: return
        val timelineMargin = modulesProvider.uiService?.timelineMinDistance ?: 0
        // Before layout this width can be 0; then the earlier cached width is kept, or the screen
        // width is used if none exists.
        val progressBarWidth = modulesProvider.fragment?.playerWrapper?.binding?.controls?.binding?.seekBars?.controlBarView?.controlBarSeekView?.measuredWidth
        if (progressBarWidth != null && progressBarWidth > 0) {
            timelineWidth = progressBarWidth
        }
        // Events are placed relative to the program start time, falling back to 0 when metadata is
        // missing.
        val startTime = modulesProvider.videoMetadataService?.videoMetadata?.getProgramTimeMillis(0L) ?: 0L
        // Within a chapter the chapter's length is the span, otherwise the player duration; 0 if
        // neither is known.
        val duration = if (modulesProvider.chaptersService?.currentChapter != null) {
            modulesProvider.chaptersService?.currentChapterDuration
        } else {
            modulesProvider.mediaPlayerService?.duration
        } ?: 0L

        // The sixth argument is 13 dp converted to pixels for this context's density.
        val groupingParameters = GetClusteredTimelineEventsInput(
            startTime,
            duration,
            timelineMargin,
            true,
            timelineWidth ?: resources.displayMetrics.widthPixels,
            DivaUtils.dpToPx(context, 13)
        )
        // A null timeline list returns here with no items drawn.
        val timeLineElems = timelineList?.groupTimelineItems(groupingParameters) ?: return

        // The view is added to the container before bind receives that container.
        for (elem in timeLineElems) {
            val itemView = EnhancedTimelineItemView(modulesProvider, elem, timelineBitmapDownloader, isPhone, context)
            binding.etEventsContainer.addView(itemView)
            itemView.bind(binding.etEventsContainer)
        }
    }

    /**
     * Only the first three characters of the name are kept, e.g. "HOMEX" shows as "HOM".
     */
    private fun setScoreText(secondText: String, firstText: String) {
        binding.secondText.text = secondText.take(3)
        binding.firstText.text = firstText
        setVisible(binding.footerLayout, true)
    }

    /**
     * Joins the two values with three spaces, e.g. ("HOMEX", "2") gives "HOM   2".
     */
    private fun buildScoreText(secondText: String, firstText: String): CharSequence {
        return secondText.take(3) + "   " + firstText
    }

    /**
     * Removes item views first, then owner subscriptions and the min-distance listener, then
     * cancels both jobs before the base class clears its disposables.
     */
    override fun clearDisposables() {
        releaseChildren()
        modulesProvider?.pushService?.timelineEnabledChanged?.unsubscribeOwner(this)
        modulesProvider?.pushService?.timelineItemsChange?.unsubscribeOwner(this)
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayAnimationEnd?.unsubscribeOwner(this)
        modulesProvider?.videoMetadataService?.videoMetadataChange?.unsubscribeOwner(this)
        modulesProvider?.pushService?.scoreChange?.unsubscribeOwner(this)
        modulesProvider?.fragment?.api?.generalApi?.unregisterListener(this.timelineMinDistanceListener)
        stateJob?.cancel()
        highlightJob?.cancel()
        timelineWidth = null
        super.clearDisposables()
    }

    /**
     * Fonts are set here rather than in init because this runs once modules are available.
     */
    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)

        binding.firstText.setCustomFont("Roboto-Bold.ttf")
        binding.secondText.setCustomFont("Roboto-Bold.ttf")

        isPhone = !DeviceUtils.isPhone(modulesProvider.activityService.activity)
    }

    /**
     * Does nothing when the chosen side has no pushed items and no score yet; an opponent value
     * other than A or B always proceeds.
     */
    fun draw() {
        if (opponent?.uppercase() == "A" && modulesProvider?.pushService?.itemsOpponentA == null && scoreItem == null)
            return
        if (opponent?.uppercase() == "B" && modulesProvider?.pushService?.itemsOpponentB == null && scoreItem == null)
            return

        // Resetting to 0 makes the first time update at more than 1000 ms trigger a refresh.
        lastVideoTime = 0
        timelineBitmapDownloader = modulesProvider?.uiService?.timelineBitmapDownloader

        // Existing owner subscriptions are dropped first so calling draw again does not stack
        // duplicate handlers.
        modulesProvider?.activityService?.onOrientationChanged?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayActiveChange?.unsubscribeOwner(this)
        modulesProvider?.uiService?.tabletOverlayAnimationEnd?.unsubscribeOwner(this)
        modulesProvider?.pushService?.timelineEnabledChanged?.unsubscribeOwner(this)
        modulesProvider?.pushService?.timelineItemsChange?.unsubscribeOwner(this)
        modulesProvider?.fragment?.api?.generalApi?.unregisterListener(timelineMinDistanceListener)

        modulesProvider?.mediaPlayerService?.videoTimeUpdated()?.unsubscribeOwner(this)
        // refresh at most once per second of video time
        addDisposable(modulesProvider?.mediaPlayerService?.videoTimeUpdated()?.subscribe(this) { time ->
            if (kotlin.math.abs(time - lastVideoTime) > 1000) {
                // E.g. last 0, time 800 skips; 1200 refreshes and stores 1200; seeking back to 100
                // also refreshes since the gap is 1100.
                lastVideoTime = time
                refresh()
            }
        })

        addDisposable(modulesProvider?.activityService?.onOrientationChanged?.subscribe(this) {
            refresh()
        })

        // Not owner-bound, so it is released only through the disposable list, not by
        // unsubscribeOwner.
        addDisposable(modulesProvider?.uiService?.playerSizeChange?.subscribeRaw(true) {
            refresh()
        })

        // Only a real metadata change reloads items, and visibility is rechecked since timeline
        // mode and DVR state come from metadata.
        addDisposable(modulesProvider?.videoMetadataService?.videoMetadataChange?.subscribe(this) { (oldVal, newVal) ->
            if (oldVal != newVal) {
                loadTimelineItems()
                updateVisibility()
            }
        })

        // Hidden at once while the tablet overlay changes; it becomes visible again only via
        // updateVisibility later.
        addDisposable(modulesProvider?.uiService?.tabletOverlayActiveChange?.subscribe(this) {
            hide()
        })

        addDisposable(modulesProvider?.uiService?.tabletOverlayAnimationEnd?.subscribe(this) {
            // Waits 300 ms after the overlay animation ends, then rechecks visibility around the
            // reload and finishes with a full refresh.
            BackgroundExecutor.mainHandler.postDelayed(Runnable {
                updateVisibility()
                loadTimelineItems()
                updateVisibility()
                refresh()
            }, 300)
        })

        addDisposable(modulesProvider?.pushService?.timelineEnabledChanged?.subscribe(this) {
            updateVisibility()
        })

        // Item and score pushes both go through loadTimelineItems, whose delegates refresh only
        // when values actually change.
        addDisposable(modulesProvider?.pushService?.timelineItemsChange?.subscribe(this) {
            loadTimelineItems()
        })

        addDisposable(modulesProvider?.pushService?.scoreChange?.subscribe(this) {
            loadTimelineItems()
        })

        // reload on every player state change
        stateJob?.cancel()
        stateJob = modulesProvider?.fragment?.lifecycleScope?.launch {
            modulesProvider?.fragment?.api?.controller?.stateFlow?.collect {
                loadTimelineItems()
                refresh()
            }
        }

        // reload on every highlight selection
        highlightJob?.cancel()
        highlightJob = modulesProvider?.fragment?.lifecycleScope?.launch {
            modulesProvider?.highlightsModule?.selectedHighlightFlow?.collect {
                loadTimelineItems()
                refresh()
            }
        }

        // Registered last, after any earlier registration was removed above.
        modulesProvider?.fragment?.api?.generalApi?.registerListener(timelineMinDistanceListener)
        // Loads the current push data at once instead of waiting for the first event.
        loadTimelineItems()
    }

    /**
     * Linear scan returning the first child with matching game time; null when none matches or the
     * container is empty.
     */
    fun findItemByGameTime(gameTime: String): EnhancedTimelineItemView? {
        for (i in 0..binding.etEventsContainer.childCount - 1) {
            val child = binding.etEventsContainer.getChildAt(i) as? EnhancedTimelineItemView
            if (child != null && child.gameTime == gameTime) return child
        }

        return null
    }

    /**
     * True once buildTimeline has added at least one item.
     */
    fun hasItems(): Boolean {
        return binding.etEventsContainer.childCount > 0
    }

    /**
     * Null when the container is empty or its first child is not a timeline item view.
     */
    val firstItem: EnhancedTimelineItemView?
        get() = binding.etEventsContainer.getChildAt(0) as? EnhancedTimelineItemView

}
