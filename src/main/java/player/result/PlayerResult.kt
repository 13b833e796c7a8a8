/*
 * Models a player outcome as either video metadata or an error with code, message and optional
 * description.
 */
package player.result

import com.renrovo.divacorelib.models.VideoMetadata

sealed class PlayerResult {
  data class Response(val videoMetadata: VideoMetadata) : PlayerResult() {
    val metadata: VideoMetadata get() = videoMetadata
  }
  data class Error(val code: String, val message: String, val description: String? = null) : PlayerResult()
}
