package app.di10

import com.jalleria.data.database.AppRoomDatabase
import tickets.MuseumTicketDao

/**
 * Resolves the single database and returns its museum ticket DAO.
 */
object MuseumTicketDaoFactory : (Ug.b_2, Rg.a_2) -> MuseumTicketDao {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): MuseumTicketDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getMuseumTicketDao()
    }
}
