/*
 * Satisfies the VideoFavoriteDao binding with the database's getNotificationDao(), resolving
 * AppRoomDatabase from the scope on each call.
 */
package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.favorites.data.VideoFavoriteDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NotificationDaoFactory : (Scope, DefinitionParameters) -> VideoFavoriteDao {
    override fun invoke(p1: Scope, p2: DefinitionParameters): VideoFavoriteDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getNotificationDao()
    }
}
