/*
 * Builds a FavoritesRepository from the RxJava 2 scheduler registered under "BG_SCHEDULER" and the
 * two favourites DAOs. A null scheduler lookup fails the non-null cast and never reaches the
 * repository.
 */
package app.di10

import app.favorites.FavoritesRepository
import app.favorites.data.FavoriteDao
import app.favorites.data.VideoFavoriteDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope

val SyncServiceFactory = { scope: Scope, _: DefinitionParameters ->
    FavoritesRepository(
            scope.get(io.reactivex.Scheduler::class, StringQualifier("BG_SCHEDULER"), null) as io.reactivex.Scheduler,
            scope.get(FavoriteDao::class, null, null) as FavoriteDao,
            scope.get(VideoFavoriteDao::class, null, null) as VideoFavoriteDao
    )
}
