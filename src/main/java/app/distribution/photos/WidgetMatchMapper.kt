/*
 * Converts widget match models into WidgetMatchEntity objects one to one. Null strings become
 * empty, and the kickoff time is parsed as UTC with a second format as a fallback. The status is
 * resolved against MatchStatus values, and numeric scores are parsed. Both logo URLs are always
 * set to empty strings.
 */
package app.distribution.photos

import app.model5.MatchStatus
import app.category.WidgetMatchEntity
import app.model4.WidgetMatchModel
import java.text.SimpleDateFormat
import java.util.TimeZone

class WidgetMatchMapper : (List<WidgetMatchModel>) -> List<WidgetMatchEntity> {

    override fun invoke(widgetMatchModels: List<WidgetMatchModel>): List<WidgetMatchEntity> =
        widgetMatchModels.map { widgetMatchModel ->
            WidgetMatchEntity(
                homeTeam = widgetMatchModel.homeTeam.orEmpty(),
                homeTeamAbbr = widgetMatchModel.homeTeamAbbr.orEmpty(),
                awayTeam = widgetMatchModel.awayTeam.orEmpty(),
                awayTeamAbbr = widgetMatchModel.awayTeamAbbr.orEmpty(),
                koDateTime = kotlin.runCatching {
                    // A null or empty kickoff string yields null inside runCatching. No exception
                    // is thrown, so the fallback format is not tried.
                    if (widgetMatchModel.koDateTime.isNullOrEmpty()) null
                    else
                        SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'"
                        ).apply {
                            // Without this the pattern would be read in the device's default zone,
                            // even though the string carries a literal Z.
                            timeZone = TimeZone.getTimeZone("UTC")
                        }.parse(widgetMatchModel.koDateTime)
                }.getOrElse { throwable ->
                    SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss"
                    ).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.parse(widgetMatchModel.koDateTime)
                },
                status = MatchStatus.values().find { status -> status.value == widgetMatchModel.status.orEmpty() },
                homeScore = widgetMatchModel.homeScore.orEmpty().toIntOrNull(),
                awayScore = widgetMatchModel.awayScore.orEmpty().toIntOrNull(),
                matchProviderId = widgetMatchModel.matchProviderId.orEmpty(),
                homeTeamId = widgetMatchModel.homeTeamId.orEmpty(),
                awayTeamId = widgetMatchModel.awayTeamId.orEmpty(),
                awayTeamLogoUrl = "",
                homeTeamLogoUrl = "",
                competition = widgetMatchModel.competition.orEmpty(),
                week = widgetMatchModel.week.orEmpty(),
                stage = widgetMatchModel.stage.orEmpty(),
                stadium = widgetMatchModel.stadium.orEmpty()
            )
        }
}
