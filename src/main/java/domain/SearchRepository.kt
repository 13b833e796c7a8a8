/*
 * Declares the searches a screen can run. The query searches and the paged searches, which take an
 * Int before the query, each return one RxJava Single of entities; the two landing-page calls take
 * no query and return a SourcePair instead.
 */
package domain

import app.category.AlbumEntity
import app.category.NewsItem
import app.category.SearchInitialEntity
import com.jalleria.core.repositories.distribution.entities.StoryEntity
import com.jalleria.core.repositories.distribution.entities.VideoEntity
import data.source.SourcePair
import io.reactivex.Single

/** Search over the content API (search.data.SearchRepositoryImpl); the limit comes first, then the query. */
interface SearchRepository {
    fun search(query: String): Single<List<NewsItem>>

    /**
     * Takes no user text, so the landing content can load before anything is typed.
     */
    fun searchLandingPage(): SourcePair<List<SearchInitialEntity>>

    fun searchStadiumLandingPage(): SourcePair<List<SearchInitialEntity>>

    /**
     * searchMixed, searchResults and search all yield NewsItem lists; the Int is handed on as
     * given, with no range fixed here.
     */
    fun searchMixed(from: Int, query: String): Single<List<NewsItem>>

    fun searchVideos(from: Int, query: String): Single<List<VideoEntity>>

    fun searchAlbums(from: Int, query: String): Single<List<AlbumEntity>>

    fun searchResults(from: Int, query: String): Single<List<NewsItem>>

    fun searchStories(from: Int, query: String): Single<List<StoryEntity>>
}
