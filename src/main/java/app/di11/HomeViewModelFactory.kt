/*
 * Koin definition lambda that builds MatchListDependencies from a caller-supplied HomeParams,
 * several scope lookups, the StandingsMapper object, a landscape flag from resources and the
 * Android Context. The HomeMatchMapper it requests is the type DetailViewModelFactory builds, so
 * that must resolve in the same scope.
 */
package app.di11

import android.app.Application
import org.koin.android.ext.koin.androidContext
import app.config2.ConfigProvider
import app.config2.ExactTime
import kotlin.jvm.internal.Lambda
import app.locale.LocaleManager
import app.match.MatchItemMapper
import app.match.detail.HomeParams
import app.home3.HomeMatchMapper
import app.home3.MatchListDependencies
import app.standings.StandingsMapper
import app.telemetry.ResourceProvider
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.jalleria.R

class HomeViewModelFactory : Lambda<MatchListDependencies>(2), (Scope, DefinitionParameters) -> MatchListDependencies {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchListDependencies {
        // The caller must pass a HomeParams as the first definition parameter; any other type at
        // index 0 makes this cast throw ClassCastException.
        val homeParams = params.get<Any?>(0) as HomeParams
        // StandingsMapper is passed as an object reference rather than resolved, and
        // scope.androidContext() fetches the Context registered through Koin's Android setup.
        return MatchListDependencies(
            scope.get(ConfigProvider::class, null, null) as ConfigProvider,
            scope.get(ResourceProvider::class, null, null) as ResourceProvider,
            scope.get(MatchItemMapper::class, null, null) as MatchItemMapper,
            StandingsMapper,
            homeParams,
            scope.get(Vocabulary::class, null, null) as Vocabulary,
            (scope.get(Application::class, null, null) as Application).resources.getBoolean(R.bool.isLandscapeLayout),
            scope.get(HomeMatchMapper::class, null, null) as HomeMatchMapper,
            scope.get(ExactTime::class, null, null) as ExactTime,
            scope.androidContext(),
            scope.get(LocaleManager::class, null, null) as LocaleManager
        )
    }

    companion object {
        @JvmField
        val INSTANCE: HomeViewModelFactory = HomeViewModelFactory()
    }
}
