/*
 * Places a 30 dp marker image for one timeline cluster along a progress bar inside a
 * ConstraintLayout. bind subscribes to layout, duration, metadata, overlay and orientation events,
 * then picks a default, cluster or downloaded icon. updateLayout sizes the marker, wires its click
 * and calls updatePosition, which turns the item's time into a left margin through
 * calculateProgressOffset. Subscriptions held in disposables are disposed by bind before it
 * re-subscribes and by reset, which also drops the play-by-play and downloader. Unforced position
 * updates are throttled to one per minute, and the offset is computed differently in highlight
 * mode.
 */
package com.renrovo.divamobilelib.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import app.defaults.findCustomPlayByPlay
import app.logging4.AppLogger
import app.ranges.nonNegativeLong
import com.renrovo.divacorelib.pushengine.PlayByPlay
import com.renrovo.divacorelib.pushengine.PlayByPlayBodyPbpCom
import com.renrovo.divacorelib.utils.DivaUtils
import com.renrovo.divamobilelib.R
import com.renrovo.divamobilelib.events.Disposable
import com.renrovo.divamobilelib.services.ActivityService
import com.renrovo.divamobilelib.utils.BitmapCache
import com.renrovo.divamobilelib.utils.ServiceLocator
import com.renrovo.divamobilelib.utils.PlayByPlayExt as TimelineCluster
import com.renrovo.divamobilelib.utils.setVisibilityLater
import java.sql.Timestamp
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class EnhancedTimelineItemView @JvmOverloads constructor(
    val modulesProvider: ServiceLocator,
    val pbp: TimelineCluster,
    downloader: BitmapCache,
    private val highlightEnabled: Boolean,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {

    /**
     * Grows by one entry per subscription made in bind; disposeSubscriptions disposes every entry.
     */
    var disposables: List<Disposable?> = emptyList()
    /**
     * Minimum gap between unforced position recalculations: 60,000 ms.
     */
    private val refreshIntervalMs = 60 * 1000
    var gameTime = ""
    /**
     * Starts as the cluster's first item, or null for an empty cluster; after reset sets it to
     * null, bind returns early because getEvent yields null.
     */
    var playByPlay: PlayByPlay? = pbp.getClusterItems().firstOrNull()
    private var downloader: BitmapCache? = downloader
    private var isDisposing: Boolean = false
    /**
     * Null until the first recalculation, so the first updatePosition call always runs.
     */
    private var lastUpdate: Timestamp? = null
    /**
     * Set by bind; until then updatePosition only records lastUpdate and returns.
     */
    private var container: ConstraintLayout? = null

    init {
        setupView()
    }

    private fun setupView() {
        id = generateViewId()
        isClickable = false
        background = ColorDrawable(Color.TRANSPARENT)
        alpha = 0F
        adjustViewBounds = true
        scaleType = ScaleType.CENTER_INSIDE
        ViewCompat.setElevation(this, 1.toFloat())
    }

    private fun disposeSubscriptions() {
        // The flag stops a nested call made during a dispose callback from walking the list again;
        // a failing disposable is logged and the remaining ones are still disposed.
        if (!isDisposing) {
            isDisposing = true
            disposables.forEach {
                try {
                    it?.dispose()
                } catch (err: Exception) {
                    Log.e("EnhancedTimelineItemView", "${err.message}")
                }
            }
            isDisposing = false
        }
    }

    private fun onItemClick(v: View) {
        // The selection is recorded even when the payload is not a PlayByPlayBodyPbpCom, in which
        // case analytics is skipped.
        val itemId = playByPlay?.idValue ?: return
        modulesProvider.uiService.enhancedTimelineSelected = itemId

        val pbpData = (playByPlay?.payload as? PlayByPlayBodyPbpCom) ?: return
        modulesProvider.analyticsDispatcher.trackEnhancedTimelineItemClick(
            pbpData.typeValue ?: "generic",
            "${playByPlay?.timecodeValue?.time}"
        )
    }

    fun reset() {
        disposeSubscriptions()
        this.setOnClickListener(null)
        playByPlay = null
        downloader = null
        this.setImageBitmap(null)
    }

    fun bind(container: ConstraintLayout) {
        disposeSubscriptions()

        // Without a usable payload, nothing is subscribed and the container is not stored.
        val event = getEvent() ?: return
        this.container = container

        // Each of these subscriptions forces a recalculation, bypassing the one-minute throttle.
        disposables = disposables + modulesProvider.uiService.progressBarWidthChangeEvent.subscribe {
            updatePosition(true)
        }

        disposables = disposables + modulesProvider.uiService.videoDurationTimeChangeEvent.subscribe {
            updatePosition(true)
        }

        disposables = disposables + modulesProvider.videoMetadataService.videoMetadataChange.subscribe {
            updatePosition(true)
        }

        disposables = disposables + modulesProvider.uiService.tabletOverlayAnimationEnd.subscribe {
            updatePosition(true)
        }

        disposables = disposables + modulesProvider.activityService.onOrientationChanged.subscribe {
            updatePosition(true)
        }

        gameTime = "${event.gameTimeValue}"
        // For example, a type value of goal gives the key goal_mini.
        val enhancedKey = "${event.typeValue}_mini"

        val customPlayByPlay = modulesProvider.configuration.settings.customPlayByPlay.findCustomPlayByPlay(enhancedKey)
        // A matching entry that resolves to an empty string stops bind before any image, click
        // listener or position is set; with no entry at all, bind continues.
        if (customPlayByPlay != null) {
            val rs = modulesProvider.stringResolverService.resolve(customPlayByPlay.value)
            if (rs.isEmpty()) {
                AppLogger.logDebug("missing icon for $enhancedKey")
                return
            }
        }

        // The default bitmap is shown first, so the marker has an image while a download is
        // pending.
        val default = BitmapFactory.decodeResource(this.resources, R.drawable.timeline_item_default)
        this.setImageBitmap(default)
        updateLayout()

        // Clusters of more than one item get the cluster drawable and skip the download.
        if (pbp.getClusterItems().size > 1) {
            this.setImageDrawable(
                ResourcesCompat.getDrawable(
                    this.resources,
                    R.drawable.timeline_item_cluster,
                    null
                )
            )
            updateLayout()
        } else {
            val imageUrl = modulesProvider.stringResolverService.resolve(customPlayByPlay?.value)
            // If the downloaded bitmap is null the default image stays, but updateLayout runs
            // either way.
            this.downloader?.load(imageUrl) { bitmap ->
                if (bitmap != null) {
                    this.setImageBitmap(bitmap)
                }
                updateLayout()
            }
        }
    }

    fun updateLayout() {
        setVisibilityLater()

        layoutParams?.apply {
            height = DivaUtils.dpToPx(context, 30)
            width = DivaUtils.dpToPx(context, 30)
            // Shifts the view left by half its 30 dp width, so its center sits on the computed
            // position.
            translationX = (-1 * DivaUtils.dpToPx(context, 15)).toFloat()
        }

        // The listener is replaced on every call; reset clears it.
        this.setOnClickListener { onItemClick(it) }
        // Unforced, so it is skipped if the last recalculation was under a minute ago.
        updatePosition()
    }

    fun updatePosition(force: Boolean = false) {
        // Runs when there has been no update yet, when forced, or after 60 s. Example: last update
        // at 0 s, an unforced call at 30 s is skipped and one at 60 s runs. lastUpdate is stamped
        // even if the container is still null.
        if (!((lastUpdate != null && !force) && Timestamp(System.currentTimeMillis()).time - (lastUpdate?.time
                ?: 0) < refreshIntervalMs)) {
            lastUpdate = Timestamp(System.currentTimeMillis())
            val container = container ?: return

            calculateProgressOffset()?.let {
                val constraints = ConstraintSet()
                constraints.clone(container)
                // Side 1 is ConstraintSet.LEFT on both the view and the container, so the offset
                // becomes a left margin from the container's left edge.
                constraints.connect(id, 1, container.id, 1, it)
                constraints.applyTo(container)
            }
        }
    }

    /**
     * Returns null in portrait, or while the total duration is still 0, so updatePosition leaves
     * the existing constraint untouched.
     * Otherwise the result is pixels per unit of duration times the item's time offset. Example:
     * width 1000 px, duration 500 gives 2 px per unit, and offset 100 gives 200 px.
     */
    private fun calculateProgressOffset(): Int? {
        if (modulesProvider.activityService.currentOrientation == ActivityService.DisplayOrientation.PORTRAIT) {
            return null
        }

        val progressBarWidth = modulesProvider.uiService.progressBarWidth

        val start: Float
        val offset: Float

        if (!modulesProvider.highlightsModule.isHighlightMode) {
            val pbpStartTime = playByPlay?.timecodeValue?.time ?: 0
            val videoStartTime = modulesProvider.uiService.videoStartTime
            // triminWithOffset is divided by 1000 before use. Example: item 10000, video start
            // 4000, triminWithOffset 2000 gives trimIn 2 and customOffset 5998.
            val trimIn = modulesProvider.videoMetadataService.newVideoMetadataExtended.triminWithOffset / 1000
            val customOffset = if (modulesProvider.chaptersService.hasChapters) {
                val chaptersStartTime = modulesProvider.chaptersService.currentChapter?.startTime?.time ?: 0
                pbpStartTime - (chaptersStartTime + trimIn)
            } else {
                pbpStartTime - videoStartTime - trimIn
            }

            val totalDuration = getTotalDuration()
            if (totalDuration <= 0f) {
                return null
            }
            start = progressBarWidth.toFloat() / totalDuration
            offset = customOffset.toFloat()
        } else {
            val pbpStartTime = playByPlay?.timecodeValue?.time ?: 0
            val seekOffset = getEvent()?.seekOffsetValue ?: 0
            // The seek offset is subtracted as an absolute value, so its sign does not matter, and
            // the result passes through nonNegativeLong.
            val targetReached = nonNegativeLong(pbpStartTime - abs(seekOffset))

            val highlightsDuration = modulesProvider.highlightsModule.getTotalDuration()
            if (highlightsDuration <= 0L) {
                return null
            }
            start = progressBarWidth.toFloat() / highlightsDuration
            // With no selected highlight the offset is 0, which puts the marker at the container's
            // left edge.
            offset = (modulesProvider.highlightsModule.selectedHighlightFlow.value?.getOffsetForStart(
                targetReached
            ) ?: 0.toLong()).toFloat()
        }

        // The conversion to Int truncates toward zero, e.g. 199.7 becomes 199.
        return (start * offset).toInt()
    }

    private fun getEvent(): PlayByPlayBodyPbpCom? =
        playByPlay?.payload as? PlayByPlayBodyPbpCom

    /**
     * With chapters but no current chapter this returns 0, which makes calculateProgressOffset
     * return null.
     */
    private fun getTotalDuration(): Float = if (modulesProvider.chaptersService.hasChapters) {
        modulesProvider.chaptersService.currentChapter?.duration ?: 0L
    } else {
        modulesProvider.mediaPlayerService.duration
    }.toFloat()

    /**
     * Only delegates to ImageView, so the null bitmap passed by reset clears the image.
     */
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
    }
}
