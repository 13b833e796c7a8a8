package services.pair

/**
 * Holds the cache service and the API service.
 *
 * @property cache Cache-backed service
 * @property api API-backed service
 */
class ServicePair(val cache: PairApi, val api: PairApi)
