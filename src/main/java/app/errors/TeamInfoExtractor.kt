package app.errors

import app.cache.CacheResult
import app.competitions.Team

class TeamInfoExtractor : (CacheResult<Team>) -> Team {
    /**
     * Keeps only data and drops anything else the CacheResult carries.
     */
    override fun invoke(response: CacheResult<Team>): Team {
        return response.data
    }

    companion object {
        val instance = TeamInfoExtractor()
    }
}
