/*
 * Second step of the header load: takes the chosen header matches, the raw matches response and
 * the match list. It loads events for the current match and builds a HeaderResponse. Loading is
 * skipped before kick-off, and a failure becomes an empty list, so the header still emits.
 */
package app.matches

import app.category.MatchEvent
import app.category.MatchWithTicketEntity
import app.competitions.Team
import app.loader.LoaderArguments
import app.loader.load
import app.matches.entities.MatchState
import soccer.matches.MatchesResponse

class LoadEventsForHeader(
    private val repository: SoccerDependencies,
    private val loaderArguments: LoaderArguments,
    private val selectedTeam: Team,
    private val teams: List<Team>,
) : (Triple<HeaderMatches, MatchesResponse, List<MatchWithTicketEntity>>) -> io.reactivex.Single<HeaderResponse> {
    override fun invoke(triple: Triple<HeaderMatches, MatchesResponse, List<MatchWithTicketEntity>>): io.reactivex.Single<HeaderResponse> {
        val header = triple.first
        val response = triple.second
        val matches = triple.third
        val currentMatch = header.currentMatch
        // Only PRE_MATCH skips loading; any other state fetches events.
        val matchStateIsPre = currentMatch.match.state == MatchState.PRE_MATCH
        // Matches that have not started yet have no events to load
        val eventsSingle: io.reactivex.Single<List<MatchEvent>> = if (matchStateIsPre) {
            io.reactivex.Single.just(emptyList<MatchEvent>())
        } else {
            // Events are requested by the entity's id, while the state comes from its nested
            // match.
            val eventsLoader = repository.distributionRepository.getMatchEvents(currentMatch.id)
            val eventsMapped = eventsLoader.load(loaderArguments)
            eventsMapped.onErrorReturnItem(emptyList<MatchEvent>())
        }
        // BuildHeaderResponse passes the triple's parts through unchanged and adds the events.
        return eventsSingle.map(BuildHeaderResponse(matches, response, selectedTeam, teams, header))
    }
}
