package peltavio.results

import match.Match
import network.ApiResult

object MatchListFilter : (ApiResult<List<Match>>) -> List<Match> {
    override fun invoke(result: ApiResult<List<Match>>): List<Match> {
        val matches = result.data
        val firstMatch = matches.firstOrNull()
        val teamName = firstMatch?.info?.teamRef?.name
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
