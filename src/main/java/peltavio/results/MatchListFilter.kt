package peltavio.results

import app.matches.entities.Match

object MatchListFilter : (List<Match>) -> List<Match> {
    override fun invoke(result: List<Match>): List<Match> {
        val matches = result
        val firstMatch = matches.firstOrNull()
        val teamName = firstMatch?.matchInfo?.series?.name
        // Only the first match's team name decides. If it is present, matches sort by team name
        // and then date. Otherwise the list is reversed.
        return if (!teamName.isNullOrEmpty()) {
            matches.sortedWith(
                compareBy(
                    MatchStatusTextSelector,
                    MatchDateSelector
                )
            )
        } else {
            matches.reversed()
        }
    }
}
