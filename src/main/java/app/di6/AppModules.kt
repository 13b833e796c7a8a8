package app.di6

import android.app.Application
import app.album.mapping.AlbumItemMapper as AlbumOpenActionMapper
import com.jalleria.R
import news.albums.AlbumItemMapper
import app.navigation.GalleryDetailsNavigator
import app.navigation.GalleryNavigator
import gallery.GalleryDetailsNavigation
import gallery.GalleryNavigation
import org.koin.core.module.Module
import org.koin.dsl.module

// Registers factory definitions for the gallery adapter and the album item mapper
val appModule: Module = module {
    // (factory { GalleryAdapter() } stays a comment: no class of that name, and nothing resolves it)
    factory {
        val naviController: AlbumOpenActionMapper = get(AlbumOpenActionMapper::class, null, null)
        val context: Application = get(Application::class, null, null)
        val useSingleTap = context.resources.getBoolean(R.bool.use_single_tap)
        AlbumItemMapper(naviController, useSingleTap)
    }
    // The galleries' navigators: the album list's factory and the click branches resolve them, then attach the flow
    factory<GalleryDetailsNavigation> { GalleryDetailsNavigator() }
    factory<GalleryNavigation> { GalleryNavigator() }
}
