/*
 * Reacts to a competition pick by reloading the teams fragment's stats for its current item and
 * the chosen competition's entity id.
 */
package app.errors

import app.teams.playerlist.CompetitionPicker
import app.ui.model.CompetitionUi
import com.jalleria.teams.TeamsFragment

class CompetitionSelectionListener(
    private val fragment: TeamsFragment
) : CompetitionPicker {
    override fun onCompetitionSelected(competition: CompetitionUi) {
        fragment.setupStats(fragment.currentItem, competition.entity.id)
    }
}
