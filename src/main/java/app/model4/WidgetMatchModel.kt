/*
 * Carries one match summary for a widget, parsed by Gson from a JSON object whose keys are all
 * PascalCase. No alternate names are declared, so a camelCase key such as homeTeam is not bound
 * and leaves its property null. Scores and kickoff time are kept as raw strings, and period is the
 * only number.
 */
package app.model4

import com.google.gson.annotations.SerializedName

/**
 * All properties are mutable and null by default, so a partial payload still yields an object, and
 * callers must null-check each field before using it.
 */
data class WidgetMatchModel(
    @SerializedName("HomeTeam")
    var homeTeam: String? = null,

    @SerializedName("HomeTeamAbbr")
    var homeTeamAbbr: String? = null,

    @SerializedName("AwayTeam")
    var awayTeam: String? = null,

    @SerializedName("AwayTeamAbbr")
    var awayTeamAbbr: String? = null,

    @SerializedName("KoDateTime")
    var koDateTime: String? = null,

    @SerializedName("Status")
    var status: String? = null,

    @SerializedName("Period")
    var period: Int? = null,

    @SerializedName("HomeScore")
    var homeScore: String? = null,

    @SerializedName("AwayScore")
    var awayScore: String? = null,

    @SerializedName("MatchProviderId")
    var matchProviderId: String? = null,

    @SerializedName("HomeTeamId")
    var homeTeamId: String? = null,

    @SerializedName("AwayTeamId")
    var awayTeamId: String? = null,

    @SerializedName("Competition")
    var competition: String? = null,

    @SerializedName("Week")
    var week: String? = null,

    @SerializedName("Stage")
    var stage: String? = null,

    @SerializedName("Stadium")
    var stadium: String? = null
)
