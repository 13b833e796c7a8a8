/*
 * Koin module for search, with the URL builder and content mapper as factories, the API service
 * and repository as singletons, and a parameterised result-mapper factory.
 */
package app.di10

import app.album.mapping.AlbumItemMapper
import app.feed.mapper.Callback
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.StateListener
import app.format.LocalizedDateFormatter
import app.newsui.SearchResultMapper
import app.ui.carousel.SeeMoreClickListener
import domain.SearchRepository
import video.mapping.VideoItemMapper
import mapping.ContentMapper
import org.koin.dsl.module
import com.jalleria.data.features.search.service.SearchApiService as SearchService
import search.data.SearchApiUrlBuilder

object DataModuleHolder {
    val module = module {
        factory<SearchApiUrlBuilder>(definition = WrapperFactory)
        factory<ContentMapper>(definition = ServiceAggregateFactory)
        single<SearchService>(definition = ApiServiceFactory)
        // Bound only as SearchRepository. The factory-made ContentMapper and SearchApiUrlBuilder
        // it receives are created once and held for its lifetime.
        single<SearchRepository>(definition = RepositoryDefinition2)
        // SearchViewModel's result sections: the view model passes itself as the cells' three listeners
        factory { (itemListener: StateListener, cardListener: SeeMoreClickListener, seeAllListener: Callback) ->
            val dates = LocalizedDateFormatter(get())
            // Listeners are taken by position, so callers must pass them in this order. Each call
            // shares one new LocalizedDateFormatter across the three item mappers.
            SearchResultMapper(
                itemListener, cardListener, seeAllListener, get(), get(),
                VideoItemMapper(dates, get(), false), ContentItemListMapper(dates, get()), AlbumItemMapper(dates, get())
            )
        }
    }
}
