package teamselection

import app.competitions.Team

/** Told which team a teams spinner selected. */
fun interface OnTeamSelectListener {
    fun onTeamSelected(team: Team)
}
