package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.auth2.Logger

/**
 * Resolves the single database and returns its favorites video DAO.
 */
object FavoritesVideoDaoFactory : (Ug.b_2, Rg.a_2) -> Logger {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): Logger {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getFavoritesVideoDao()
    }
}
