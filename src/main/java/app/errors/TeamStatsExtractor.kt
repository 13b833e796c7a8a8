/*
 * Returns the StatsResponse it is given unchanged; the one shared instance is what
 * TeamSpinnerListener passes to map.
 */
package app.errors

import app.competitions.StatsResponse

class TeamStatsExtractor : (StatsResponse) -> StatsResponse {
    override fun invoke(response: StatsResponse): StatsResponse {
        return response
    }

    companion object {
        val instance = TeamStatsExtractor()
    }
}
