// Stand-in for the Open Measurement SDK's media events (see Omid.kt).
package com.iab.omid.library.renrovo.adsession.media

import com.iab.omid.library.renrovo.adsession.AdSession
import com.iab.omid.library.renrovo.adsession.Owner

/**
 * The SDK also has STANDALONE, which is absent here.
 */
enum class Position { PREROLL, MIDROLL, POSTROLL }

/**
 * Only two of the SDK's player states are here; it also has minimized, collapsed and expanded.
 */
enum class PlayerState { NORMAL, FULLSCREEN }

class VastProperties private constructor(val isAutoPlay: Boolean, val position: Position) {
    fun toMap(): Map<String, Any> = mapOf("skippable" to false, "autoPlay" to isAutoPlay, "position" to position.name.lowercase())

    companion object {
        fun createVastPropertiesForNonSkippableMedia(isAutoPlay: Boolean, position: Position) = VastProperties(isAutoPlay, position)
    }
}

/**
 * Only these media events are kept; the SDK's skipped and user-interaction events are absent.
 */
class MediaEvents private constructor(private val session: AdSession) {
    fun start(duration: Float, mediaPlayerVolume: Float) {
        require(duration > 0f) { "Invalid Media duration" }
        requireVolume(mediaPlayerVolume)
        publish("start", mapOf("duration" to duration, "mediaPlayerVolume" to mediaPlayerVolume))
    }

    fun firstQuartile() = publish("firstQuartile")
    fun midpoint() = publish("midpoint")
    fun thirdQuartile() = publish("thirdQuartile")
    fun complete() = publish("complete")
    fun pause() = publish("pause")
    fun resume() = publish("resume")
    fun bufferStart() = publish("bufferStart")
    fun bufferFinish() = publish("bufferFinish")

    fun volumeChange(mediaPlayerVolume: Float) {
        requireVolume(mediaPlayerVolume)
        publish("volumeChange", mapOf("mediaPlayerVolume" to mediaPlayerVolume))
    }

    fun playerStateChange(playerState: PlayerState) = publish("playerStateChange", mapOf("state" to playerState.name.lowercase()))

    private fun requireVolume(volume: Float) = require(volume in 0f..1f) { "Invalid Media volume" }

    private fun publish(event: String, data: Map<String, Any> = emptyMap()) {
        check(session.isStarted) { "AdSession is not started" }
        session.publish(event, data)
    }

    companion object {
        fun createMediaEvents(session: AdSession): MediaEvents {
            check(session.configuration.mediaEventsOwner == Owner.NATIVE) { "Cannot create MediaEvents for JavaScript AdSession" }
            check(!session.isStarted) { "AdSession is started" }
            check(!session.hasMediaEvents) { "MediaEvents already exists for AdSession" }
            session.hasMediaEvents = true
            return MediaEvents(session)
        }
    }
}
