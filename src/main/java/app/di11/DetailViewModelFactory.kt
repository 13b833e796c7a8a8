/*
 * Koin definition lambda that assembles a HomeMatchMapper from seven dependencies resolved in the
 * scope plus one boolean layout flag read from app resources. Nothing from the definition
 * parameters is used.
 */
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
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.jalleria.R

class DetailViewModelFactory : Lambda<HomeMatchMapper>(2), (Scope, DefinitionParameters) -> HomeMatchMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): HomeMatchMapper {
        // Every argument but the last comes from an unqualified scope lookup. The last is
        // R.bool.isTabletLayout, read from the Application's resources when this runs, so it
        // reflects the configuration at creation time and a mapper already built keeps that value.
        return HomeMatchMapper(
            scope.get(MatchRowFactory::class, null, null) as MatchRowFactory,
            scope.get(ExactTime::class, null, null) as ExactTime,
            scope.get(MatchHeaderFormatter::class, null, null) as MatchHeaderFormatter,
            scope.get(Vocabulary::class, null, null) as Vocabulary,
            scope.get(ResourceProvider::class, null, null) as ResourceProvider,
            scope.get(GoalFormatter::class, null, null) as GoalFormatter,
            scope.get(MatchItemMapper::class, null, null) as MatchItemMapper,
            (scope.get(Application::class, null, null) as Application).resources.getBoolean(R.bool.isTabletLayout)
        )
    }

    companion object {
        @JvmField
        val INSTANCE: DetailViewModelFactory = DetailViewModelFactory()
    }
}
