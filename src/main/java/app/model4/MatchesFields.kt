/*
 * Gson-mapped data for one match: teams, scores, kickoff and UTC times, competition, season and
 * provider IDs, venue, and flags that switch the matchroom link, ticket, poll and audio buttons.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so keys missing from the JSON stay null and callers must supply
 * defaults. Scores and date-times arrive as strings and are not parsed here. The last four flags
 * read JSON keys whose names differ from the property names, so renaming a property keeps the wire
 * format but editing an annotation changes it.
 */
data class MatchesFields(

    @SerializedName("cardSize")
    val cardSize: String?,

    @SerializedName("competitionName")
    val competitionName: String?,

    @SerializedName("competitionProviderId")
    val competitionProviderId: String?,

    @SerializedName("disableMatchroomLink")
    val disableMatchroomLink: Boolean?,

    @SerializedName("kickOffDateTime")
    val kickOffDateTime: String?,

    @SerializedName("livebloggingSlug")
    val livebloggingSlug: String?,

    @SerializedName("matchDateTimeUTC")
    val matchDateTimeUTC: String?,

    @SerializedName("matchProviderId")
    val matchProviderId: String?,

    @SerializedName("provider")
    val provider: String?,

    @SerializedName("scoreAway")
    val scoreAway: String?,

    @SerializedName("scoreHome")
    val scoreHome: String?,

    @SerializedName("seasonProviderId")
    val seasonProviderId: String?,

    @SerializedName("teamAway")
    val teamAway: String?,

    @SerializedName("teamHome")
    val teamHome: String?,

    @SerializedName("venue")
    val venue: String?,

    @SerializedName("enableMatchroomLink")
    val isPeltaVioButtonEnabled: Boolean?,

    @SerializedName("enableTicket")
    val isTicketsButtonEnabled: Boolean?,

    @SerializedName("enableMvpPoll")
    val isMvpButtonVisible: Boolean?,

    @SerializedName("enableAudio")
    val isLiveAudioEnabled: Boolean?,
)
