package com.renrovo.divacorelib.api

import app.analytics4.AnalyticsEvent
import com.renrovo.divacorelib.models.VideoListBehaviour
import com.renrovo.divacorelib.models.VideoMetadataClean
import app.error3.VideoError
import java.util.Date
import app.videoaction.ActionResponse

/**
 * Every callback has an empty default, so implementers override only what they need. The click
 * callbacks default to false, which means playback of the clicked item is not loaded
 * automatically. onPlayerPosition pairs the player position with its absolute time.
 */
interface PlaybackCallbacks {
    /**
     * This callback fires when a new analytics event has been generated
     *
     * @param event  analytics event
     */
    fun onAnalyticsCallback(event: AnalyticsEvent) {}

    /**
     * This callback fires when an audio track has been selected
     *
     * @param track selected audio track language
     */
    fun onAudioTrackSelected(track: String) {}

    /**
     * This callback fires when a closed caption track has been selected
     *
     * @param track selected closed caption language
     */
    fun onClosedCaptionTrackSelected(track: String) {}

    /**
     * this callback fires on a custom action response
     *
     * @param payload  payload of the response
     */
    fun onCustomActionResponse(payload: ActionResponse) {}

    /**
     * this callback fires on exit
     */
    fun onExit() {}

    /**
     * this callback fires when a player plugin's state changes (the plugin is the event)
     */
    fun onPluginEvent(event: Any) {}

    /**
     * this callback fires when next mode items clicked
     *
     * @param itemId id of the item from the click is initiated
     * @return if playback is gonna automatically be loaded or not
     */
    fun onNextClick(itemId: String):Boolean { return false }

    /**
     * This callback reports the player position
     *
     * @param position player position
     * @param absolutePosition  absolute time of the position
     */
    fun onPlayerPosition(position: Long, absolutePosition: Date) {}

    /**
     * this callback fires when recommended mode items clicked
     *
     * @param behaviour  this is the behaviour associated with the list of related video
     * @param itemId id of the item from the click is initiated
     * @return if playback is gonna automatically be loaded or not
     */
    fun onRecommendedClick(behaviour: VideoListBehaviour?, itemId: String):Boolean { return false }

    /**
     * this callback fires when related mode items clicked
     *
     * @param itemId id of the item from the click is initiated
     * @return true if playback has to automatically proceed to the selected item
     */
    fun onRelatedClick(itemId: String):Boolean { return false }

    /**
     * this callback fires when a video error occurs
     *
     * @param error video error
     * @param videoMetadata metadata of the video
     */
    fun onVideoError(error: VideoError, videoMetadata: VideoMetadataClean) {}
}
