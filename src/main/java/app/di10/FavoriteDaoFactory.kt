/*
 * Koin definition that resolves AppRoomDatabase from the scope and returns its getFavoriteDao();
 * resolution throws if no database binding exists.
 */
package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.favorites.data.FavoriteDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FavoriteDaoFactory : (Scope, DefinitionParameters) -> FavoriteDao {
    override fun invoke(p1: Scope, p2: DefinitionParameters): FavoriteDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getFavoriteDao()
    }
}
