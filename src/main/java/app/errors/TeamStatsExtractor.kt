package app.errors

import app.cache.CacheResult
import app.competitions.StatsResponse

class TeamStatsExtractor : (CacheResult<StatsResponse>) -> StatsResponse {
    /**
     * Keeps only data. The class holds no state, so the shared instance is reused.
     */
    override fun invoke(response: CacheResult<StatsResponse>): StatsResponse {
        return response.data
    }

    companion object {
        val instance = TeamStatsExtractor()
    }
}
