/*
 * Adds a second page of team logos when needed. A first page of exactly 100 photos, the page size,
 * triggers one more API request at offset 100 with the same tags. The two pages are then merged
 * with the second page's photos first. A shorter page passes through unchanged, so at most two
 * pages, 200 photos, are requested.
 */
package app.distribution.photos

import app.category.PhotoEntity
import datasource.DataResult
import data.source.FetchStrategy
import app.distribution.photos.UrlHelper.paginationParams
import app.distribution.photos.UrlHelper.tagSlugParams
import app.network.withPolicy as execute
import app.loader.map as mapData
import io.reactivex.Observable

class TeamLogoPageLoader(private val repository: DistributionRepository, private val teamSlug: String) : Function1<DataResult<List<PhotoEntity>>, Observable<DataResult<List<PhotoEntity>>>> {

    override fun invoke(response: DataResult<List<PhotoEntity>>): Observable<DataResult<List<PhotoEntity>>> =
      // A full first page means a second page may follow
      if (response.data.size == 100) {
        // These are the same tags as the first request, with the offset moved from 0 to 100.
        val nextUrl = repository.distributionApiUrlBuilder.getLocalizedBaseUrl().appendQueryParams(tagSlugParams("team-$teamSlug"))
                        .appendQueryParams(tagSlugParams("logo-club"))
                        .appendQueryParams(paginationParams(100, 100))

        repository.distributionService
          .loadTokens(nextUrl)
          .mapData(ClubPhotoListMapper(repository))
          .execute(FetchStrategy.ONLY_API)
          .map(MergeListsHandler(response)::invoke)
      } else {
        // For example, 37 photos means no further request, and the response is emitted as it came.
        Observable.just(response)
      }
  }
