package app.matches

import app.category.MatchWithTicketEntity
import app.competitions.Competition
import app.competitions.Team
import app.home4.HomeCalendarContent
import app.loader.LoaderArguments

/**
 * The calendar tab's content for the header's team: the standings of its competitions (LoadCompetitions), with the
 * results by competition and the calendar's matches the header loaded.
 */
class LoadCalendarContent(
    private val team: Team,
    private val dependencies: SoccerDependencies,
    private val results: Map<Competition, List<MatchWithTicketEntity>>,
    private val matches: List<MatchWithTicketEntity>,
) : (LoaderArguments) -> io.reactivex.Single<HomeCalendarContent> {
    override fun invoke(arguments: LoaderArguments): io.reactivex.Single<HomeCalendarContent> =
        LoadCompetitions(dependencies, arguments, team, results, matches)(team.competitions)
}
