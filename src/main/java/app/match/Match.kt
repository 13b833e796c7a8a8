package app.match

/** A match as the calendar and match cells show it (MatchUiImpl). */
interface Match {
    val id: String
    val homeTeamScore: String
    val homeTeamPenaltyScore: String
    val homeTeamName: String
    val homeTeamShortName: String?
    val awayTeamScore: String
    val awayTeamPenaltyScore: String
    val awayTeamName: String
    val awayTeamShortName: String?
    val homeTeamLogo: String?
    val awayTeamLogo: String?
    val competitionInfo: String
    val series: String
    val seasonId: String
    val venue: String
    val formattedDate: String
    val matchStatusLabel: String
    val matchMinute: String
    val isPenaltyVisible: Boolean
    val isPositiveResult: Boolean
    val penaltyResult: String
    val isPreMatch: Boolean
    val isFinished: Boolean
    val isLive: Boolean
    val hasMatchRoom: Boolean
    val matchSlug: String?
}
