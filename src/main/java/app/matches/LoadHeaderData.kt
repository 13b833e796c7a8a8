/*
 * Entry point of the header load: fetches the selected team's matches, picks current and previous
 * header matches with SelectForceMatches, then loads the current match's events through
 * LoadEventsForHeader.
 */
package app.matches

import app.competitions.Team
import app.loader.LoaderArguments
import app.loader.dataLoader
import app.loader.load
import soccer.matches.MatchesLoader

class LoadHeaderData(
    private val repository: SoccerDependencies,
    private val selectedTeam: Team,
    private val forceInfo: ForceInfo,
    private val teams: List<Team>,
) : (LoaderArguments) -> io.reactivex.Single<HeaderResponse> {
    override fun invoke(arguments: LoaderArguments): io.reactivex.Single<HeaderResponse> {
        val single = dataLoader(MatchesLoader(repository.getMatchesInteractor, selectedTeam))
            .load(arguments)

        val mapped = single.map(SelectForceMatches(repository, selectedTeam, forceInfo))
        // The same loader arguments are reused for the events request.
        return mapped.flatMap(LoadEventsForHeader(repository, arguments, selectedTeam, teams))
    }
}
