/*
 * Carries one match's team names, abbreviations, ids and logo URLs, a koDateTime Date, status,
 * scores and competition details; every field is nullable, so readers must handle each being
 * absent.
 */
package app.category

import app.model5.MatchStatus

import java.util.Date

data class WidgetMatchEntity(
    val homeTeam: String?,
    val homeTeamAbbr: String?,
    val awayTeam: String?,
    val awayTeamAbbr: String?,
    val koDateTime: Date?,
    val status: MatchStatus?,
    val homeScore: Int?,
    val awayScore: Int?,
    val matchProviderId: String?,
    val homeTeamId: String?,
    val awayTeamId: String?,
    val homeTeamLogoUrl: String?,
    val awayTeamLogoUrl: String?,
    val competition: String?,
    val week: String?,
    val stage: String?,
    val stadium: String?
)
