/*
 * Turns a successful load of a teams response paired with a match-and-ticket entity into one
 * MatchResponse.
 */
package match.detail

import app.category.MatchWithTicketEntity
import loading.LoadResult
import app.peltavio.MatchResponse
import app.peltavio.TeamsResponse

object MatchDataPairMapper : (LoadResult<Pair<TeamsResponse, MatchWithTicketEntity>>) -> Any {
    override fun invoke(receivedUIModel: LoadResult<Pair<TeamsResponse, MatchWithTicketEntity>>): Any {
        val pair = receivedUIModel.data
        // Argument order is the match entity first, then the team and its players from the teams
        // response.
        return MatchResponse(
            pair.second,
            pair.first.team,
            pair.first.players
        )
    }
}
