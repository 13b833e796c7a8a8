/*
 * Passes playback-level callbacks to the ad plugin: analytics events go to onAnalyticsEvent, and
 * video errors go to onVideoError together with their metadata. Track selection, custom actions,
 * exit and click callbacks defer to the interface defaults. Click callbacks return the default
 * result unchanged. With a null plugin, all events are dropped.
 */
package com.renrovo.divaboadapter.adsPlugin

import android.util.Log
import app.analytics4.AnalyticsEvent
import app.error3.VideoError
import app.videoaction.ActionResponse
import com.renrovo.divacorelib.api.PlaybackCallbacks
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoMetadataClean
import java.util.Date

/**This class is used to send the divaAnalyticsEvent to the Ads plugin
 *
 *Video errors are forwarded to the plugin as well
 *
 * */
class AdsDivaListener(
    private val plugin: AdsMetadataParser?,
): PlaybackCallbacks {
    override fun onAnalyticsCallback(event: AnalyticsEvent) {
        Log.d("AdsDivaListener","onAnalyticsCallback $event")
        plugin?.onAnalyticsEvent(event)
    }

    override fun onAudioTrackSelected(audioLanguage: String) {
        super.onAudioTrackSelected(audioLanguage)
    }

    override fun onClosedCaptionTrackSelected(captionLanguage: String) {
        super.onClosedCaptionTrackSelected(captionLanguage)
    }

    override fun onCustomActionResponse(response: ActionResponse) {
        super.onCustomActionResponse(response)
    }

    override fun onExit() {
        super.onExit()
    }

    override fun onNextClick(id: String): Boolean {
        return super.onNextClick(id)
    }

    /**
     * Positions are only logged here. The plugin gets position updates through
     * AdsCorePlayerCallback instead.
     */
    override fun onPlayerPosition(relativePosition: Long, absolutePosition: Date) {
        Log.d("AdsDivaListener","onPlayerPosition relativePosition = $relativePosition, absolutePosition = $absolutePosition")

    }

    override fun onRecommendedClick(behaviour: VideoListBehaviour?, id: String): Boolean {
        return super.onRecommendedClick(behaviour, id)
    }

    override fun onRelatedClick(id: String): Boolean {
        return super.onRelatedClick(id)
    }

    override fun onVideoError(error: VideoError, videoMetadata: VideoMetadataClean) {
        plugin?.onVideoError(error, videoMetadata)
    }


}
