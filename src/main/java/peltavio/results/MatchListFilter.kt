package peltavio.results

import Pf.q_2
import match.Match
import network.ApiResult

object MatchListFilter : (ApiResult<List<Match>>) -> List<Match> {
    override fun invoke(result: ApiResult<List<Match>>): List<Match> {
        val matches = result.data
        val firstMatch = q_2.Q(matches)
        val teamName = firstMatch?.info?.teamRef?.name
        // Only the first match's team name decides. If it is present, matches sort by team name
        // and then date. Otherwise the list goes to q_2.b0.
        return if (!teamName.isNullOrEmpty()) {
            q_2.c0(
                compareBy(
                    MatchStatusTextSelector,
                    MatchDateSelector
                ), matches
            )
        } else {
            q_2.b0(matches)
        }
    }
}
