package soccer.matches

import app.competitions.Team
import app.loading.LoadArguments
import app.loading.createLoader

class MatchesLoader(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<LoadArguments, io.reactivex.Single<MatchesResponse>> {
    override fun invoke(loadArguments: LoadArguments): io.reactivex.Single<MatchesResponse> {
        // Calendar infos come from the distribution repository, keyed by the team's
        // distributionId. Results are loaded per competition through CompetitionResultsLoader.
        val calendarMatchInfos = repositories.distributionRepository.getCalendarMatchInfos(competitionInfo.distributionId).load(loadArguments)
        val competitionResults = createLoader(CompetitionResultsLoader(repositories, competitionInfo)).load(loadArguments)
        // Both results are zipped into a pair and then mapped to the response
        return io.reactivex.rxkotlin.Singles.zip(calendarMatchInfos, competitionResults).map(CalendarMapper(repositories, competitionInfo))
    }
}
