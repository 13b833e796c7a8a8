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
) : (LoaderArguments) -> of.s_2<HomeCalendarContent> {
    override fun invoke(arguments: LoaderArguments): of.s_2<HomeCalendarContent> {
        // Starts from the team's own competitions; these arguments are reused for every standings
        // load.
        val single = of.s_2.c(team.competitions)
        return Cf.h_2(single, LoadCompetitions(repository, arguments, team, standingsByCompetition, matches))
    }
}
