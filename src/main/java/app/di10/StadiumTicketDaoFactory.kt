package app.di10

import com.jalleria.data.database.AppRoomDatabase

/**
 * Resolves the single database and returns its stadium ticket DAO.
 */
object StadiumTicketDaoFactory : (Ug.b_2, Rg.a_2) -> Any {
    override fun invoke(p1: Ug.b_2, p2: Rg.a_2): Any {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getStadiumTicketDao()
    }
}
