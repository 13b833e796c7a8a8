/*
 * Stores the team that matches the view model's opta id as competitionData, even when none
 * matches, and then throws if that value is null.
 */
package match.detail

import app.competitions.Team

class SelectedTeamFinder(private val viewModel: MatchDetailViewModel) : (List<Team>) -> Team {
    override fun invoke(teams: List<Team>): Team {
        return teams.firstOrNull {
            it.optaId == viewModel.optaTeamId
        }.also {
            viewModel.competitionData = it
        }!!
    }
}
