package app.errors

import Pf.q_2
import app.competitions.StatsResponse
import app.teams.SquadStats
import com.jalleria.teams.TeamsViewModel

class SquadStatsUpdater(
    private val viewModel: TeamsViewModel,
    private val teamId: String
) : (StatsResponse) -> Unit {
    override fun invoke(response: StatsResponse) {
        // Each response replaces the whole state. The role lists follow the order goalkeepers,
        // defenders, midfielders, forwards, others.
        with(viewModel) {
            uiState.value = SquadStats(
                teamId,
                q_2.f0(response.goalkeepers.map(::toPlayerDetails)),
                q_2.f0(response.defenders.map(::toPlayerDetails)),
                q_2.f0(response.midfielders.map(::toPlayerDetails)),
                q_2.f0(response.forwards.map(::toPlayerDetails)),
                q_2.f0(response.others.map(::toPlayerDetails)),
                response.image
            )
        }
    }
}
