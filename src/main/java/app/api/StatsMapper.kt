/*
 * Turns a ranking response into a RankingEntity that maps five stat categories to lists of mapped
 * players, each found in the response under a fixed category name.
 */
package app.api

import kotlin.Pair
import ranking.TopPerformersResponse as RankingResponse
import soccer.matches.RankingEntity
import soccer.matches.StatCategory

class StatsMapper(val source: SoccerDataRepository) : (Pair<SportsInfo, RankingResponse>) -> RankingEntity? {
    override fun invoke(
        pair: Pair<SportsInfo, RankingResponse>
    ): RankingEntity {
        with(source.dispatcher) {
            // A null from lookup or findPlayers gives that category an empty list, so all five
            // keys are always present in the map.
            return RankingEntity(
                hashMapOf(
                  StatCategory.GOALS to (pair.second.lookup()?.findPlayers("Goals")?.map { it.map() } ?: emptyList()),
                  StatCategory.ASSIST to (pair.second.lookup()?.findPlayers("Assists")?.map { it.map() } ?: emptyList()),
                  StatCategory.MATCHES to (pair.second.lookup()?.findPlayers("TotalGames")?.map { it.map() } ?: emptyList()),
                  StatCategory.YELLOW_CARDS to (pair.second.lookup()?.findPlayers("YellowCards")?.map { it.map() } ?: emptyList()),
                  StatCategory.RED_CARDS to (pair.second.lookup()?.findPlayers("RedCards")?.map { it.map() } ?: emptyList())
                )
            )
        }
    }
}
