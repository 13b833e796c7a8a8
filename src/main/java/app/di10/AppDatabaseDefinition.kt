/*
 * Builds the Room database for AppRoomDatabase from the scope's Context, with the three
 * AppDatabaseSetup migrations attached.
 */
package app.di10

import android.content.Context
import androidx.room.Room
import app.di10.AppDatabaseSetup.migration1To2
import app.di10.AppDatabaseSetup.migration2To3
import app.di10.AppDatabaseSetup.migration3To4
import com.jalleria.data.database.AppRoomDatabase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AppDatabaseDefinition : Function2<Scope, DefinitionParameters, AppRoomDatabase> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): AppRoomDatabase {
        val context = repository.get<Context>()
        // Room chains these migrations when it opens an older file. build() does not open the
        // database itself; that happens on first access.
        return Room.databaseBuilder(context, AppRoomDatabase::class.java, "juventus")
            .addMigrations(
                migration1To2,
                migration2To3,
                migration3To4
            )
            .build()
    }
}
