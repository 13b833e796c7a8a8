/*
 * Holds the state the features share: playback time starting at 0, the current video starting
 * null, orientation starting UNKNOWN, and each feature's availability flow keyed by name. Writers
 * go through setCurrentTime, setCurrentVideo or orientation.emit, and readers observe the same
 * ObservableState objects.
 */
package com.renrovo.divacorelib.domain.featuremanager

import kotlinx.coroutines.CoroutineScope
import model.FeatureName
import model.Orientation
import app.status.AvailabilityState
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.utils.DivaSharedFlowWrapper
import com.renrovo.divacorelib.utils.ObservableState

class FeatureStore(scope: CoroutineScope) {
    val scope: CoroutineScope = scope
    val currentTime = ObservableState(scope, "CurrentTime", 0L)
    val currentVideo = ObservableState<VideoMetadataClean?>(scope, "CurrentVideoMetadata", null)
    val orientation = ObservableState(scope, "CurrentOrientation", Orientation.UNKNOWN)
    private val features: MutableMap<FeatureName, DivaSharedFlowWrapper<AvailabilityState>> = mutableMapOf()

    fun getFeature(featureName: FeatureName): DivaSharedFlowWrapper<AvailabilityState>? {
        return features[featureName]
    }

    /**
     * Registering a name again overwrites its flow, and getFeature returns null for a name never
     * registered.
     */
    fun registerFeature(featureName: FeatureName, stateFlow: DivaSharedFlowWrapper<AvailabilityState>) {
        features[featureName] = stateFlow
    }

    fun setCurrentTime(currentValue: Long) {
        currentTime.emit(currentValue)
    }

    fun setCurrentVideo(videoMetadataClean: VideoMetadataClean?) {
        currentVideo.emit(videoMetadataClean)
    }
}
