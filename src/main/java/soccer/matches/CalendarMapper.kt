/*
 * Combines calendar entries with each competition's loaded matches into a MatchesResponse. A first
 * pass keeps only matches that have a calendar entry with the same id and copies that entry's
 * slug, images, button info, live audio and competition name onto them. A second pass rebuilds
 * each match's competition with a resolved display name. The grouped map keeps the competition
 * order of the input list, and the flat calendar list is sorted with CalendarMatchComparator.
 */
package soccer.matches

import app.category.CalendarMatchInfoEntity
import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team
import app.matches.entities.Match
import app.matches.entities.MatchInfo
import app.matches.entities.Competition as MatchCompetition

/**
 * Being a function type, an instance can be passed straight to Single.map, as MatchesLoader does.
 */
class CalendarMapper(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<Pair<List<CalendarMatchInfoEntity>, List<Pair<Competition, List<Match>>>>, MatchesResponse> {

    override fun invoke(loadedValues: Pair<List<CalendarMatchInfoEntity>, List<Pair<Competition, List<Match>>>>): MatchesResponse {
        val (calendarMatchInfos, matches) = loadedValues
        // toMap keeps the input order; if a competition appears twice, its later match list
        // replaces the earlier one.
        val matchesByCompetition = matches.toMap().mapValues { (_, matches) ->
            // Only matches that have calendar info are kept
            matches.mapNotNull { match ->
                val calendarInfo = calendarMatchInfos.find { it.matchProviderId == match.matchId }
                // When several calendar entries share an id, find returns the first one.
                calendarInfo?.let {
                    MatchWithTicketEntity(match, it.slug, it.imageBackground, it.buttonsVisibilityInfo, it.liveAudio, it.competitionName)
                }
            }
        }.mapValues { (competition, matches) ->
            matches.map {
                // Falls back to the configured competition name, or an empty one
                val competitionName = it.forgeCompetitionName ?: competitionInfo.competitions.find { stage -> stage.id == (it.match.matchInfo.competition?.id) }?.name.orEmpty()
                // Example: with forgeCompetitionName null, match competition id c1 and a team
                // competition c1 named League, the copy's competition is named League; a match
                // with no competition keeps a null one.
                MatchWithTicketEntity(
                    match = Match.copyMatch(
                        it.match,
                        matchInfo = MatchInfo.copyWithVenueAndScore(
                            it.match.matchInfo,
                            competition = it.match.matchInfo.competition?.let { c ->
                                MatchCompetition(c.id, competitionName, c.abbreviation, c.imageLogo, c.countryName, c.tournament)
                            }
                        )
                    ),
                    slug = it.slug,
                    imageBackground = it.imageBackground,
                    buttonsVisibilityInfo = it.buttonsVisibilityInfo,
                    liveAudioData = it.liveAudioData,
                    forgeCompetitionName = it.forgeCompetitionName,
                )
            }
        }

        // A match listed under two competitions appears twice in calendarMatches.
        return MatchesResponse(
            allMatchesByCompetition = matchesByCompetition,
            calendarMatches = matchesByCompetition.values.flatten().sortedWith(CalendarMatchComparator()).mapNotNull { matchWithTicketEntity ->
                matchWithTicketEntity.takeIf { calendarMatchInfos.find { it.matchProviderId == matchWithTicketEntity.match.matchId } != null }
            }
        )
    }
}
