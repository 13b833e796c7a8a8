/*
 * Routes player and video events to three features that share one FeatureStore. Position,
 * orientation and video changes are written to the store first. The skip-interval feature held as
 * stateTracker is then reset where needed and re-checked with shouldShow. The highlights and VR
 * features are only watched, and any new state from either triggers that same re-check.
 */
package com.renrovo.divacorelib.domain.featuremanager

import kotlinx.coroutines.CoroutineScope
import app.highlights.HighlightsFeature
import model.Orientation
import app.skipinterval.SkipIntervalFeature
import app.vr.Vr360Feature
import com.renrovo.divacorelib.api.player.PlayerEventListener
import com.renrovo.divacorelib.api.player.PlayerPosition
import com.renrovo.divacorelib.api.video.VideoListener
import com.renrovo.divacorelib.models.VideoMetadataClean

class DivaFeaturesManager(scope: CoroutineScope): PlayerEventListener, VideoListener {

    private val store = FeatureStore(scope)

    /**
     * These lazy holders must be declared before init, because initializers and init blocks run in
     * order and init reads relatedTracker and progressTracker.
     */
    private val stateTrackerLazy = lazy { SkipIntervalFeature(store) }
    private val progressTrackerLazy = lazy { HighlightsFeature(store) }
    private val relatedTrackerLazy = lazy { Vr360Feature(store) }

    val progressTracker: HighlightsFeature
        get() = progressTrackerLazy.value

    val stateTracker: SkipIntervalFeature
        get() = stateTrackerLazy.value

    val relatedTracker: Vr360Feature
        get() = relatedTrackerLazy.value

    init {
        relatedTracker.stateFlow.collect {
            stateTracker.shouldShow()
            stateTracker.reset()
        }

        progressTracker.stateFlow.collect {
            stateTracker.shouldShow()
        }
    }

    override fun onPositionChanged(position: PlayerPosition) {
        // A position below the stored time means playback went backward, so the skip interval is
        // reset. The store has to be read before setCurrentTime overwrites it. For example, stored
        // 5000 and new 3000 resets, while new 7000 does not.
        if (store.currentTime.currentValue() > position.relativePosition)
            stateTracker.reset()
        store.setCurrentTime(position.relativePosition)
        stateTracker.shouldShow()
    }

    // The skip-interval feature and the orientation update under the names the player's modules use.
    fun skipInterval(): SkipIntervalFeature = stateTracker
    fun update(orientation: Orientation) = setOrientation(orientation)

    // The end of a video changes none of the features.
    override fun onVideoEnded() {}

    fun setOrientation(orientation: Orientation) {
        store.orientation.emit(orientation)
        stateTracker.reset()
        stateTracker.shouldShow()
    }

    override fun onVideoChanged(previous: VideoMetadataClean?, current: VideoMetadataClean?) {
        store.setCurrentVideo(current)
        stateTracker.apply {
            // A null previous, as for the first video, skips the reset and disable. A non-null
            // previous with a different or null current counts as a change.
            if(previous != null && previous.videoId!= current?.videoId) {
                reset()
                disable()
            }
            updateVisibility()
            shouldShow()
        }
    }


}
