/*
 * Concatenates players in position order: goalkeepers, defenders, midfielders, then forwards.
 */
package match.detail

import app.competitions.StatsResponse

object TeamListFlattener : (StatsResponse) -> Any {
    override fun invoke(it: StatsResponse): Any {
        return it.goalkeepers + (it.defenders + (it.midfielders + it.forwards))
    }
}
