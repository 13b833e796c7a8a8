/*
 * Last step of the standings load: joins the standings map produced upstream with the
 * competitions, each competition's sorted match list, and the flat match list.
 */
package app.matches

import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.home4.HomeCalendarContent
import soccer.standings.SoccerStandingStage
import soccer.matches.BadgeIcon

class CombineStandings(
    private val competitions: List<Competition>,
    private val standingsByCompetition: Map<Competition, List<MatchWithTicketEntity>>,
    private val matches: List<MatchWithTicketEntity>,
) : (Map<Competition, SoccerStandingStage>) -> HomeCalendarContent {
    override fun invoke(standingsMap: Map<Competition, SoccerStandingStage>): HomeCalendarContent {
        // sortedWith returns a new sorted list for each competition and keeps every key.
        val mappedStandings = standingsByCompetition.mapValues { entry -> entry.value.sortedWith(BadgeIcon()) }
        return HomeCalendarContent(competitions, standingsMap, mappedStandings, matches)
    }
}
