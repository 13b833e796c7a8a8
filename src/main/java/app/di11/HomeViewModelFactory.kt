package app.di11

import android.app.Application
import com.google.android.gms.internal.pal.J_2
import app.config2.ConfigProvider
import app.config2.ExactTime
import kotlin.jvm.internal.Lambda
import locale.LocaleManager
import app.match.MatchItemMapper
import app.match.detail.HomeParams
import app.home3.HomeMatchMapper
import app.home3.MatchListDependencies
import app.standings.StandingsMapper
import app.telemetry.ResourceProvider
import translation.model.Vocabulary

class HomeViewModelFactory : Lambda<MatchListDependencies>(2), (Ug.b_2, Rg.a_2) -> MatchListDependencies {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): MatchListDependencies {
        // The first parameter must be HomeParams. It goes in fifth position, between
        // StandingsMapper and Vocabulary.
        val homeParams = params.a(0) as HomeParams
        // Takes eleven positional arguments in the MatchListDependencies constructor order. The
        // boolean uses the same resource id as SettingsViewModelFactory, and J_2.e receives the
        // whole scope rather than one resolved object.
        return MatchListDependencies(
            scope.b(null, ConfigProvider::class, null) as ConfigProvider,
            scope.b(null, ResourceProvider::class, null) as ResourceProvider,
            scope.b(null, MatchItemMapper::class, null) as MatchItemMapper,
            scope.b(null, StandingsMapper::class, null) as StandingsMapper,
            homeParams,
            scope.b(null, Vocabulary::class, null) as Vocabulary,
            (scope.b(null, Application::class, null) as Application).resources.getBoolean(2131034119),
            scope.b(null, HomeMatchMapper::class, null) as HomeMatchMapper,
            scope.b(null, ExactTime::class, null) as ExactTime,
            J_2.e(scope),
            scope.b(null, LocaleManager::class, null) as LocaleManager
        )
    }

    companion object {
        @JvmField
        val INSTANCE: HomeViewModelFactory = HomeViewModelFactory()
    }
}
