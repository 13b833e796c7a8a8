/*
 * Satisfies the Logger binding by resolving AppRoomDatabase and returning its
 * getFavoritesVideoDao() result, built fresh on each factory call.
 */
package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.auth2.Logger
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FavoritesVideoDaoFactory : (Scope, DefinitionParameters) -> Logger {
    override fun invoke(p1: Scope, p2: DefinitionParameters): Logger {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getFavoritesVideoDao()
    }
}
