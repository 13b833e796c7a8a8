/*
 * Shows one team's play-by-play timeline, with a team label and score, in the enhanced layout.
 * bind stores the engine's services, inflateViews finds the child views, and subscribe registers
 * observers whose callbacks mostly call updateItems to copy the repository's lists and current
 * score into the observable properties. A changed list runs refresh, which updates the score,
 * rebuilds the item views and recomputes visibility; a changed score only reruns updateScore. The
 * opponent attribute, read at construction, selects team A or B in every step. release clears the
 * item views, removes observers and drops service references.
 */
package com.renrovo.divaandroidlib.ui

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.renrovo.divaandroidlib.components.FontTextView
import kotlin.properties.Delegates
import player.sdk.core.DeviceUtils
import player.sdk.core.DivaEngine
import player.sdk.core.R
import player.sdk.core.model.settings.LayoutMode
import player.sdk.core.services.AnalyticsService
import player.sdk.core.services.ChaptersService
import player.sdk.core.services.ColorScheme
import player.sdk.core.services.EngineHolder
import player.sdk.core.services.OrientationProvider
import player.sdk.core.services.RecommendationService
import player.sdk.core.services.SyncMode
import player.sdk.core.services.UiService
import player.sdk.core.services.VideoDataService
import player.sdk.core.services.media.MediaPlayerService
import player.sdk.core.services.playbyplay.PlayByPlayItem
import player.sdk.core.services.playbyplay.PlayByPlayRepository
import player.sdk.core.services.playbyplay.PlayByPlayScore
import player.sdk.core.utils.ImageLoader
import player.sdk.core.utils.ViewVisibility
import player.sdk.core.views.DivaView
import player.sdk.core.views.ScreenMode
import player.sdk.core.views.TimelineItemView

class EnhancedTimelineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : DivaView(context, attrs, defStyleAttr) {
    private var isCompactMode: Boolean = false // true when the orientation mode is not a tablet mode
    private var dataSource: PlayByPlayRepository? = null
    private var matchProvider: EngineHolder? = null
    private var playbackState: UiService? = null
    private var eventSource: VideoDataService? = null
    private var actionStore: OrientationProvider? = null
    private var streamProvider: MediaPlayerService? = null
    private var clockSource: ChaptersService? = null
    private var settingsProvider: AnalyticsService? = null
    private var configProvider: RecommendationService? = null
    private var resourceProvider: ColorScheme? = null
    private var itemFactory: ImageLoader? = null

    private var timeScoreContainer: LinearLayout? = null
    private var teamNameView: FontTextView? = null
    private var scoreView: FontTextView? = null

    private var eventsContainer: ConstraintLayout? = null // where the timeline's items are placed
    /**
     * Observable delegates compare old and new with equals, so assigning an equal value does
     * nothing and only real changes redraw.
     */
    private var scoreItem: PlayByPlayScore? by Delegates.observable<PlayByPlayScore?>(null) { _, old, new -> if (new != old) updateScore() }
    var allItems: List<PlayByPlayItem>? by Delegates.observable<List<PlayByPlayItem>?>(null) { _, old, new -> if (new != old) refresh() }
    var timelineList: List<PlayByPlayItem>? by Delegates.observable<List<PlayByPlayItem>?>(null) { _, old, new -> if (new != old) refresh() }
    var opponent: String? = null

    private fun updateItems() {
        // Assignment order matters: setting allItems can trigger refresh before scoreItem and
        // timelineList are updated, so that pass uses their old values; the later assignments
        // trigger their own updates.
        allItems = dataSource?.allItems
        scoreItem = dataSource?.currentItem?.payload as? PlayByPlayScore

        // Case-insensitive, so "b" also selects team B. Any other value, including null, selects
        // team A's timeline.
        when (opponent?.toUpperCase()) {
            "B" -> timelineList = dataSource?.timelineForTeamB
            else -> timelineList = dataSource?.timelineForTeamA
        }
    }

    /**
     * Each TimelineItemView child is released before removal so its own cleanup runs; children of
     * other types are removed without release.
     */
    private fun clearEvents() {
        eventsContainer?.run {
            repeat(childCount) { i ->
                (getChildAt(i) as? TimelineItemView)?.release()
            }
            if (childCount > 0) removeAllViews()
        }
    }

    private fun populateEvents() {
        clearEvents()
        // Any unbound service or missing list stops the rebuild after clearEvents, leaving the
        // container empty rather than holding stale items.
        val matchProvider = matchProvider ?: return
        val playbackState = playbackState ?: return
        val streamProvider = streamProvider ?: return
        val clockSource = clockSource ?: return
        val itemFactory = itemFactory ?: return
        val eventsContainer = eventsContainer ?: return
        val settingsProvider = settingsProvider ?: return
        val eventSource = eventSource ?: return
        val resourceProvider = resourceProvider ?: return
        val timelineList = timelineList ?: return

        for (item in timelineList) {
            // Each item view receives every bound service plus the compact flag set in bind;
            // attachTo runs after addView, once the item has the container as its parent.
            val itemView = TimelineItemView(item, itemFactory, matchProvider, playbackState, streamProvider, clockSource, settingsProvider, eventSource, resourceProvider, isCompactMode, context)
            eventsContainer.addView(itemView)
            itemView.attachTo(eventsContainer)
        }
    }

    private fun showScore(side: String, score: String) {
        // Returns before writing either text view when inflateViews has not found the container.
        val timeScoreContainer = timeScoreContainer ?: return

        teamNameView?.text = p0.a.d0.a.x1(side, 3)
        scoreView?.text = score

        ViewVisibility.setVisible(timeScoreContainer, true)
    }

    private fun formatScore(side: String, score: String): CharSequence {
        val abbreviateTeam = p0.a.d0.a.x1(side, 3)
        return "$abbreviateTeam   $score"
    }

    /**
     * The score is updated first, then the items are rebuilt, and visibility is decided last,
     * against the new data.
     */
    private fun refresh() {
        updateScore()
        populateEvents()
        updateVisibility()
    }

    /**
     * The first matching case hides the view, and it is shown only when no case matches. Example:
     * landscape, ENHANCED mode, active repository, no overlay, not EMBEDDED_WINDOWED, not a large
     * screen and recommendations not ready means shown. A team B view with no score stays hidden
     * even when it has a timeline.
     */
    private fun updateVisibility(): Boolean {
        val show = when {
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT -> false
            matchProvider?.configuration?.current?.mode != LayoutMode.ENHANCED -> false
            dataSource?.isActive != true -> false
            playbackState?.isOverlayVisible == true -> false
            playbackState?.screenMode == ScreenMode.EMBEDDED_WINDOWED -> false
            scoreItem == null && opponent?.toUpperCase() == "B" -> false
            DeviceUtils.isLargeScreen(context) -> false
            configProvider?.isReady == true -> false
            else -> true
        }

        if (show) {
            // Besides hiding the view, the height is set to 0 so the parent gives it no space;
            // WRAP_CONTENT gives the space back when it is shown.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            ViewVisibility.show(this)
        } else {
            layoutParams.height = 0
            ViewVisibility.hide(this)
        }

        return show
    }

    private fun updateScore() {
        // With no score, or when the current stream reports itself available, the container is
        // passed to fade, with a flag that is true only in ON_DEMAND sync mode.
        if (scoreItem == null || eventSource?.currentStream?.isAvailable == true) {
            ViewVisibility.fade(timeScoreContainer as View, streamProvider?.syncMode == SyncMode.ON_DEMAND)
        } else {
            // Reads the delegated property into a local, because a delegated var cannot be
            // smart-cast to non-null.
            val item = scoreItem ?: return
            ViewVisibility.show(timeScoreContainer as View)

            var side: String = item.opponentShortNameA
            var score: String = item.scoreA
            // Side A is the default; only "B", case-insensitive, switches. A null opponent thus
            // shows A's score and A's timeline.
            if (opponent?.toUpperCase() == "B") {
                side = item.opponentShortNameB
                score = item.scoreB
            }
            showScore(side, score)
        }
    }

    override fun release() {
        // Observers are removed before the service fields are nulled, because each removal goes
        // through those fields.
        clearEvents()

        dataSource?.clockVisibility?.removeObserver(this)
        dataSource?.itemListChanges?.removeObserver(this)
        actionStore?.modeChanges?.removeObserver(this)
        playbackState?.scoreVisibilityChanges?.removeObserver(this)
        playbackState?.stateRefreshes?.removeObserver(this)
        eventSource?.streamChanges?.removeObserver(this)
        dataSource?.itemChanges?.removeObserver(this)

        settingsProvider = null
        actionStore = null
        matchProvider = null
        dataSource = null
        eventSource = null
        playbackState = null
        streamProvider = null
        clockSource = null
        configProvider = null
        resourceProvider = null

        // The superclass release runs last, after this view's own cleanup.
        super.release()
    }

    init {
        // Runs after the property initializers above; opponent is a plain property, so setting it
        // here triggers no refresh.
        opponent = getStyledString(R.styleable.DivaEnhancedTimelineView, R.styleable.DivaEnhancedTimelineView_divaOpponent)
    }

    /**
     * Clipping is turned off on the events container so item views can draw outside their own
     * bounds and into its padding.
     */
    override fun inflateViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.diva_enhanced_timeline_view, this)

        timeScoreContainer = this.findViewById<LinearLayout>(R.id.et_time_score_container)
        teamNameView = this.findViewById<FontTextView>(R.id.et_team)
        scoreView = this.findViewById<FontTextView>(R.id.et_score)
        eventsContainer = this.findViewById<ConstraintLayout>(R.id.et_events_container)
        eventsContainer?.setClipChildren(false)
        eventsContainer?.setClipToPadding(false)
    }

    /**
     * Only stores references; nothing is observed until subscribe, which also takes itemFactory
     * from the UI service.
     */
    override fun bind(divaEngine: DivaEngine) {
        dataSource = divaEngine.playByPlayRepository
        matchProvider = divaEngine.engineHolder
        playbackState = divaEngine.uiService
        eventSource = divaEngine.videoDataService
        actionStore = divaEngine.orientationProvider
        streamProvider = divaEngine.mediaPlayerService
        clockSource = divaEngine.chaptersService
        settingsProvider = divaEngine.analyticsService
        configProvider = divaEngine.recommendationService
        resourceProvider = divaEngine.colorScheme

        scoreView?.setCustomFont("Roboto-Bold.ttf")
        teamNameView?.setCustomFont("Roboto-Bold.ttf")

        // Computed once here, so item views built later all use the orientation mode that was
        // current at bind time.
        isCompactMode = !DeviceUtils.isTabletMode(divaEngine.orientationProvider.orientationMode)
    }

    fun getFirstItem(): TimelineItemView? {
        // Returns null when the container is empty or its first child is not a TimelineItemView.
        return eventsContainer?.getChildAt(0) as? TimelineItemView
    }

    fun subscribe() {
        // Skips subscribing when the chosen team has no timeline and no score is held. Example:
        // opponent "a", timelineForTeamA null and scoreItem null means return. A null opponent, or
        // any value other than "A" or "B", passes both checks.
        if (opponent?.toUpperCase() == "A" && dataSource?.timelineForTeamA == null && scoreItem == null) {
            return
        }

        if (opponent?.toUpperCase() == "B" && dataSource?.timelineForTeamB == null && scoreItem == null) {
            return
        }

        val playbackState = playbackState
        itemFactory = playbackState?.imageLoader

        // Removing before adding keeps a repeated subscribe from registering these observers
        // twice.
        actionStore?.modeChanges?.removeObserver(this)
        playbackState?.scoreVisibilityChanges?.removeObserver(this)
        playbackState?.stateRefreshes?.removeObserver(this)
        dataSource?.clockVisibility?.removeObserver(this)
        dataSource?.itemListChanges?.removeObserver(this)

        actionStore?.modeChanges?.observe(this) { updateVisibility() }

        // Items are reloaded only when the destructured old and new stream values differ.
        eventSource?.streamChanges?.observe(this, { (old, new) -> if (old != new) updateItems() })

        playbackState?.scoreVisibilityChanges?.observe(this) { ViewVisibility.hide(this) }
        // Visibility is computed before and after updateItems; the second call sees the fresh data
        // even when nothing changed and so no refresh ran.
        playbackState?.stateRefreshes?.observe(this) {
            updateVisibility()
            updateItems()
            updateVisibility()
        }

        dataSource?.clockVisibility?.observe(this) { updateVisibility() }
        dataSource?.itemListChanges?.observe(this) { updateItems() }
        dataSource?.itemChanges?.observe(this) { updateItems() }
        // An initial load fills the view without waiting for the first event.
        updateItems()
    }

    /**
     * Scans the children in order and returns the first whose gameTime equals the argument, else
     * null; the return inside repeat leaves this function because repeat is inline.
     */
    fun findItemByGameTime(gameTime: String): TimelineItemView? {
        eventsContainer?.run {
            repeat(childCount) { i ->
                val itemView = getChildAt(i) as? TimelineItemView
                // A null gameTime never matches, since gameTime here is a non-null String.
                if (itemView?.gameTime.equals(gameTime)) {
                    return itemView
                }
            }
        }

        return null
    }

    fun hasEvents(): Boolean {
        // Counts every child, not only TimelineItemView ones, and treats a container not yet found
        // as empty.
        return (eventsContainer?.childCount ?: 0) > 0
    }
}
