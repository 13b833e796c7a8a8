/*
 * Loads a team's calendar entries and its per-competition results, then maps the pair into a
 * MatchesResponse.
 */
package soccer.matches

import app.competitions.Team
import app.loader.LoaderArguments as LoadArguments
import app.loader.load

class MatchesLoader(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<LoadArguments, io.reactivex.Single<MatchesResponse>> {
    override fun invoke(loadArguments: LoadArguments): io.reactivex.Single<MatchesResponse> {
        // Singles.zip below emits only after both sources succeed, and it fails as soon as either
        // one fails.
        val calendarMatchInfos = repositories.distributionRepository.getTeamMatches(competitionInfo.distributionId).load(loadArguments)
        val competitionResults = CompetitionResultsLoader(repositories, competitionInfo)(loadArguments)
        // Both results are zipped into a pair and then mapped to the response
        return io.reactivex.rxkotlin.Singles.zip(calendarMatchInfos, competitionResults).map(CalendarMapper(repositories, competitionInfo))
    }
}
