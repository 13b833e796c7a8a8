/*
 * Fans each PlaybackCallbacks call out to every registered listener, in the order they were added.
 * Void callbacks reach all listeners. The Boolean click callbacks use any, which stops at the
 * first listener that returns true, so later listeners never see that click. Listeners can only be
 * added, never removed.
 */
package app.analytics3

import app.analytics4.AnalyticsEvent
import app.error3.VideoError
import app.videoaction.ActionResponse
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoMetadataClean
import java.util.Date

/**
 * Composite listener which fans out playback callbacks to multiple listeners.
 */
class CompositeAnalyticsListener : PlaybackCallbacks {
    private val listeners = mutableListOf<PlaybackCallbacks>()

    /**
     * A null listener is ignored. The same listener added twice is stored twice and gets every
     * call twice.
     */
    fun addListener(listener: PlaybackCallbacks?) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    /**
     * Returns a snapshot array, so changing the array does not change the registered list.
     */
    fun getListeners(): Array<PlaybackCallbacks> = listeners.toTypedArray()

    override fun onAnalyticsCallback(event: AnalyticsEvent) {
        listeners.forEach { it.onAnalyticsCallback(event) }
    }

    override fun onAudioTrackSelected(track: String) {
        listeners.forEach { it.onAudioTrackSelected(track) }
    }

    override fun onClosedCaptionTrackSelected(track: String) {
        listeners.forEach { it.onClosedCaptionTrackSelected(track) }
    }

    override fun onCustomActionResponse(payload: ActionResponse) {
        listeners.forEach { it.onCustomActionResponse(payload) }
    }

    override fun onExit() {
        listeners.forEach { it.onExit() }
    }

    /**
     * Given listeners A (false), B (true) and C, the result is true and C is never called. With no
     * listeners the result is false.
     */
    override fun onNextClick(itemId: String): Boolean {
        return listeners.any { it.onNextClick(itemId) }
    }

    override fun onPlayerPosition(position: Long, absolutePosition: Date) {
        listeners.forEach { it.onPlayerPosition(position, absolutePosition) }
    }

    override fun onRecommendedClick(behaviour: VideoListBehaviour?, itemId: String): Boolean {
        return listeners.any { it.onRecommendedClick(behaviour, itemId) }
    }

    override fun onRelatedClick(itemId: String): Boolean {
        return listeners.any { it.onRelatedClick(itemId) }
    }

    override fun onVideoError(error: VideoError, videoMetadata: VideoMetadataClean) {
        listeners.forEach { it.onVideoError(error, videoMetadata) }
    }
}
