/*
 * Resets the competition-logo state to NO_CACHE after a failure, so a later call retries.
 */
package app.distribution.photos

class OnErrorHandler(private val repository: DistributionRepository) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
      repository.state = DistributionRepository.CacheState.NO_CACHE
    }
  }
