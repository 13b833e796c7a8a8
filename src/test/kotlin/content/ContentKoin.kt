package content

import android.app.Application
import androidx.preference.PreferenceManager.getDefaultSharedPreferences
import androidx.test.core.app.ApplicationProvider
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config2.ConfigProvider
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config5.ConfigStore
import app.dispatch3.KoinSetup
import app.locale.LocaleManager
import app.localization.LocalizedStrings
import app.preferences.AppPreferences
import com.google.gson.Gson
import com.jalleria.club.ClubApp
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import stubs.ClubStubServer
import translation.model.Vocabulary

/**
 * Starts ClubApp's container as KoinSetup joins it, on the stub server's config (fetched into the app's config store)
 * and a locale over it, with the test's [extra] definitions.
 */
object ContentKoin {
    fun start(server: ClubStubServer, vararg extra: Module) {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val vocabulary = LocalizedStrings()
        val configRepository = ConfigRepositoryImpl(
            app, server.base() + "/{lang}/api/v2/app/config",
            Retrofit.Builder().baseUrl(server.base() + "/").addConverterFactory(GsonConverterFactory.create(Gson()))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(MatchApi::class.java),
            ConfigLoader(app, Gson()), ConfigStore(getDefaultSharedPreferences(app), Gson()), ConfigMapper(app, Gson()),
            vocabulary, AppPreferences(app), listOf("en", "it", "es"),
        )
        val config = configRepository.fetchConfig().blockingGet()
        // The stub's config and the locale over it; the rest is the app's own modules
        val stubConfig = module(override = true) {
            single<ConfigProvider> { object : ConfigProvider { override fun getSnapshot() = config } }
            single { LocaleManager(configRepository, vocabulary) }
            single<Vocabulary> { vocabulary }
        }
        stopKoin() // ClubApp has started the app's container; the test starts it again on the stub's config
        startKoin {
            KoinSetup(app as ClubApp)(this)
            modules(listOf(stubConfig) + extra)
        }
    }
}
