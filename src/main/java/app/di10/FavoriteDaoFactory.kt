package app.di10

import com.jalleria.data.database.AppRoomDatabase
import app.favorites.data.FavoriteDao

/**
 * Resolves the single database and returns its favorites DAO.
 */
object FavoriteDaoFactory : (Ug.b_2, Rg.a_2) -> FavoriteDao {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): FavoriteDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getFavoriteDao()
    }
}
