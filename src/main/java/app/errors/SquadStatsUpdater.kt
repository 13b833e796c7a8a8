/*
 * Turns a stats response into the view model's SquadStats for one team, passing each of the five
 * position groups through toPlayerDetails and carrying the response image over.
 */
package app.errors

import app.competitions.StatsResponse
import app.teams.SquadStats
import com.jalleria.teams.TeamsViewModel

class SquadStatsUpdater(
    private val viewModel: TeamsViewModel,
    private val teamId: String
) : (StatsResponse) -> Unit {
    override fun invoke(response: StatsResponse) {
        with(viewModel) {
            // The team id comes from the constructor, not the response, so it names the team
            // chosen when the request started.
            squadStats.value = SquadStats(
                teamId,
                response.goalkeepers.map(::toPlayerDetails).toList(),
                response.defenders.map(::toPlayerDetails).toList(),
                response.midfielders.map(::toPlayerDetails).toList(),
                response.forwards.map(::toPlayerDetails).toList(),
                response.others.map(::toPlayerDetails).toList(),
                response.image
            )
        }
    }
}
