package app.di4

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.di9.appModule
import app.locale.LocaleManager
import app.navigation.NavigationFactory
import app.navigation3.AccountService
import app.navigation3.EventListener
import app.settings.SettingsStore
import startup.StartupFlow

/**
 * Every bean below copies the module's createdAtStart and override flags, so changing them on the
 * module changes them for all these definitions alike.
 */
val module: Module = module {
    // Reads the shared app module so that it is initialised first.
    appModule
    // Named qualifiers let several String and Int beans coexist; a lookup must pass the same name
    // to get this one.
    factory<String>(named("CONFIG_URL"), definition = ConfigUrlDefinition)
    factory<List<*>>(named("SUPPORTED_LANGUAGES"), definition = SupportedLanguagesDefinition)
    // The key is AccountService::class, so lookups must ask for that type, not the type the
    // definition constructs.
    single<AccountService>(definition = ApplicationProviderDefinition)
    // SystemInfoProvider and NavigationTarget below both resolve this bean, so they share one
    // LocaleManager.
    single<LocaleManager>(definition = RepositoryDefinition)
    single<EventListener>(definition = SettingsStoreDefinition)
    // (single<SystemInfoProvider>(ServiceDefinition) stays out: SystemInfoProvider is an R8-merged
    // class of library internals, and its LocaleManager form, the one registered here, holds no
    // behaviour; nothing resolves it)
    single<SettingsStore>(definition = ContextHelperDefinition)
    // The main screen's start-up steps (MainFragment runs them once a session)
    factory { StartupFlow() }
    // The menu's targets (NavigationTargetFactory)
    single<NavigationFactory>(definition = WrapperDefinition)
    // Both icon beans are keyed by Int::class and differ only by qualifier; an unnamed Int lookup
    // matches neither.
    factory<Int>(named("notification_small_icon"), definition = NotificationSmallIconDefinition)
    // The qualifier name is only the lookup key; the value itself is read from a string resource
    // through the Application.
    factory<String>(named("youtube_api_key"), definition = AppNameDefinition)
    factory<Int>(named("notification_large_icon"), definition = LargeIconDefinition)
}
