/*
 * Discards the previous cache state that the team-logo chain emits at its end.
 */
package app.distribution.photos

object IgnoreCacheStateHandler : Function1<DistributionRepository.CacheState?, Unit> {

    override fun invoke(it: DistributionRepository.CacheState?) = Unit
  }
