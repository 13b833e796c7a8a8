/*
 * Registers the configuration pieces in a Koin module. Only MatchApi and ConfigRepository are
 * singletons; the rest are factories.
 */
package app.di10

import androidx.preference.PreferenceManager.getDefaultSharedPreferences
import api.ConfigRepositoryImpl
import api.MatchApi
import app.config2.ConfigProvider
import app.config2.ConfigRepository
import app.config2.ExactTime
import app.config3.ConfigLoader
import app.config4.ConfigMapper
import app.config4.ServerClock
import app.config5.ConfigStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

object RepositoryModule {

    val module: Module = module {
            // MatchApi resolves to whatever is registered under the qualifier "hmm".
            single<MatchApi> { get(named("hmm")) }

            // Each factory builds a fresh instance on every get, so these objects are not shared
            // between consumers.
            factory<ConfigProvider> {
                StateHolder(
                    get()
                )
            }

            factory { ConfigMapper(get(), get()) }

            factory<ExactTime> { ServerClock(get()) }

            // The inner get() supplies the Context for the default SharedPreferences.
            factory { ConfigStore(getDefaultSharedPreferences(get()), get()) }

            factory { ConfigLoader(get(), get()) }

            // Two arguments come from named qualifiers; the rest are resolved by type.
            single<ConfigRepository> {
                ConfigRepositoryImpl(
                    application = get(),
                    configUrl = get(named("CONFIG_URL")),
                    configService = get(),
                    assetsDataSource = get(),
                    prefsDataSource = get(),
                    configDataMapper = get(),
                    vocabularyTool = get(),
                    prefsUtils = get(),
                    supportedLanguages = get(named("SUPPORTED_LANGUAGES"))
                )
            }
        }
}
