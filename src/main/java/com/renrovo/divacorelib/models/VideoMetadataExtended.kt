/*
 * Bundles video metadata with its chosen source, playback state and error. It derives the trim and
 * program-time values, shifted by the source offset, and decides whether a new state calls for
 * restarting playback. After dispose, both derived properties stop computing and return their
 * stored zero.
 */
package com.renrovo.divacorelib.models

import app.defaults.getInvalidVideoSource
import app.defaults.getProgramTimeMillis
import app.defaults.getTrimStartOffset
import app.defaults.isPreferredSourceChanged
import app.error3.BaseDataException

data class VideoMetadataExtended(
    val videoMetadata: VideoMetadataClean? = null,
    val preferredVideoSource: VideoSourceClean = getInvalidVideoSource(),
    val playbackState: PlaybackState? = null,
    val error: BaseDataException? = null
) {

    private var disposed = false

    var triminWithOffset: Long = 0L
        get() {
            if (disposed) return field
            // Recomputed on every read; missing metadata gives 0.
            return videoMetadata?.getTrimStartOffset(preferredVideoSource.offset.toLong()) ?: 0L
        }
        private set

    var timeCodeInWithOffset: Long = 0L
        get() {
            if (disposed) return field
            return videoMetadata?.getProgramTimeMillis(preferredVideoSource.offset.toLong()) ?: 0L
        }
        private set

    fun dispose() {
        // The getters read the backing fields only once disposed is set, so these zeros are what
        // callers then see.
        triminWithOffset = 0L
        timeCodeInWithOffset = 0L
        disposed = true
    }

    fun needToRestartVideo(newState: VideoMetadataExtended?): Boolean {
        val oldState = this
        // A null new state always counts as needing a restart.
        if (newState == null) return true
        val oldMeta = oldState.videoMetadata
        val newMeta = newState.videoMetadata
        return when {
            // Restart if the old state had metadata and the new one either lacks metadata or
            // reports a changed preferred source.
            oldMeta != null && (newMeta?.isPreferredSourceChanged(
                newState.preferredVideoSource,
                oldMeta,
                oldState.preferredVideoSource
            ) ?: true) -> true
            newState.error != oldState.error -> true
            // Only chromecast or HDR mode differences count; other playback state changes do not
            // restart.
            isPlaybackStateChanged(newState.playbackState) -> true
            else -> false
        }
    }

    private fun isPlaybackStateChanged(newPlaybackState: PlaybackState?): Boolean {
        return playbackState?.chromecastMode != newPlaybackState?.chromecastMode ||
                playbackState?.hdrMode != newPlaybackState?.hdrMode
    }
}
