package app.di6

import android.app.Application
import app.albums.AlbumOpenActionMapper
import app.gallery.adapter.GalleryAdapter
import com.google.android.gms.internal.pal.J_2
import com.jalleria.R
import news.albums.AlbumItemMapper

// Registers factory definitions for the gallery adapter and the album item mapper
val appModule: Qg.a_2 = J_2.j {
    // Both definitions below are registered with the Factory kind.
    val kind = Mg.c_2.Factory

    val galleryAdapterDefinition = Mg.b_2<GalleryAdapter>(null, GalleryAdapter::class)
    galleryAdapterDefinition.b { GalleryAdapter() }
    galleryAdapterDefinition.c(kind)
    val galleryAdapterOptions = galleryAdapterDefinition.d
    galleryAdapterOptions.a = this.c
    galleryAdapterOptions.b = this.d
    // Each definition is added to the module only after its options are set.
    this.a.add(galleryAdapterDefinition)

    val albumItemMapperDefinition = Mg.b_2<AlbumItemMapper>(null, AlbumItemMapper::class)
    albumItemMapperDefinition.b {
        val naviController: AlbumOpenActionMapper = get(AlbumOpenActionMapper::class, null, null)
        val context: Application = get(Application::class, null, null)
        // Single-tap behaviour comes from the use_single_tap boolean resource of the Application.
        val useSingleTap = context.resources.getBoolean(R.bool.use_single_tap)
        AlbumItemMapper(naviController, useSingleTap)
    }
    albumItemMapperDefinition.f = kind
    val albumItemMapperOptions = albumItemMapperDefinition.d
    albumItemMapperOptions.a = this.c
    albumItemMapperOptions.b = this.d
    this.a.add(albumItemMapperDefinition)
}
