/*
 * Builds the combined load for the match detail screen by zipping two chains on the computation
 * scheduler: the selected team followed by its lineup, and the cached calendar match found by slug
 * followed by the full match.
 */
package match.detail

import combiners.ComputationScheduler
import loading.LoadArguments
import loading.SingleFactory
import singleops.MappedSingleOp
import singles.SingleSource

class PeltaVioDataLoader(
    private val viewModel: MatchDetailViewModel
) : (LoadArguments) -> Any {
    override fun invoke(arguments: LoadArguments): Any {
        // Teams are fetched only when competitionData is null; SelectedTeamFinder then picks one
        // by opta id and stores it for later calls.
        val loadTeamUseCase = if (viewModel.competitionData == null) {
            SingleFactory.map(
                viewModel.contentRepositoryLazy.value.loadAllTeams(),
                SelectedTeamFinder(viewModel)
            )
        } else SingleFactory.from(
            SelectedTeamGetter(viewModel)
        )
        val loadLineupUseCase = MappedSingleOp(
            loadTeamUseCase.execute(arguments),
            TeamLineupsLoader(viewModel, arguments)
        )
        val loadMatchCacheUseCase =
            viewModel.matchCacheLazy.value.getCalendarMatch(viewModel.matchSlug).execute(arguments)
        val loadCalendarMatchUseCase = MappedSingleOp(
            loadMatchCacheUseCase,
            CalendarMatchLoader(viewModel, arguments)
        )
        return SingleSource.zip(loadLineupUseCase, loadCalendarMatchUseCase, ComputationScheduler)
    }
}
