package soccer.matches

import app.competitions.Competition
import app.competitions.Team
import app.loader.LoaderArguments as LoadArguments
import app.loader.load
import app.matches.entities.Match

class CompetitionResultsLoader(
    val repositories: MatchesRepositories,
    val competitionInfo: Team,
) : Function1<LoadArguments, io.reactivex.Single<List<Pair<Competition, List<Match>>>>> {
    /**
     * Each request combines the team id with that competition's stageId. The pair keeps the
     * competition, so CalendarMapper can key the results by it.
     */
    override fun invoke(loadArguments: LoadArguments): io.reactivex.Single<List<Pair<Competition, List<Match>>>> {
        // One request per competition, in the team's order of its competitions (the calendar's tabs); failures of the
        // expected kind turn into an empty list
        return io.reactivex.Observable.fromIterable(competitionInfo.competitions.map { stageInfo ->
            repositories.soccerRepository.getMatches(competitionInfo.teamId, stageInfo.stageId).load(loadArguments).map(StageResultsWrapper(stageInfo)).toObservable().onErrorReturn(FailedResultsFallback(stageInfo))
        }).concatMap { it }.toList()
    }
}
