/*
 * Models one player event as a player id paired with exactly one Action from a closed hierarchy.
 * Actions with no data are singleton objects; those that carry data hold times in milliseconds, a
 * playback rate, an ads loader, player or video objects, error details, or a loosely typed payload
 * map. Code that handles an event branches on the Action type and reads that subclass's fields.
 */
package media.analytics.config

import androidx.media3.exoplayer.ExoPlayer
import com.renrovo.divacorelib.models.VideoMetadataClean
import com.renrovo.divacorelib.models.VideoSourceClean
import com.google.ads.interactivemedia.v3.api.AdsLoader

class PlayerEvent(
    val playerId: String = "",
    val action: Action
) {
    /**
     * Because the class is sealed, all subclasses are declared here, so a `when` over Action can
     * be exhaustive without an else branch, and adding a subclass breaks such exhaustive `when`
     * expressions until they handle it.
     */
    sealed class Action {
        /**
         * Object actions are single shared instances, compared by identity and carrying no data.
         */
        object Loading : Action()
        object Pending : Action()
        object Ready : Action()
        object Playing : Action()
        object Paused : Action()
        object ExitFullscreen : Action()
        object EnterFullscreen : Action()
        object Stopped : Action()
        object Ended : Action()
        object Resumed : Action()
        class ErrorEvent(val error: ErrorDetails) : Action()
        object Idle : Action()

        class AdsLoaderAttached(val adsLoader: AdsLoader?) : Action()
        class AdsLoaderDetached(val adsLoader: AdsLoader?) : Action()

        class TimeUpdate(val timeMillis: Long) : Action()
        class Duration(val durationMillis: Long) : Action()
        class Position(val positionMillis: Long) : Action()
        class PlaybackRate(val rate: Float) : Action()

        /**
         * As data classes, the Ssai actions compare by payload content, while plain classes such
         * as TimeUpdate compare by reference; each default payload is a fresh empty HashMap.
         */
        data class SsaiImpression(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiStart(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiFirstQuartile(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiMidPoint(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiThirdQuartile(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiEnd(val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiBreakStart(val adsLoader: AdsLoader? = null, val payload: Map<String, Any?> = HashMap()) : Action()
        data class SsaiBreakEnd(val payload: Map<String, Any?> = HashMap()) : Action()
        class PlayerReady(val videoId: String, val player: ExoPlayer?) : Action()
        class Timestamp2(val timestampMillis: Long) : Action()
        class VideoLoaded(val videoMetaData: VideoMetadataClean, val selectedSource: VideoSourceClean) : Action()

        data class VolumeChange(val payload: Map<String, Any?> = HashMap()) : Action()
        object Skipped : Action()
        object Dismissed : Action()
        object Completed : Action()
        object ClientAdEnded : Action()
    }

    /**
     * Only errorType and errorDescription may be null; both default to null when omitted.
     */
    data class ErrorDetails(
        val errorCode: String,
        val message: String,
        val fatal: Boolean,
        val errorType: String? = null,
        val errorDescription: String? = null
    )
}
