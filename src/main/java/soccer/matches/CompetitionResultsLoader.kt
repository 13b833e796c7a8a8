package soccer.matches

import app.competitions.Competition
import app.competitions.Team
import app.loading.LoadArguments
import app.match.Match

class CompetitionResultsLoader(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<LoadArguments, of.s_2<List<Pair<Competition, List<Match>>>>> {
    /**
     * Each request combines the team id with that competition's stageId. The pair keeps the
     * competition, so CalendarMapper can key the results by it.
     */
    override fun invoke(loadArguments: LoadArguments): of.s_2<List<Pair<Competition, List<Match>>>> {
        // One request per competition; failures of the expected kind turn into an empty list
        return of.m_2.l(competitionInfo.competitions.map { stageInfo ->
            Bf.A_2(
                Cf.k_2(
                    repositories.soccerRepository.getMatches(competitionInfo.teamId, stageInfo.stageId).load(loadArguments),
                    StageResultsWrapper(stageInfo)
                ).g(),
                FailedResultsFallback(stageInfo)
            )
        }).k(vf.a_2.a).q()
    }
}
