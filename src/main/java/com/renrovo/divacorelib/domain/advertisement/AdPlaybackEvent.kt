/*
 * Closed set of ad playback events for exhaustive when-matching; data variants keep the IMA
 * AdEvent, while the objects carry no data.
 */
package com.renrovo.divacorelib.domain.advertisement

import com.google.ads.interactivemedia.v3.api.AdEvent

sealed class AdPlaybackEvent {

    data class Started(val adEvent: AdEvent) : AdPlaybackEvent()
    data class Skipped(val adEvent: AdEvent) : AdPlaybackEvent()
    data class Completed(val adEvent: AdEvent) : AdPlaybackEvent()

    object Paused : AdPlaybackEvent()

    object AllAdsCompleted : AdPlaybackEvent()
    object ContentComplete : AdPlaybackEvent()

    /**
     * Wraps the event for an ad break whose fetch failed.
     */
    data class AdBreakFetchError(val adEvent: AdEvent) : AdPlaybackEvent()

    data class ContentPauseRequested(val adEvent: AdEvent) : AdPlaybackEvent()
    data class ContentResumeRequested(val adEvent: AdEvent) : AdPlaybackEvent()
}
