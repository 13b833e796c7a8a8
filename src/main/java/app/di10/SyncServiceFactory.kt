package app.di10

import app.favorites.FavoritesRepository
import app.favorites.data.FavoriteDao
import app.favorites.data.VideoFavoriteDao

/**
 * The scheduler is looked up by the BG_SCHEDULER qualifier, the same one
 * BackgroundSchedulerFactory uses.
 */
val SyncServiceFactory = { scope: Ug.b_2, _: Rg.a_2 ->
    FavoritesRepository(
            scope.get(of.r_2::class, Sg.b_2("BG_SCHEDULER"), null) as of.r_2,
            scope.get(FavoriteDao::class, null, null) as FavoriteDao,
            scope.get(VideoFavoriteDao::class, null, null) as VideoFavoriteDao
    )
}
