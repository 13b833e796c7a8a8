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
     * results is the response's allMatchesByCompetition, passed through unchanged.
     */
    override fun invoke(events: List<MatchEvent>): HeaderResponse {
        return HeaderResponse(
            matches,
            matchesResponse.allMatchesByCompetition,
            selectedTeam,
            teams,
            headerMatches.currentMatch,
            headerMatches.previousMatch,
            events,
        )
    }
}
