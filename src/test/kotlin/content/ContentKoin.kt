package content

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.di10.AppDatabaseDefinition
import app.di10.DataModuleHolder
import app.di10.FavoriteDaoFactory
import app.di10.NotificationDaoFactory
import app.di10.SyncServiceFactory
import app.favorites.data.FavoriteDao
import app.favorites.data.VideoFavoriteDao
import app.viewmodel3.MatchScreenDependencies
import com.jalleria.data.database.AppRoomDatabase
import app.di10.GsonDefinition
import app.di10.HttpCacheDefinition
import app.di10.SettingsDefinition
import app.locale.LocaleManager
import app.di10.appModule as contentModule
import app.di7.AppModules.appModule as commonModule
import app.di9.appModule as sharedModule
import app.localization.LocalizedStrings
import app.logging.CurlLoggingInterceptor
import app.preferences.AppPreferences
import com.google.gson.Gson
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary

/**
 * Starts Koin with the content API's own modules (app.di10 appModule and DataModuleHolder, the di7 and
 * di9 modules KoinSetup loads) on the stub server's config. The beans of the modules not yet in the
 * build (AppDatabaseSetup.coreModule's network beans, database and favourites, the config and locale)
 * are given here as that module gives them: the program's own definitions where they compile.
 */
object ContentKoin {
    fun start(server: ClubStubServer) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(app.getSharedPreferences("config", 0), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        val config = configRepository.fetchConfig().blockingGet()
        val core = module {
            single<ConfigProvider> { object : ConfigProvider { override fun getSnapshot() = config } }
            single { LocaleManager(configRepository, vocabulary) }
            single<Vocabulary> { vocabulary }
            factory<Gson>(definition = GsonDefinition)
            factory<CurlLoggingInterceptor>(definition = SettingsDefinition)
            single<Cache>(definition = HttpCacheDefinition)
            factory { GsonConverterFactory.create(get()) }
            factory { RxJava2CallAdapterFactory.create() }
            factory(named("forge")) { OkHttpClient.Builder() }
            single<AppRoomDatabase>(definition = AppDatabaseDefinition)
            factory<FavoriteDao>(definition = FavoriteDaoFactory)
            factory<VideoFavoriteDao>(definition = NotificationDaoFactory)
            factory<MatchScreenDependencies>(definition = SyncServiceFactory)
        }
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin {
            androidContext(app)
            modules(listOf(core, sharedModule, commonModule, contentModule, DataModuleHolder.module))
        }
    }
}
