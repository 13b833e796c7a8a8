/*
 * Declares the surface of a player as settable or read-only properties, most paired with an
 * EventStream that publishes their changes, plus transport commands. Track choices pair a selected
 * value with a selection method. Bitrate limits are in kilobits per second.
 */
package com.renrovo.divamobilelib.services

import app.defaults.StreamFormat
import app.error3.BaseDataException as DivaException
import com.renrovo.divacorelib.models.AudioSelectionMethod
import com.renrovo.divacorelib.models.ClosedCaptionSelectionMethod
import com.renrovo.divacorelib.models.State
import com.renrovo.divacorelib.player.DivaTextTrack
import com.renrovo.divamobilelib.events.EventStream
import com.renrovo.divamobilelib.utils.ChangeEvents

/**
 * The player MediaPlayerService drives, local (BasicExoPlayer) or on a Cast receiver (ChromecastPlayer):
 * its state, position, tracks and bitrates with their change streams, and the transport commands.
 */
interface BasicPlayer {
    /**
     * Assigning state is how changes reach stateChanged, whose events carry State values through
     * ChangeEvents.StateChange.
     */
    var state: State
    val stateChanged: EventStream<ChangeEvents.StateChange<State, State>>
    var currentTime: Long
    val currentTimeChanged: EventStream<Long>
    var duration: Long
    val durationChanged: EventStream<Long>
    var error: DivaException?
    val errorChanged: EventStream<DivaException?>
    val volume: Float
    val volumeChanged: EventStream<Float>
    var audioTrack: String
    var audioTrackSelectionMethod: AudioSelectionMethod
    var ccTracks: List<DivaTextTrack>
    val ccTracksChange: EventStream<List<DivaTextTrack>>
    var ccTrackSelected: String
    var ccTrackSelectionMethod: ClosedCaptionSelectionMethod
    /**
     * Nullable, so besides foreground and background it can also be left unset.
     */
    var isBackground: Boolean?
    val framerate: Float?
    val framerateChanged: EventStream<Float>
    val videoBitrate: Long?
    val videoBitrateChanged: EventStream<Long>
    val audioBitrate: Long?
    val audioBitrateChanged: EventStream<Long>
    /**
     * These three limits are nullable Ints in kbps; the reported videoBitrate and audioBitrate are
     * Longs with their own streams.
     */
    var maxBitrateKbps: Int?
    var minBitrateKbps: Int?
    var startingBitrateKbps: Int?

    fun openUrl(url: String, format: StreamFormat)
    fun play()
    fun pause()
    fun seekTo(position: Long)
    /**
     * Takes a clock time, not a position like seekTo.
     */
    fun seekToLive(clockTime: Long)
    fun stop()
    fun setVolume(value: Float)
}
