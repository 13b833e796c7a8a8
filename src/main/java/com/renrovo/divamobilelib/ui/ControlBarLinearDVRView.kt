/*
 * Shows a wall-clock time label on a DVR control bar, derived from a player position plus the
 * stream's start time. During playback, a coroutine combines the current-time flow with the
 * manifest UTC time flow and hands each new start time to LabelEmitter, which formats the label
 * unless the seek bar is being dragged. While the user seeks, the seek view's subscription drives
 * updateTimeLabel with the seek position instead. The label view is looked up in onAttachContext,
 * dropped in clearDisposables, and shown or hidden according to the metadata.
 */
package com.renrovo.divamobilelib.ui

import com.renrovo.divamobilelib.R
import android.content.Context
import android.util.AttributeSet
import androidx.media3.common.Timeline
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divamobilelib.utils.TimeFormatter
import com.renrovo.divamobilelib.DivaResourceIds
import com.renrovo.divamobilelib.components.FontTextView
import com.renrovo.divamobilelib.events.Subscription
import com.renrovo.divamobilelib.utils.ServiceLocator
import androidx.lifecycle.lifecycleScope
import com.renrovo.divacorelib.utils.appendDate
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.Date

internal class ControlBarLinearDVRView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ControlBarView2(context, attrs, defStyleAttr) {
    private var timeLabel: FontTextView? = null

    override fun clearDisposables() {
        timeLabel = null
        super.clearDisposables()
    }

    override fun onAttachContext(context: Context) {
        // The layout is inflated before the lookup so that the label view can be found.
        inflate(this.context, R.layout.view_control_bar_linear_dvr, this)
        timeLabel = findViewById(R.id.control_bar_dvr_time)
        super.onAttachContext(context)
    }

    override fun onModulesProviderSet(modulesProvider: ServiceLocator) {
        super.onModulesProviderSet(modulesProvider)
        var cancel: Subscription<Long>? = null

        modulesProvider.fragment.lifecycleScope.launch {
            val currentPlayerTimeStream = modulesProvider.mediaPlayerService.getCurrentTimeFlow().asReadOnlyFlow
            // Pairs are deduplicated on both values, so the label refreshes whenever either the
            // position or the start time changes. Only the start time is passed on, and
            // LabelEmitter rereads the position itself.
            val manifestUtcTimeStream = modulesProvider.mediaPlayerService.basicPlayer.getManifestUtcTime().asFlow()
            // Stream start time: manifest UTC time when known, otherwise the current window's start time
            combine(currentPlayerTimeStream, manifestUtcTimeStream) { currentPlayerTime, manifestUtcTime ->
                currentPlayerTime to try {
                    // Manifest UTC time takes priority, and the current window's start is the
                    // fallback. If reading the window throws, the current time is used as the
                    // start instead.
                    manifestUtcTime?.time ?: modulesProvider.mediaPlayerService.basicPlayer.player.get().let { player ->
                        player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window(), 0L).windowStartTimeMs
                    }
                } catch (e: Exception) {
                    Date().time
                }
            }.distinctUntilChanged().map { it.second }.collect(LabelEmitter(this@ControlBarLinearDVRView, modulesProvider))
        }

        // The label follows the seek position while seeking, and the subscription is registered as
        // a disposable.
        cancel = controlBarSeekView?.seeking?.subscribe {
            updateTimeLabel(it)
        }
        addDisposable(cancel)
    }

    fun updateTimeLabel(time: Long) {
        val sb = StringBuilder()

        // This requires modulesProvider to be set, and the call throws otherwise.
        val v = modulesProvider!!
        val videoDuration = v.mediaPlayerService.currentPlayer.duration
        val playerManifestUtcTime = v.mediaPlayerService.basicPlayer.getManifestUtcTime()

        // The start time uses the same priority as the flow, but without the try/catch, so a
        // failure while reading the window propagates to the caller.
        val streamStartDate = playerManifestUtcTime.currentValue()?.time ?: kotlin.run {
            val windowStartTimeMs = v.mediaPlayerService.basicPlayer.player.get().let { player ->
                player.currentTimeline.getWindow(player.currentMediaItemIndex, Timeline.Window(), 0L).windowStartTimeMs
            }
            windowStartTimeMs
        }

        val timestamp = TimeFormatter.computeTimestamp(time, videoDuration, streamStartDate)
        val currentDate = Date(timestamp)
        val format = false
        appendDate(currentDate, sb, format)

        timeLabel?.text = sb.toString()
    }

    override fun onVideoMetadataChanged(videoMetadata: Pair<VideoMetadataClean?, VideoMetadataClean?>) {
        // The wall clock is hidden only when the capability is explicitly false. A null second
        // metadata, null capabilities or a null wallclock all leave it visible.
        val isWallclockVisible = videoMetadata.second?.capabilities?.wallclock != false
        timeLabel?.visibility = if (!isWallclockVisible) GONE else VISIBLE

        super.onVideoMetadataChanged(videoMetadata)
    }

    private class LabelEmitter(
        private val view: ControlBarLinearDVRView,
        private val provider: ServiceLocator
    ) : FlowCollector<Long> {
        override suspend fun emit(streamStartDateMs: Long) {
            // Updates are skipped while dragging, so playback ticks do not overwrite the
            // seek-driven label.
            if (view.controlBarSeekView?.isDragging == true) {
                return
            }

            val sb = StringBuilder()
            val currentPlayerTime = provider.mediaPlayerService.currentPlayer.currentTime
            val d = provider.mediaPlayerService.currentPlayer.duration

            val timestamp = TimeFormatter.computeTimestamp(currentPlayerTime, d, streamStartDateMs)
            val currentDate = Date(timestamp)
            val format = false
            appendDate(currentDate, sb, format)

            view.timeLabel?.text = sb.toString()
        }
    }

    override fun updateLayoutMargins() {
        super.updateLayoutMargins()
    }
}
