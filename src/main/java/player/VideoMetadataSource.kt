/*
 * Fetches a video's metadata by id, given its previous metadata and playback state, and reports
 * the outcome through the callback.
 */
package player

import com.renrovo.divacorelib.models.PlaybackState
import com.renrovo.divacorelib.models.VideoMetadataClean
import player.result.PlayerResult

interface VideoMetadataSource {
    suspend fun requestVideoMetadata(
        videoId: String,
        prev: VideoMetadataClean?,
        state: PlaybackState?,
        callback: (PlayerResult) -> Unit
    )
}
