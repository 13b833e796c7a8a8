/*
 * Holds a command with playback time, state, duration and tracks, all nullable.
 */
package app.config6

data class ChromecastResponse(
    val command: String?,
    val currentTime: Double?,
    val playerState: String?,
    val duration: Double?,
    val ccTracks: List<CCTrack>?,
    val audioTracks: List<String>?
)
