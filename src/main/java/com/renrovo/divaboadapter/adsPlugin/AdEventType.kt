/*
 * Turns incoming ad events into media-analytics actions. Each subtype carries the exact string an
 * event's name must equal. The Reporter companion's extension on MediaAnalyticsNotifier compares
 * that string with each subtype's name in turn. On a match it calls notifyAction with the matching
 * PlayerEvent.Action, forwarding the event payload except for the fullscreen cases. Matching is
 * case-sensitive, so "breakStart" would not hit BreakStartType.
 */
package com.renrovo.divaboadapter.adsPlugin

import ads.model.Event
import media.analytics.config.PlayerEvent
import com.renrovo.divacorelib.api.mediaanalytics.MediaAnalyticsNotifier

/**
 * Each name is compared verbatim with Event.name, and casing differs between subtypes ("midpoint"
 * against "BreakStart"). A new subtype must copy the sender's exact spelling, and it also needs
 * its own branch in reportEvent to be reported.
 */
sealed class AdEventType(val name: String) {
    object ImpressionType : AdEventType("impression")
    object StartType : AdEventType("start")
    object FirstQuartileType : AdEventType("firstQuartile")
    object MidpointType : AdEventType("midpoint")
    object ThirdQuartileType : AdEventType("thirdQuartile")
    object CompleteType : AdEventType("complete")

    object BreakStartType : AdEventType("BreakStart")
    object BreakEndType : AdEventType("BreakEnd")
    object VolumeChangeType: AdEventType("VolumeChange")
    object EnterFullscreenType: AdEventType("enter_fullscreen")
    object ExitFullscreenType: AdEventType("exit_fullscreen")

    /**
     * Member extension, callable with AdEventType.Reporter in scope. Names with no branch are
     * dropped without a report.
     */
    companion object Reporter {
    fun MediaAnalyticsNotifier.reportEvent(event: Event){
        when (event.name) {
            ImpressionType.name -> notifyAction(PlayerEvent.Action.SsaiImpression(event.payload))
            StartType.name -> notifyAction(PlayerEvent.Action.SsaiStart(event.payload))
            FirstQuartileType.name -> notifyAction(PlayerEvent.Action.SsaiFirstQuartile(event.payload))
            MidpointType.name -> notifyAction(PlayerEvent.Action.SsaiMidPoint(event.payload))
            ThirdQuartileType.name -> notifyAction(PlayerEvent.Action.SsaiThirdQuartile(event.payload))
            // The VAST-style "complete" event is reported as SsaiEnd, not as a separate completion
            // action.
            CompleteType.name -> notifyAction(PlayerEvent.Action.SsaiEnd(event.payload))
            BreakStartType.name -> notifyAction(PlayerEvent.Action.SsaiBreakStart(payload = event.payload))
            BreakEndType.name -> notifyAction(PlayerEvent.Action.SsaiBreakEnd(event.payload))
            VolumeChangeType.name -> notifyAction(PlayerEvent.Action.VolumeChange(event.payload))
            // The fullscreen actions are objects without a payload, so event.payload is dropped
            // for these two names.
            EnterFullscreenType.name -> notifyAction(PlayerEvent.Action.EnterFullscreen)
            ExitFullscreenType.name -> notifyAction(PlayerEvent.Action.ExitFullscreen)
        }
    }
    }
}
