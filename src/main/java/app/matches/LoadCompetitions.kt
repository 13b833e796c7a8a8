/*
 * Loads season stage standings for each non-hidden competition and reduces them to a
 * HomeCalendarContent. Each fetch is tagged with its competition, and on error ActionCallback2
 * supplies a fallback value. The tagged results are merged and filtered to competitions whose
 * standings include the team, then combined with the captured matches.
 */
package app.matches

import app.callbacks.ActionCallback2
import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team
import app.home4.HomeCalendarContent
import app.loader.LoaderArguments
import app.loader.load
import soccer.standings.SoccerStandingStage

class LoadCompetitions(
    private val repository: SoccerDependencies,
    private val loadArguments: LoaderArguments,
    private val team: Team,
    private val standingsByCompetition: Map<Competition, List<MatchWithTicketEntity>>,
    private val matches: List<MatchWithTicketEntity>,
) : (List<Competition>) -> io.reactivex.Single<HomeCalendarContent> {
    override fun invoke(competitions: List<Competition>): io.reactivex.Single<HomeCalendarContent> {
        val filtered = ArrayList<Competition>()
        for (competition in competitions) {
            if (!competition.hidden) {
                filtered.add(competition)
            }
        }
        val singles = ArrayList<io.reactivex.Observable<Pair<Competition, SoccerStandingStage>>>(filtered.size)
        for (competition in filtered) {
            val standingsFlow = repository.soccerRepository.getSeasonStages(competition.stageId).load(loadArguments)
            val mapped = standingsFlow.map(StandingsToResult(competition))
            // onErrorReturn stops a single failed competition from failing the merged list.
            val observable = mapped.onErrorReturn(ActionCallback2(competition, 7)).toObservable()
            singles.add(observable)
        }
        // flatMap emits results as they arrive, so list order can differ from competition order;
        // toList emits once every source completes.
        val combined = io.reactivex.Observable.fromIterable(singles).flatMap { it }.toList()
        val filtered2 = combined.map(FilterMatchesByTeam(team))
        // CombineStandings gets the original competitions list, with hidden ones included.
        return filtered2.map(CombineStandings(competitions, standingsByCompetition, matches))
    }
}
