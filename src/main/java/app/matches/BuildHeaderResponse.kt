/*
 * Lets an events Single be mapped directly into a HeaderResponse: the matches, response, selected
 * team, teams and header matches are fixed at construction, and only the events change per call.
 */
package app.matches

import app.category.MatchEvent
import app.category.MatchWithTicketEntity
import app.competitions.Team
import soccer.matches.MatchesResponse

class BuildHeaderResponse(
    private val matches: List<MatchWithTicketEntity>,
    private val matchesResponse: MatchesResponse,
    private val selectedTeam: Team,
    private val teams: List<Team>,
    private val headerMatches: HeaderMatches,
) : (List<MatchEvent>) -> HeaderResponse {
    /**
     * results is the response's visibleMatchesByCompetition: each competition's played and live matches, latest first.
     */
    override fun invoke(events: List<MatchEvent>): HeaderResponse {
        // Arguments follow HeaderResponse's constructor order, so currentMatch fills currentMatch
        // and previousMatch fills lastMatch.
        return HeaderResponse(
            matches,
            matchesResponse.visibleMatchesByCompetition,
            selectedTeam,
            teams,
            headerMatches.currentMatch,
            headerMatches.previousMatch,
            events,
        )
    }
}
