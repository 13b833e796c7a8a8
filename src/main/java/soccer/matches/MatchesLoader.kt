package soccer.matches

import app.competitions.Team
import app.loading.LoadArguments
import app.loading.createLoader

class MatchesLoader(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<LoadArguments, of.s_2<MatchesResponse>> {
    override fun invoke(loadArguments: LoadArguments): of.s_2<MatchesResponse> {
        // Calendar infos come from the distribution repository, keyed by the team's
        // distributionId. Results are loaded per competition through CompetitionResultsLoader.
        val calendarMatchInfos = repositories.distributionRepository.getCalendarMatchInfos(competitionInfo.distributionId).load(loadArguments)
        val competitionResults = createLoader(CompetitionResultsLoader(repositories, competitionInfo)).load(loadArguments)
        // Both results are zipped into a pair and then mapped to the response
        return Cf.k_2(
            of.s_2.h(calendarMatchInfos, competitionResults, Kf.c_2.a),
            CalendarMapper(repositories, competitionInfo)
        )
    }
}
