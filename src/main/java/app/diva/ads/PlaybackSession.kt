package app.diva.ads

import ads.adapter.PlaybackTracker
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer

/**
 * The analytics tracker of one DIVA player view: its duration and playhead are the ones the player's analytics events
 * last gave (durationMillis, playheadMillis), else the player's own; inAdBreak is set while an ad break plays.
 */
class PlaybackSession(player: ExoPlayer) : PlaybackTracker<ExoPlayer>(player) {
    var durationMillis: Long? = null
    var playheadMillis: Long? = null
    var inAdBreak = false

    override fun getMediaDuration(): Long? = durationMillis ?: player?.duration?.takeIf { it != C.TIME_UNSET }

    override fun getCurrentPlayhead(): Double? = (playheadMillis ?: player?.currentPosition)?.let { it / 1000.0 }
}
