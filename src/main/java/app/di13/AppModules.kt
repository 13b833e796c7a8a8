/*
 * Registers a Koin module whose factories build a fresh video item mapper, editorial mapper,
 * mapper dependencies, mapping context, list UI mapper or highlights view model on every request,
 * resolving constructor arguments from the same container.
 */
package app.di13

import android.app.Application
import app.videodetails.ui.MappingContext
import app.video.list.VideoListUiMapper
import com.jalleria.R
import highlights.SmartHighlightsViewModel
import org.koin.dsl.module
import video.mapping.EditorialItemMapper
import video.mapping.MapperDependencies
import video.mapping.VideoItemMapper

object AppModules {
    val appModule = module {
        factory {
            // The details flag is read from the Application's is_tablet boolean resource each time
            // a VideoItemMapper is built.
            VideoItemMapper(
                dateMapper = get(),
                vocabulary = get(),
                showDetails = get<Application>().resources.getBoolean(R.bool.is_tablet)
            )
        }
        factory { EditorialItemMapper(get(), get()) }
        factory { MapperDependencies(get(), get()) }
        factory { MappingContext(get(), get()) }
        factory { VideoListUiMapper(get(), get(), get(), get(), get(), get()) }

        factory { SmartHighlightsViewModel() }
    }
}
