/*
 * Wraps optional playback callbacks and forwards every event to them unchanged, except exit. Exit
 * runs the supplied closure instead. When no callbacks were given, each forwarding call returns
 * Unit.
 */
package com.renrovo.divamobilelib.services

import app.analytics4.AnalyticsEvent
import app.error3.VideoError
import app.videoaction.ActionResponse
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.models.VideoMetadataClean
import java.util.Date

internal class ModalVideoDivaListener(
    private val original: PlaybackCallbacks?,
    private val onExitClosure: () -> Unit
) : PlaybackCallbacks {
    override fun onAnalyticsCallback(event: AnalyticsEvent) = original?.onAnalyticsCallback(event) ?: Unit

    override fun onCustomActionResponse(payload: ActionResponse) = original?.onCustomActionResponse(payload) ?: Unit

    override fun onVideoError(error: VideoError, videoMetadata: VideoMetadataClean) =
        original?.onVideoError(error, videoMetadata) ?: Unit

    override fun onAudioTrackSelected(track: String) = original?.onAudioTrackSelected(track) ?: Unit

    override fun onClosedCaptionTrackSelected(track: String) = original?.onClosedCaptionTrackSelected(track)
        ?: Unit

    /**
     * Exit never reaches the wrapped callbacks, so what closing does is decided only by the
     * closure the caller passes in.
     */
    override fun onExit() = onExitClosure.invoke()

    override fun onPlayerPosition(position: Long, absolutePosition: Date) =
        original?.onPlayerPosition(position, absolutePosition) ?: Unit
}
