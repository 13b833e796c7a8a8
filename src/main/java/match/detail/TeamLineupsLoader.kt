/*
 * For a resolved team, starts loading its players by team id, flattens the position groups into
 * one list, and maps the result together with the team into a TeamsResponse.
 */
package match.detail

import loading.LoadArguments
import loading.SingleFactory
import singleops.MappedSingle
import app.competitions.Team

class TeamLineupsLoader(
    private val viewModel: MatchDetailViewModel,
    private val loadArguments: LoadArguments
) : (Team) -> Any {
    override fun invoke(team: Team): Any {
        val loadPlayers = SingleFactory
            .map(
                viewModel.contentRepositoryLazy.value.loadPlayer(team.id ?: ""),
                TeamListFlattener
            )
            .execute(loadArguments)
        return MappedSingle(loadPlayers, TeamPlayersMapper(team))
    }
}
