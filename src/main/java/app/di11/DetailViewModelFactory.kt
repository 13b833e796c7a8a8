package app.di11

import android.app.Application
import app.config2.ExactTime
import app.dorvania.GoalFormatter
import kotlin.jvm.internal.Lambda
import app.match.MatchItemMapper
import app.home3.HomeMatchMapper
import app.home3.MatchHeaderFormatter
import app.home3.MatchRowFactory
import app.telemetry.ResourceProvider
import translation.model.Vocabulary

class DetailViewModelFactory : Lambda<HomeMatchMapper>(2), (Ug.b_2, Rg.a_2) -> HomeMatchMapper {
    override fun invoke(scope: Ug.b_2, params: Rg.a_2): HomeMatchMapper {
        // Takes eight positional arguments in the HomeMatchMapper constructor order, all resolved
        // from scope, and never reads params. The boolean comes from a different resource id than
        // the match list and video carousel factories use, so the two flags are set independently.
        return HomeMatchMapper(
            scope.b(null, MatchRowFactory::class, null) as MatchRowFactory,
            scope.b(null, ExactTime::class, null) as ExactTime,
            scope.b(null, MatchHeaderFormatter::class, null) as MatchHeaderFormatter,
            scope.b(null, Vocabulary::class, null) as Vocabulary,
            scope.b(null, ResourceProvider::class, null) as ResourceProvider,
            scope.b(null, GoalFormatter::class, null) as GoalFormatter,
            scope.b(null, MatchItemMapper::class, null) as MatchItemMapper,
            (scope.b(null, Application::class, null) as Application).resources.getBoolean(2131034118)
        )
    }

    companion object {
        @JvmField
        val INSTANCE: DetailViewModelFactory = DetailViewModelFactory()
    }
}
