/*
 * After a failed team-logo load, marks that team NO_CACHE so the next loadTeamLogo call retries.
 */
package app.distribution.photos

class MarkTeamNoCacheHandler(private val repository: DistributionRepository, private val teamSlug: String) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
      repository.hasCachedData[teamSlug] = DistributionRepository.CacheState.NO_CACHE
    }
  }
