/*
 * Defines the Room schema migrations and the core Koin module. Three migrations step the database
 * from version 1 to 4: each one creates or drops tables with fixed SQL. The module registers
 * network and serialization pieces as factories, which build a new instance on every get. It
 * registers DAOs as factories that pull them from the database single. Storage, settings, caches
 * and vocabulary are singles. Koin resolves definitions lazily when they are requested, so their
 * order inside the block matters only for readability.
 */
package app.di10

import app.auth2.Logger
import app.deeplink2.VideoPlayerControls
import app.di9.appModule
import app.distribution.photos.CorrelationIdInterceptor
import app.favorites.data.FavoriteDao
import app.favorites.data.VideoFavoriteDao
import app.viewmodel3.MatchScreenDependencies
import app.logging.CurlLoggingInterceptor
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import com.jalleria.data.database.AppRoomDatabase
import tickets.MuseumTicketDao as MuseumTicketRepository
import tickets.StadiumTicketDao as StadiumTicketRepository
import translation.model.Vocabulary
import settings.AppSettings
import player.MediaCacheSource as CacheManager
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

object AppDatabaseSetup {
    /**
     * Adds a notifications table keyed by id; because of IF NOT EXISTS, a database that already
     * has the table passes through without error.
     */
    class Migration1To2 : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` TEXT NOT NULL DEFAULT '', `isEnabled` INTEGER NOT NULL DEFAULT 1,  PRIMARY KEY(`id`))")
        }
    }

    /**
     * Creates the museum and stadium ticket tables. Both use composite primary keys of userId with
     * barCode or ticketCode, so one code can appear once per user. Most text columns default to an
     * empty string, and flags such as platinumEvent and isSeasonTicket are INTEGER 0/1.
     */
    class Migration2To3 : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `museum_tickets` (`order` INTEGER NOT NULL, `tourType` TEXT NOT NULL DEFAULT '', `tourDate` INTEGER NOT NULL, `tarif` TEXT NOT NULL DEFAULT '', `barCode` TEXT NOT NULL DEFAULT '', `dateOfBirth` TEXT NOT NULL DEFAULT '', `placeOfBirth` TEXT NOT NULL DEFAULT '', `name` TEXT NOT NULL DEFAULT '', `matchId` TEXT NOT NULL DEFAULT '', `matchSlug` TEXT NOT NULL DEFAULT '', `error` TEXT NOT NULL DEFAULT '', `userId` TEXT NOT NULL DEFAULT '', `culture` TEXT NOT NULL DEFAULT '', `sourceType` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`, `barCode`))")
            database.execSQL("CREATE TABLE IF NOT EXISTS `stadium_tickets` (`competitionId` TEXT NOT NULL DEFAULT '', `userId` TEXT NOT NULL DEFAULT '', `holderName` TEXT NOT NULL DEFAULT '', `holderDateOfBirth` TEXT NOT NULL DEFAULT '', `holderPlaceOfBirth` TEXT NOT NULL DEFAULT '', `ticketCode` TEXT NOT NULL, `eventDate` INTEGER NOT NULL, `competitionLogo` TEXT, `competitionName` TEXT NOT NULL DEFAULT '', `stage` TEXT NOT NULL DEFAULT '', `week` TEXT NOT NULL DEFAULT '', `homeTeamLogo` TEXT, `homeTeamName` TEXT NOT NULL DEFAULT '', `awayTeamLogo` TEXT, `awayTeamName` TEXT NOT NULL DEFAULT '', `gate` TEXT NOT NULL DEFAULT '', `sector` TEXT NOT NULL DEFAULT '', `row` TEXT NOT NULL DEFAULT '', `seat` TEXT NOT NULL DEFAULT '', `barCode` TEXT NOT NULL DEFAULT '', `platinumEvent` INTEGER NOT NULL DEFAULT 0, `culture` TEXT NOT NULL DEFAULT '', `sourceType` INTEGER NOT NULL DEFAULT 0, `matchSlug` TEXT NOT NULL DEFAULT '', `complementName` TEXT NOT NULL DEFAULT '', `section` TEXT NOT NULL DEFAULT '', `isSeasonTicket` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`userId`, `ticketCode`))")
        }
    }

    /**
     * Removes the vocabulary table; IF EXISTS makes the step a no-op when the table was never
     * created.
     */
    class Migration3To4 : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS vocabulary")
        }
    }

    /**
     * One shared instance of each migration. Room can chain them, for example 1→2→3→4, when all
     * are registered.
     */
    val migration1To2 = Migration1To2()
    val migration2To3 = Migration2To3()
    val migration3To4 = Migration3To4()

    val coreModule = module {
        factory<Gson>(definition = GsonDefinition)
        factory<CurlLoggingInterceptor>(definition = SettingsDefinition)
        factory<CorrelationIdInterceptor>(definition = ProviderFactoryDefinition)
        // (factory<HeaderInterceptor>(definition = ContextAdapterDefinition) stays out: app.adapter.ContextAdapter and
        // its HeaderInterceptor type are absent)
        factory<GsonConverterFactory>(definition = GsonServiceDefinition)
        factory<RxJava2CallAdapterFactory>(definition = BackgroundSchedulerFactory)
        // The unqualified builder and the "forge" one below are separate bindings, so they do not
        // clash. ApiServiceFactory asks for the qualified one.
        factory<OkHttpClient.Builder>(definition = OkHttpClientFactory)
        appModule
        val clientQualifier = StringQualifier("forge")
        factory<OkHttpClient.Builder>(clientQualifier, definition = AppInterceptorClientFactory)
        factory<MatchScreenDependencies>(definition = SyncServiceFactory)
        factory<FavoriteDao>(definition = FavoriteDaoFactory)
        factory<VideoFavoriteDao>(definition = NotificationDaoFactory)
        factory<Logger>(definition = FavoritesVideoDaoFactory)
        // Each ticket DAO factory fetches the AppRoomDatabase single and returns the matching DAO
        // from it.
        factory<MuseumTicketRepository>(definition = MuseumTicketDaoFactory)
        factory<StadiumTicketRepository>(definition = StadiumTicketDaoFactory)
        // From here on the definitions are singles: the container creates one instance and hands
        // it to every caller.
                    // All the DAO factories resolve AppRoomDatabase through this single, so every DAO
            // comes from the same database instance.
        single<AppRoomDatabase>(definition = AppDatabaseDefinition)
        single<AppSettings>(definition = MapperDefinition2)
        single<VideoPlayerControls>(definition = CacheDefinition)
        single<CacheManager>(definition = ContextCacheDefinition)
        // A single OkHttp Cache means all clients that resolve it share one cache store.
        single<Cache>(definition = HttpCacheDefinition)
        single<Vocabulary>(definition = StoreDefinition)
    }
}
