/*
 * Serves photos and logo galleries from a source that has both a cache and an API side. Single
 * photos (cover, logo) come back as lazy data sources, and their fetch policy picks the cache or
 * the API endpoint. Galleries (competition logos, team logos) are pushed into BehaviorSubjects
 * instead. A load call starts one API request only while its CacheState allows it, and the handler
 * classes then set LOADED or reset to NO_CACHE. Callers get the subject at once and see an empty
 * PhotoGallery until data arrives.
 */
package app.distribution.photos

import app.mapper.PhotoMapper
import app.category.PhotoEntity
import app.category.PhotoGallery
import app.loader.LoaderArguments as FetchPolicy
import app.loader.dataLoader as createDataSource
import app.loader.map as mapData
import app.distribution.photos.UrlBuilder as DistributionApiUrlBuilder
import app.distribution.photos.UrlHelper.paginationParams
import app.distribution.photos.UrlHelper.tagSlugParams
import data.source.FetchStrategy
import data.source.SourcePair as DataSource
import app.network.withPolicy as execute
import io.reactivex.subjects.BehaviorSubject
import repositories.ConfigRepository
import repository.DualSourceRepository
import java.util.Collections
import java.util.HashMap

class DistributionRepository(
  val distributionService: DualSourceRepository,
  val photoMapper: PhotoMapper,
  val distributionApiUrlBuilder: DistributionApiUrlBuilder
) : ConfigRepository {

  /**
   * Per-team gallery subjects keyed by team slug; the get-or-create steps also lock on this map.
   */
  val dataSources: MutableMap<String, BehaviorSubject<PhotoGallery>> = Collections.synchronizedMap(HashMap())
  /**
   * Per-team load state keyed by team slug; a missing key is treated the same as NO_CACHE.
   */
  val hasCachedData: MutableMap<String, CacheState> = Collections.synchronizedMap(HashMap())

  enum class CacheState {
    LOADING, LOADED, NO_CACHE
  }

  /**
   * Gallery subject for competition logos; it starts empty so every new subscriber gets a value at
   * once.
   */
  val coverSource: BehaviorSubject<PhotoGallery> = BehaviorSubject.createDefault(PhotoGallery())
  /**
   * Load state for coverSource, set to LOADING here and moved on by OnLoadedHandler or
   * OnErrorHandler.
   */
  var state = CacheState.NO_CACHE

  /**
   * The URL is the base plus /<slug>-cover, so slug x gives .../x-cover; the policy then picks the
   * cache or API single, and its result is mapped to one entity.
   */
  override fun loadCover(slug: String): DataSource<PhotoEntity> =
    createDataSource { policy ->
      val url = "${distributionApiUrlBuilder.getLocalizedBaseUrl()}/$slug-cover"
      val cacheSingle = distributionService.cacheService.loadTokens(url)
      val apiSingle = distributionService.apiService.loadTokens(url)

      when (policy) {
        FetchPolicy.Cache -> cacheSingle
        FetchPolicy.Api -> apiSingle
      }.map(PhotoMapperReference2(photoMapper)::invoke)
    }

  /**
   * Requests only while state is NO_CACHE; LOADING or LOADED return coverSource straight away. It
   * fetches up to 100 logo-competition items from offset 0, and errors are swallowed once
   * doOnError has reset the state for a retry.
   */
  override fun loadCompetitionLogo(): BehaviorSubject<PhotoGallery> {
    if (state == CacheState.NO_CACHE) {
      state = CacheState.LOADING
      val url = distributionApiUrlBuilder.getLocalizedBaseUrl().appendQueryParams(tagSlugParams("logo-competition"))
                  .appendQueryParams(paginationParams(0, 100))

      distributionService
        .loadTokens(url)
        .mapData(PhotoListMapper(this))
        .execute(FetchStrategy.ONLY_API)
        .map(OnLoadedHandler(this)::invoke)
        .doOnError(OnErrorHandler(this)::invoke)
        .subscribe(IgnoreUnitHandler::invoke, IgnoreErrorHandler::invoke)
    }

    return coverSource
  }

  /**
   * Per-team version of the same scheme. The request carries the tags team-<slug> and logo-club,
   * so slug x gives team-x. TeamLogoPageLoader may add a second page, StoreTeamDataHandler
   * publishes the result, and MarkTeamNoCacheHandler resets the team on error.
   */
  override fun loadTeamLogo(teamSlug: String): BehaviorSubject<PhotoGallery> {
    if (hasCachedData[teamSlug] == null || hasCachedData[teamSlug] == CacheState.NO_CACHE) {
      hasCachedData[teamSlug] = CacheState.LOADING
      val url = distributionApiUrlBuilder.getLocalizedBaseUrl().appendQueryParams(tagSlugParams("team-$teamSlug"))
                  .appendQueryParams(tagSlugParams("logo-club"))
                  .appendQueryParams(paginationParams(0, 100))

      distributionService
        .loadTokens(url)
        .mapData(TeamPhotoListMapper(this))
        .execute(FetchStrategy.ONLY_API)
        .flatMap(TeamLogoPageLoader(this, teamSlug)::invoke)
        .map(IndexedLambdaAdapter(0, StoreTeamDataHandler(this, teamSlug)))
        .doOnError(MarkTeamNoCacheHandler(this, teamSlug)::invoke)
        .subscribe(IgnoreCacheStateHandler::invoke, IgnoreErrorHandler::invoke)
    }

    // StoreTeamDataHandler does its get-or-create under the same lock, so each slug ends up with
    // one subject instance that both sides share.
    synchronized(dataSources) {
      var p = dataSources[teamSlug]
      if (p == null) {
        p = BehaviorSubject.createDefault(PhotoGallery())
        dataSources[teamSlug] = p
      }

      return p
    }
  }

  /**
   * Like loadCover, but the slug is appended as a path segment and the mapping goes through
   * PhotoMapperReference.
   */
  override fun loadLogo(slug: String): DataSource<PhotoEntity> =
    createDataSource { policy ->
      val url = distributionApiUrlBuilder.getLocalizedBaseUrl().appendPathSegment(slug)
      val cacheSingle = distributionService.cacheService.loadTokens(url)
      val apiSingle = distributionService.apiService.loadTokens(url)

      when (policy) {
        FetchPolicy.Cache -> cacheSingle
        FetchPolicy.Api -> apiSingle
      }.map(PhotoMapperReference(photoMapper)::invoke)
    }
}
