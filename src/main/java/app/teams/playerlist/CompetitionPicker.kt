package app.teams.playerlist

import app.ui.model.CompetitionUi

/** A competition was chosen in the team's competition list: its season stats are shown. */
interface CompetitionPicker {
    fun onCompetitionSelected(competition: CompetitionUi)

    /** The carousel's name for the pick (CompetitionsRecyclerView's competitionClickListener). */
    fun onClick(competition: CompetitionUi) = onCompetitionSelected(competition)
}
