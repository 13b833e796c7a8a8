package app.injection

/** A competition tab of the home calendar's competitions cell: its details asked for, or the tab picked. */
interface CompetitionClickListener {
    fun onCompetitionClick(competitionId: String)

    fun onCompetitionSelected(competitionId: String)
}
