package match.detail

import loading.LoadArguments
import singles.SingleSource

class SelectedTeamGetter(
    private val viewModel: MatchDetailViewModel
) : (LoadArguments) -> Any {
    override fun invoke(loadArguments: LoadArguments): Any {
        // This is only chosen when competitionData was non-null, and it throws if the value is
        // null at invoke time.
        val selectedTeam = viewModel.competitionData!!
        return SingleSource.just(selectedTeam)
    }
}
