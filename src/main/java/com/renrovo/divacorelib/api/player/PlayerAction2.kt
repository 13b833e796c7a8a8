package com.renrovo.divacorelib.api.player

import java.util.Date

/**
 * Sealed, so a `when` over actions can be exhaustive; each variant's toString prints a short
 * call-like form, while data-class equality still compares every field.
 */
sealed class PlayerAction2 {
    data class PauseAction(val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "pause(interactive=$interactive)"
    }
    data class PlayAction(val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "play(interactive=$interactive)"
    }
    data class MuteAction(val value: Boolean, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "mute(value=$value, interactive=$interactive)"
    }
    data class SeekAction( val value: Long, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "seek(value=$value, interactive=$interactive)"
    }
    data class SeekAbsoluteAction(val value: Date, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "seekAbsolute(value=$value, interactive=$interactive)"
    }
    data class VolumeAction(val value: Float, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "volume(value=$value, interactive=$interactive)"
    }
    data class PlaybackRateAction(val value: Float, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "playbackRate(value=$value, interactive=$interactive)"
    }
    /**
     * Both deeplinks default to null and nothing stops passing them together; preroll is nullable
     * yet defaults to true, and interactive defaults to false.
     */
    data class VideoSwitchAction(val videoId: String, val absoluteDeeplink: Date? = null, val relativeDeeplink: Long? = null, val preroll: Boolean? = true, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "videoSwitch(videoId=$videoId, absoluteDeeplink=$absoluteDeeplink, relativeDeeplink=$relativeDeeplink, preroll=$preroll, interactive=$interactive)"
    }
}
