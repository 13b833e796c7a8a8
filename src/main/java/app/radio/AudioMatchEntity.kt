/*
 * Match details that TrackSelectionHandler copies into a playable track and its extras; the two
 * team logos are the only optional fields.
 */
package app.radio

import app.radio.LiveAudioPermission as AudioVideoPermission

data class AudioMatchEntity(
    val homeTeamName: String,
    val awayTeamName: String,
    val homeTeamLogo: String?,
    val awayTeamLogo: String?,
    val competitionInfo: String,
    val competitionName: String,
    val venueName: String,
    val matchSlug: String,
    val liveAudioVideoId: String,
    val liveAudioVideoSlug: String,
    val liveAudioVideoPermission: AudioVideoPermission,
    val seasonDates: String,
    val optaId: String,
)
