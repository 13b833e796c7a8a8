/*
 * Resolves AppRoomDatabase and returns getStadiumTicketDao(), the access path to the
 * stadium_tickets table keyed by userId and ticketCode.
 */
package app.di10

import com.jalleria.data.database.AppRoomDatabase
import tickets.StadiumTicketDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StadiumTicketDaoFactory : (Scope, DefinitionParameters) -> StadiumTicketDao {
    override fun invoke(p1: Scope, p2: DefinitionParameters): StadiumTicketDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getStadiumTicketDao()
    }
}
