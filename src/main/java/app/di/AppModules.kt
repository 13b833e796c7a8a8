/*
 * Builds a Koin module that registers the feed mappers, the news-list mappers and the date
 * formatter as factories. Each injection gets a new instance, with its constructor arguments
 * resolved from the graph.
 */
package app.di

import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.ContentItemMapper
import app.format.LocalizedDateFormatter
import app.news.mapping.MediumAndLargeNewsListMapper
import app.news.mapping.MediumNewsListMapper
import app.news.mapping.NewsListMapper
import org.koin.dsl.bind
import org.koin.dsl.module

object AppModules {
    val appModule = module {
        factory { ContentItemListMapper(get(), get()) }
        factory { ContentItemMapper(get(), get()) }
        // the news list's cells (NewsListFragment asks for a NewsListMapper)
        factory { MediumNewsListMapper(get(), get(), get()) } bind NewsListMapper::class
        // Registered only under its own type, so NewsListMapper requests resolve to
        // MediumNewsListMapper here.
        factory { MediumAndLargeNewsListMapper(get(), get(), get(), get()) }
        factory { LocalizedDateFormatter(get()) }
    }
}
