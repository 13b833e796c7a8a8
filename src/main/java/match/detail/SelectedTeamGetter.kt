/*
 * Wraps the stored competitionData team in a Single; the team must already be set, because the !!
 * throws otherwise.
 */
package match.detail

import loading.LoadArguments
import io.reactivex.Single

class SelectedTeamGetter(
    private val viewModel: MatchDetailViewModel
) : (LoadArguments) -> Any {
    override fun invoke(loadArguments: LoadArguments): Any {
        val selectedTeam = viewModel.competitionData!!
        return Single.just(selectedTeam)
    }
}
