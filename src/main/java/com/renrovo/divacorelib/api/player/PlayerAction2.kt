/*
 * Models player commands as a closed set of action types, each with an interactive flag that
 * defaults to false and, except for play and pause, a typed value. Top-level extension functions
 * and properties expose those values under accessor names, so callers read getPosition() from a
 * SeekAction instead of its value field. Each toString prints a short lowercase command name with
 * its fields, for example "seek(value=5000, interactive=false)".
 */
package com.renrovo.divacorelib.api.player

import java.util.Date

/**
 * Because the class is sealed, isInteractive's when can cover every subclass without an else, so a
 * new action type must also get a branch there or that function stops compiling.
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
    /**
     * The target is a Long offset, unlike SeekAbsoluteAction, which carries a Date.
     */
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
     * Both deeplinks are optional and default to null. preroll is nullable but defaults to true,
     * so it is true unless a caller passes false or null explicitly.
     */
    data class VideoSwitchAction(val videoId: String, val absoluteDeeplink: Date? = null, val relativeDeeplink: Long? = null, val preroll: Boolean? = true, val interactive: Boolean = false) : PlayerAction2() {
        override fun toString() = "videoSwitch(videoId=$videoId, absoluteDeeplink=$absoluteDeeplink, relativeDeeplink=$relativeDeeplink, preroll=$preroll, interactive=$interactive)"
    }
}

// The actions' values under the names the player API service reads them by.
fun PlayerAction2.isInteractive(): Boolean = when (this) {
    is PlayerAction2.PauseAction -> interactive
    is PlayerAction2.PlayAction -> interactive
    is PlayerAction2.MuteAction -> interactive
    is PlayerAction2.SeekAction -> interactive
    is PlayerAction2.SeekAbsoluteAction -> interactive
    is PlayerAction2.VolumeAction -> interactive
    is PlayerAction2.PlaybackRateAction -> interactive
    is PlayerAction2.VideoSwitchAction -> interactive
}
/**
 * Each accessor returns its subclass's value field unchanged and can be called only on that
 * subclass type.
 */
fun PlayerAction2.MuteAction.isMuted(): Boolean = value
fun PlayerAction2.SeekAction.getPosition(): Long = value
fun PlayerAction2.SeekAbsoluteAction.getAbsolutePosition(): Date = value
fun PlayerAction2.PlaybackRateAction.getPlaybackRate(): Float = value
fun PlayerAction2.VolumeAction.getVolume(): Float = value
// A video switch's start (relative position or date) and whether its pre-roll plays, as the engine reads them.
val PlayerAction2.VideoSwitchAction.startTime: Long? get() = relativeDeeplink
val PlayerAction2.VideoSwitchAction.startDate: Date? get() = absoluteDeeplink
/**
 * playAds passes preroll through as it is, so it can be null as well as true or false.
 */
val PlayerAction2.VideoSwitchAction.playAds: Boolean? get() = preroll
