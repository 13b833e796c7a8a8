/*
 * Implements the search repository by filling configured search URL templates with the user's
 * query, calling the search service and mapping its results into UI entities. Each query method
 * puts the encoded query in place of "{query}" via encodeQuery, passes an optional from offset,
 * and runs the results through toUtcTimestamps before handing them to a mapper. The landing-page
 * methods instead read promos under a localized slug from both the cache and the live distribution
 * API, and turn each promo's call-to-action link into a SearchInitialEntity. URL templates are
 * read through searchApiUrlBuilder's configProvider.
 */
package search.data

import app.category.NewsItem
import app.category.SearchInitialEntity
import app.config2.ConfigProvider
import app.config2.DestinationType
import app.distribution.photos.UrlBuilder
import app.mapper.AlbumMapper
import app.mapper.StoryMapper
import app.mapper.VideoMapper
import app.model4.AlbumModel
import app.model4.ContentItem
import app.model4.ResponseModel
import app.model4.StoryModel
import app.model4.VideoModel
import mapping.ContentMapper
import io.reactivex.Single
import repository.DualSourceRepository
import app.loader.map as mapBoth
import app.model4.ContentItem2
import com.jalleria.core.repositories.distribution.entities.StoryEntity as StoryModelUI
import com.jalleria.core.repositories.distribution.entities.VideoEntity as VideoModelUI
import app.category.AlbumEntity as AlbumModelUI
import com.jalleria.data.features.search.service.SearchApiService as SearchService
import data.source.SourcePair as DualSource
import domain.SearchRepository
import translation.model.Vocabulary
import java.net.URLEncoder

class SearchRepositoryImpl
constructor(
        private val searchService: SearchService,
        private val searchMapper: ContentMapper,
        private val storyMapper: StoryMapper,
        private val videoMapper: VideoMapper,
        private val albumMapper: AlbumMapper,
        private val searchApiUrlBuilder: SearchApiUrlBuilder,
        private val distributionApiUrlBuilder: UrlBuilder,
        private val distributionApiService: DualSourceRepository,
        private val configProvider: ConfigProvider,
        private val vocabulary: Vocabulary
) : SearchRepository {

    // Searches with the searchAll template and a null from, so the service gets no offset; any
    // result that searchMapper maps to null is dropped by mapNotNull rather than failing the
    // Single.
    override fun search(query: String): Single<List<NewsItem>> {
        // Every "{query}" in the template is replaced with the URL-encoded query.
        val url = searchApiUrlBuilder.configProvider.config.search.searchAll.replace("{query}", encodeQuery(query))
        // Before mapping, a content date such as "12:30:00" becomes "12:30:00Z", a date already
        // ending in Z or a null date is left as it is, and items that are not stories, videos or
        // albums become null entries in the same positions.
        return searchService.search(url, null)
                .map { it -> toUtcTimestamps(it.results).mapNotNull { searchMapper.mapItem(it) } }
    }

    // Builds the search landing tiles from the promos under a localized slug, with mapBoth
    // applying the same conversion to the cached and the live response. The tag is the vocabulary
    // entry keyed by the link's display text plus "Search", so "Goals" looks up "GoalsSearch" and
    // a missing text looks up just "Search".
    override fun searchLandingPage(): DualSource<List<SearchInitialEntity>> {

        val slugUrl = distributionApiUrlBuilder.getLocalizedSlugUrl("search-landing-page")

        // Same slug requested from both sources of the distribution API
        return DualSource(distributionApiService.cacheService.getPromos(slugUrl), distributionApiService.apiService.getPromos(slugUrl)).mapBoth { responseModel: ResponseModel<ContentItem2> ->
            responseModel.items?.map { item ->
                SearchInitialEntity(
                        title = item.fields?.callToAction1Link?.displayText ?: "",
                        tag = vocabulary.lookup("${item.fields?.callToAction1Link?.displayText ?: ""}Search").standardText,
                        slug = item.slug ?: "",
                        url = item.fields?.callToAction1Link?.url ?: "",
                        destinationType = when(item.fields?.callToAction1Link?.accessibleText) {
                            "webview" -> DestinationType.INTERNAL_WEB
                            // A link without accessibleText opens in the app, the same as
                            // "native"; any other unknown value gives a null destinationType, and
                            // a response with no items gives an empty list.
                            null -> DestinationType.APP
                            "blank" -> DestinationType.EXTERNAL_WEB
                            "native" -> DestinationType.APP
                            else -> null
                        }
                )
            } ?: emptyList()
        }

    }


    // Uses the same conversion as searchLandingPage but for the stadium landing slug; the mapping
    // is written out twice, so a change to one does not reach the other.
    override fun searchStadiumLandingPage(): DualSource<List<SearchInitialEntity>> {
        val slugUrl = distributionApiUrlBuilder.getLocalizedSlugUrl("search-stadium-landing-page")

        return DualSource(distributionApiService.cacheService.getPromos(slugUrl), distributionApiService.apiService.getPromos(slugUrl)).mapBoth { responseModel: ResponseModel<ContentItem2> ->
            responseModel.items?.map { item ->
                SearchInitialEntity(
                        title = item.fields?.callToAction1Link?.displayText ?: "",
                        tag = vocabulary.lookup("${item.fields?.callToAction1Link?.displayText ?: ""}Search").standardText,
                        slug = item.slug ?: "",
                        url = item.fields?.callToAction1Link?.url ?: "",
                        destinationType = when(item.fields?.callToAction1Link?.accessibleText) {
                            "webview" -> DestinationType.INTERNAL_WEB
                            null -> DestinationType.APP
                            "blank" -> DestinationType.EXTERNAL_WEB
                            "native" -> DestinationType.APP
                            else -> null
                        }
                )
            } ?: emptyList()
        }
    }

    // Albums and stories are requested with the same from offset. The two results are combined by
    // Single.h before mapping.
    override fun searchMixed(from: Int, query: String): Single<List<NewsItem>> {
        // Albums and stories each use their own template, but both get the same encoded query and
        // offset.
        val url1 = searchApiUrlBuilder.configProvider.config.search.searchAlbums.replace("{query}", encodeQuery(query))
        val albums = searchService.search(url1, from)

        val url2 = searchApiUrlBuilder.configProvider.config.search.searchStories.replace("{query}", encodeQuery(query))
        // Single.zip emits only once both requests succeed and errors if either one fails. The
        // merged list then goes through date normalization and mapNotNull as a single list.
        val stories = searchService.search(url2, from)

        // The stories come first, then the albums
        return Single.zip(albums, stories) { galleries, found -> found.results + galleries.results }
                .map { it -> toUtcTimestamps(it).mapNotNull { searchMapper.mapItem(it) } }
    }

    // Expects every result to be a VideoModel. Any other item, including one that toUtcTimestamps
    // turned into null, fails the cast, so the Single ends in an error instead of skipping that
    // item.
    override fun searchVideos(from: Int, query: String): Single<List<VideoModelUI>> {
        val url = searchApiUrlBuilder.configProvider.config.search.searchVideos.replace("{query}", encodeQuery(query))
        return searchService.search(url, from)
                .map { it -> toUtcTimestamps(it.results).map { videoMapper.map(it as VideoModel) } }
    }

    // Same rule as searchVideos: each result must be an AlbumModel, or the Single errors.
    override fun searchAlbums(from: Int, query: String): Single<List<AlbumModelUI>> {
        val url = searchApiUrlBuilder.configProvider.config.search.searchAlbums.replace("{query}", encodeQuery(query))
        return searchService.search(url, from)
                .map { it -> toUtcTimestamps(it.results).map { albumMapper.mapAlbum(it as AlbumModel) } }
    }

    // Queries the video template but maps through searchMapper with mapNotNull. Results come out
    // as NewsItem, and items the mapper cannot handle are dropped instead of failing.
    override fun searchResults(from: Int, query: String): Single<List<NewsItem>> {
        val url = searchApiUrlBuilder.configProvider.config.search.searchVideos.replace("{query}", encodeQuery(query))
        return searchService.search(url, from)
                .map { it -> toUtcTimestamps(it.results).mapNotNull { searchMapper.mapItem(it) } }
    }

    // Each result must be a StoryModel; any other or null item makes the cast fail and the Single
    // error.
    override fun searchStories(from: Int, query: String): Single<List<StoryModelUI>> {
        val url = searchApiUrlBuilder.configProvider.config.search.searchStories.replace("{query}", encodeQuery(query))
        return searchService.search(url, from)
                .map { it -> toUtcTimestamps(it.results).map { storyMapper.map(it as StoryModel) } }
    }

    // URLEncoder applies form encoding and turns spaces into "+"; replacing those gives "%20", so
    // "red card" becomes "red%20card". A literal plus in the query is already encoded as "%2B", so
    // the replace does not touch it.
    private fun encodeQuery(query: String): String =
            URLEncoder.encode(query, "UTF-8").replace("+", "%20")

    // Appends the UTC marker to content dates lacking it; unsupported item types become null
    private fun toUtcTimestamps(items: List<ContentItem>): List<ContentItem?> =
            items.map { item ->
                when (item) {
                    is StoryModel -> item.contentDate?.let { timestamp ->
                        if (!timestamp.endsWith("Z")) item.withContentDate("${timestamp}Z") else item
                    } ?: item
                    is VideoModel -> item.contentDate?.let { timestamp ->
                        if (!timestamp.endsWith("Z")) item.withContentDate("${timestamp}Z") else item
                    } ?: item
                    is AlbumModel -> item.contentDate?.let { timestamp ->
                        if (!timestamp.endsWith("Z")) item.withContentDate("${timestamp}Z") else item
                    } ?: item
                    else -> null
                }
            }
}
