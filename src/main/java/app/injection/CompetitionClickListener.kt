package app.injection

/** A competition tab of the home calendar's competitions cell: its calendar (the last results' see-more) or its standings (the table's see-more). */
interface CompetitionClickListener {
    fun onCompetitionClick(competitionId: String)

    fun onCompetitionSelected(competitionId: String)
}
