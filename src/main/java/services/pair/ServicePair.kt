package services.pair

/**
 * Holds the cache service and the API service.
 *
 * @property cacheService Cache-backed service
 * @property apiService API-backed service
 */
class ServicePair(val cacheService: ServiceEndpoint, val apiService: ServiceEndpoint)
