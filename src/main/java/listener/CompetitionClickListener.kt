package listener

import app.ui.model.CompetitionUi

/** A competition picked in the teams screen's competitions carousel (CompetitionsRecyclerView). */
fun interface CompetitionClickListener {
    fun onClick(competition: CompetitionUi)
}
