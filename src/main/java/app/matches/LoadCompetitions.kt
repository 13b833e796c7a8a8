package app.matches

import app.callbacks.ActionCallback2
import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team
import app.home4.HomeCalendarContent
import app.loader.LoaderArguments
import soccer.standings.SoccerStandingStage

class LoadCompetitions(
    private val repository: SoccerDependencies,
    private val loadArguments: LoaderArguments,
    private val team: Team,
    private val standingsByCompetition: Map<Competition, List<MatchWithTicketEntity>>,
    private val matches: List<MatchWithTicketEntity>,
) : (List<Competition>) -> of.s_2<HomeCalendarContent> {
    override fun invoke(competitions: List<Competition>): of.s_2<HomeCalendarContent> {
        // Hidden competitions get no standings request.
        val filtered = ArrayList<Competition>()
        for (competition in competitions) {
            if (!competition.hidden) {
                filtered.add(competition)
            }
        }
        val singles = ArrayList<of.m_2<Pair<Competition, SoccerStandingStage>>>(filtered.size)
        for (competition in filtered) {
            // One standings load per visible competition, all sharing the same loader arguments.
            val standingsFlow = repository.soccerRepository.standingsFor(competition.slug).load(loadArguments)
            val mapped = Cf.k_2(standingsFlow, StandingsToResult(competition))
            // Each request carries its own competition and the value 7.
            val observable = Cf.m_2(mapped, ActionCallback2(competition, 7), null).g()
            singles.add(observable)
        }
        val combined = of.m_2.l(singles).k(vf.a_2.a).q()
        val filtered2 = Cf.k_2(combined, FilterMatchesByTeam(team))
        // CombineStandings gets the unfiltered list, not the visible subset.
        return Cf.k_2(filtered2, CombineStandings(competitions, standingsByCompetition, matches))
    }
}
