/*
 * Packs the players, the match and the loaded detail entity into a Triple, in that order.
 */
package match.detail

import category.MatchDetailEntity
import app.peltavio.MatchResponse

class PeltaVioStateMapper(
    private val matchResponse: MatchResponse
) : (MatchDetailEntity) -> Any {
    override fun invoke(it: MatchDetailEntity): Any {
        return Triple(matchResponse.players, matchResponse.match, it)
    }
}
