package app.model4

import com.google.gson.annotations.SerializedName as b_2

/**
 * Names are given only in capitalised form, with no alternate. Scores are strings while period is
 * an Int. Every field may be null, so callers must handle a missing score or kickoff time.
 */
data class WidgetMatchModel(
    @b_2("HomeTeam")
    var homeTeam: String? = null,

    @b_2("HomeTeamAbbr")
    var homeTeamAbbr: String? = null,

    @b_2("AwayTeam")
    var awayTeam: String? = null,

    @b_2("AwayTeamAbbr")
    var awayTeamAbbr: String? = null,

    @b_2("KoDateTime")
    var koDateTime: String? = null,

    @b_2("Status")
    var status: String? = null,

    @b_2("Period")
    var period: Int? = null,

    @b_2("HomeScore")
    var homeScore: String? = null,

    @b_2("AwayScore")
    var awayScore: String? = null,

    @b_2("MatchProviderId")
    var matchProviderId: String? = null,

    @b_2("HomeTeamId")
    var homeTeamId: String? = null,

    @b_2("AwayTeamId")
    var awayTeamId: String? = null,

    @b_2("Competition")
    var competition: String? = null,

    @b_2("Week")
    var week: String? = null,

    @b_2("Stage")
    var stage: String? = null,

    @b_2("Stadium")
    var stadium: String? = null
)
