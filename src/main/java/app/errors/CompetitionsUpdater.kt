/*
 * Replaces the view model's competitions with one CompetitionUi per competition of the team, each
 * with its icon from competitionIcons and a false flag; a null team or null list gives an empty
 * list.
 */
package app.errors

import app.competitions.Team
import app.ui.model.CompetitionUi
import com.jalleria.teams.TeamsViewModel

class CompetitionsUpdater(
    private val viewModel: TeamsViewModel
) : (Team?) -> Unit {
    override fun invoke(team: Team?) {
        viewModel.competitions.value = team?.competitions
            ?.map { entity -> CompetitionUi(viewModel.competitionIcons.value.getCompetitionIcon(entity), false, entity) }
            ?: emptyList()
    }
}
