/*
 * Koin definition lambda that gathers the feed mappers into a CellMapperConfig for a
 * caller-supplied HomeNewsView, plus a landscape flag computed from the scope's Context. Two
 * distinct ContentItemMapper types are requested, one from app.feed.ui and one from
 * app.feed.mapper imported as FeedItemMapper.
 */
package app.di11

import app.album.mapping.AlbumItemMapper
import android.content.Context
import app.feed.ui.CellMapperConfig
import app.feed.ui.ContentItemMapper
import app.feed.ui.HeaderUiMapper
import app.feed.mapper.ContentItemListMapper
import app.feed.mapper.ContentItemMapper as FeedItemMapper
import app.news3.HomeNewsView
import kotlin.jvm.internal.Lambda
import app.livedata.FragmentUtils
import app.news2.MediumNewsMapperHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class ReportViewModelFactory : Lambda<CellMapperConfig>(2), (Scope, DefinitionParameters) -> CellMapperConfig {
    override fun invoke(scope: Scope, params: DefinitionParameters): CellMapperConfig {
        // The HomeNewsView must be passed as the first definition parameter; it is cast without a
        // check.
        val view = params.get<Any?>(0) as HomeNewsView
        // Arguments are positional, so the two ContentItemMapper types must stay in these slots:
        // the feed.ui one second, the aliased feed.mapper one fourth.
        return CellMapperConfig(
            view,
            scope.get(ContentItemMapper::class, null, null) as ContentItemMapper,
            scope.get(ContentItemListMapper::class, null, null) as ContentItemListMapper,
            scope.get(FeedItemMapper::class, null, null) as FeedItemMapper,
            scope.get(MediumNewsMapperHolder::class, null, null) as MediumNewsMapperHolder,
            scope.get(HeaderUiMapper::class, null, null) as HeaderUiMapper,
            scope.get(AlbumItemMapper::class, null, null) as AlbumItemMapper,
            FragmentUtils.isLandscapeLayout(scope.get(Context::class, null, null) as Context)
        )
    }

    companion object {
        @JvmField
        val INSTANCE: ReportViewModelFactory = ReportViewModelFactory()
    }
}
