/*
 * Koin definition lambda that builds a VideoCarouselMapper from a caller-supplied
 * ItemClickListener, four scope-resolved mappers and dependencies, and the isLandscapeLayout
 * boolean from Application resources.
 */
package app.di11

import android.app.Application
import app.video.carousel.SmallVideoMapperHolder
import app.video.carousel.VideoCarouselMapper
import home.video.ItemClickListener
import app.feed.ui.HeaderUiMapper
import kotlin.jvm.internal.Lambda
import video.mapping.MapperDependencies
import video.mapping.VideoItemMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import com.jalleria.R

class SettingsViewModelFactory : Lambda<VideoCarouselMapper>(2), (Scope, DefinitionParameters) -> VideoCarouselMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): VideoCarouselMapper {
        // The click listener arrives as definition parameter 0; passing anything else makes this
        // cast fail.
        val listener = params.get<Any?>(0) as ItemClickListener
        // The layout flag is read once here, so the built mapper keeps the value for the
        // configuration current at creation.
        return VideoCarouselMapper(
            listener,
            scope.get(HeaderUiMapper::class, null, null) as HeaderUiMapper,
            scope.get(VideoItemMapper::class, null, null) as VideoItemMapper,
            scope.get(SmallVideoMapperHolder::class, null, null) as SmallVideoMapperHolder,
            scope.get(MapperDependencies::class, null, null) as MapperDependencies,
            (scope.get(Application::class, null, null) as Application).resources.getBoolean(R.bool.isLandscapeLayout)
        )
    }

    companion object {
        @JvmField
        val INSTANCE: SettingsViewModelFactory = SettingsViewModelFactory()
    }
}
