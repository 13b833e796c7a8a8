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
            scope.b(null, io.reactivex.Scheduler::class, Sg.b_2("BG_SCHEDULER")) as io.reactivex.Scheduler,
            scope.b(null, FavoriteDao::class, null) as FavoriteDao,
            scope.b(null, VideoFavoriteDao::class, null) as VideoFavoriteDao
    )
}
