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
import app.di10.AppDatabaseSetup.coreModule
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
 * Starts Koin with the app's modules for the content API (app.di10 appModule and DataModuleHolder, which
 * KoinSetup does not load yet) beside the ones KoinSetup loads (AppDatabaseSetup.coreModule, di9, di7),
 * on the stub server's config and a locale over it.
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
        // The stub's config and the locale over it; the rest is the app's own modules
        val stubConfig = module {
            single<ConfigProvider>(override = true) { object : ConfigProvider { override fun getSnapshot() = config } }
            single(override = true) { LocaleManager(configRepository, vocabulary) }
            single<Vocabulary>(override = true) { vocabulary }
        }
        stopKoin() // ClubApp has started the app's container; the test runs on its own
        startKoin {
            androidContext(app)
            modules(listOf(coreModule, sharedModule, commonModule, contentModule, DataModuleHolder.module, stubConfig))
        }
    }
}
