/*
 * Models the kinds of video switch, each carrying a target videoId and two flags saying whether to
 * run the deeplink step and the ad phase. Every fixed case hard-codes both flags, while External
 * lets the caller set them.
 */
package com.renrovo.divamobilelib.services

import com.renrovo.divacorelib.pushengine.PlayByPlayBodyAlert

sealed class VideoSwitchType {
    abstract val videoId: String
    abstract val performDeeplink: Boolean
    abstract val performAdPhase: Boolean

    /**
     * Initial has no target, so its videoId is empty, and it runs both steps.
     */
    class Initial() : VideoSwitchType() {
        override val videoId = ""
        override val performDeeplink = true
        override val performAdPhase = true
    }

    data class EndOfPlay(override val videoId: String) : VideoSwitchType() {
        override val performDeeplink = false
        override val performAdPhase = true
    }

    data class VideoList(override val videoId: String) : VideoSwitchType() {
        override val performDeeplink = false
        override val performAdPhase = true
    }

    /**
     * Multistream is the only fixed case that skips the ad phase while still deeplinking.
     */
    data class Multistream(override val videoId: String) : VideoSwitchType() {
        override val performDeeplink = true
        override val performAdPhase = false
    }

    data class Alert(val alert: PlayByPlayBodyAlert) : VideoSwitchType() {
        /**
         * The getter reads alert.videoIdValue on each access instead of storing it at
         * construction.
         */
        override val videoId: String
            get() = alert.videoIdValue
        override val performDeeplink = false
        override val performAdPhase = true
    }

    data class AlertBack(val alert: PlayByPlayBodyAlert) : VideoSwitchType() {
        override val videoId: String
            get() = alert.videoIdValue
        override val performDeeplink = false
        override val performAdPhase = true
    }

    data class External(override val videoId: String, override val performDeeplink: Boolean, override val performAdPhase: Boolean) : VideoSwitchType()
}
