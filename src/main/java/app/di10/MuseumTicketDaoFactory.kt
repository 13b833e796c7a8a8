/*
 * Resolves AppRoomDatabase from the Koin scope and returns getMuseumTicketDao(), which reads the
 * museum_tickets table created in migration 2→3.
 */
package app.di10

import com.jalleria.data.database.AppRoomDatabase
import tickets.MuseumTicketDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MuseumTicketDaoFactory : (Scope, DefinitionParameters) -> MuseumTicketDao {
    override fun invoke(p1: Scope, p2: DefinitionParameters): MuseumTicketDao {
        return (p1.get(AppRoomDatabase::class, null, null) as AppRoomDatabase).getMuseumTicketDao()
    }
}
