/*
 * Starts the standings load from the team's own competitions, binding the given loader arguments
 * and passing the captured per-competition and flat matches to LoadCompetitions.
 */
package app.matches

import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team
import app.home4.HomeCalendarContent
import app.loader.LoaderArguments

class LoadMatchesForArguments(
    private val team: Team,
    private val repository: SoccerDependencies,
    private val standingsByCompetition: Map<Competition, List<MatchWithTicketEntity>>,
    private val matches: List<MatchWithTicketEntity>,
) : (LoaderArguments) -> io.reactivex.Single<HomeCalendarContent> {
    override fun invoke(arguments: LoaderArguments): io.reactivex.Single<HomeCalendarContent> {
        val single = io.reactivex.Single.just(team.competitions)
        // A new LoadCompetitions is built on each call so that call's arguments are used.
        return single.flatMap(LoadCompetitions(repository, arguments, team, standingsByCompetition, matches))
    }
}
