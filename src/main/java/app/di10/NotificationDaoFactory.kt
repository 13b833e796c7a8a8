package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.favorites.data.VideoFavoriteDao

/**
 * Resolves the single database and returns its notification DAO.
 */
object NotificationDaoFactory : (Ug.b_2, Rg.a_2) -> VideoFavoriteDao {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): VideoFavoriteDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getNotificationDao()
    }
}
