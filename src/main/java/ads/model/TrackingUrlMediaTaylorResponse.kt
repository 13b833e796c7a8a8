/*
 * Carries the avails and the raw availability start string that toAdPlaylist parses.
 */
package ads.model

data class TrackingUrlMediaTaylorResponse(
    val avails: List<Avail>,
    val dashAvailabilityStartTime: String
)
