package app.di4

import app.activity.SystemInfoProvider
import app.di.core.BeanDefinition
import app.di.core.BeanKind
import app.di.core.KoinModule
import app.di.core.NamedQualifier
import app.di9.appModule
import app.locale.LocaleManager
import app.navigation.core.NavigationTarget
import app.navigation3.AccountService
import app.navigation3.EventListener
import app.settings.SettingsStore
import com.google.android.gms.internal.pal.AdTracker

/**
 * Every bean below copies the module's createdAtStart and override flags, so changing them on the
 * module changes them for all these definitions alike.
 */
val module: KoinModule = AdTracker.createModule { koinModule ->
    // Reads the shared app module so that it is initialised first.
    appModule
    // Named qualifiers let several String and Int beans coexist; a lookup must pass the same name
    // to get this one.
    val configUrlBean = BeanDefinition<String>(NamedQualifier("CONFIG_URL"), String::class)
    configUrlBean.definition = ConfigUrlDefinition
    // Factory runs the definition again on every lookup instead of caching a result.
    configUrlBean.kind = BeanKind.Factory
    configUrlBean.options.createdAtStart = koinModule.createdAtStart
    configUrlBean.options.override = koinModule.override
    koinModule.definitions.add(configUrlBean)
    val supportedLanguagesBean = BeanDefinition<List<*>>(NamedQualifier("SUPPORTED_LANGUAGES"), List::class)
    supportedLanguagesBean.definition = SupportedLanguagesDefinition
    supportedLanguagesBean.kind = BeanKind.Factory
    supportedLanguagesBean.options.createdAtStart = koinModule.createdAtStart
    supportedLanguagesBean.options.override = koinModule.override
    koinModule.definitions.add(supportedLanguagesBean)
    // Single keeps one instance after the first build. The key is AccountService::class, so
    // lookups must ask for that type, not the type the definition constructs.
    val accountServiceBean = BeanDefinition<AccountService>(null, AccountService::class)
    accountServiceBean.definition = ApplicationProviderDefinition
    accountServiceBean.kind = BeanKind.Single
    accountServiceBean.options.createdAtStart = koinModule.createdAtStart
    accountServiceBean.options.override = koinModule.override
    koinModule.definitions.add(accountServiceBean)
    // SystemInfoProvider and NavigationTarget below both resolve this bean, so they share one
    // LocaleManager.
    val localeManagerBean = BeanDefinition<LocaleManager>(null, LocaleManager::class)
    localeManagerBean.definition = RepositoryDefinition
    localeManagerBean.kind = BeanKind.Single
    localeManagerBean.options.createdAtStart = koinModule.createdAtStart
    localeManagerBean.options.override = koinModule.override
    koinModule.definitions.add(localeManagerBean)
    val eventListenerBean = BeanDefinition<EventListener>(null, EventListener::class)
    eventListenerBean.definition = SettingsStoreDefinition
    eventListenerBean.kind = BeanKind.Single
    eventListenerBean.options.createdAtStart = koinModule.createdAtStart
    eventListenerBean.options.override = koinModule.override
    koinModule.definitions.add(eventListenerBean)
    val systemInfoProviderBean = BeanDefinition<SystemInfoProvider>(null, SystemInfoProvider::class)
    systemInfoProviderBean.definition = ServiceDefinition
    systemInfoProviderBean.kind = BeanKind.Single
    systemInfoProviderBean.options.createdAtStart = koinModule.createdAtStart
    systemInfoProviderBean.options.override = koinModule.override
    koinModule.definitions.add(systemInfoProviderBean)
    val settingsStoreBean = BeanDefinition<SettingsStore>(null, SettingsStore::class)
    settingsStoreBean.definition = ContextHelperDefinition
    settingsStoreBean.kind = BeanKind.Single
    settingsStoreBean.options.createdAtStart = koinModule.createdAtStart
    settingsStoreBean.options.override = koinModule.override
    koinModule.definitions.add(settingsStoreBean)
    val navigationTargetBean = BeanDefinition<NavigationTarget>(null, NavigationTarget::class)
    navigationTargetBean.definition = WrapperDefinition
    navigationTargetBean.kind = BeanKind.Single
    navigationTargetBean.options.createdAtStart = koinModule.createdAtStart
    navigationTargetBean.options.override = koinModule.override
    koinModule.definitions.add(navigationTargetBean)
    // Both icon beans are keyed by Int::class and differ only by qualifier; an unnamed Int lookup
    // matches neither.
    val smallIconBean = BeanDefinition<Int>(NamedQualifier("notification_small_icon"), Int::class)
    smallIconBean.definition = NotificationSmallIconDefinition
    smallIconBean.kind = BeanKind.Factory
    smallIconBean.options.createdAtStart = koinModule.createdAtStart
    smallIconBean.options.override = koinModule.override
    koinModule.definitions.add(smallIconBean)
    // The qualifier name is only the lookup key; the value itself is read from a string resource
    // through the Application.
    val youtubeApiKeyBean = BeanDefinition<String>(NamedQualifier("youtube_api_key"), String::class)
    youtubeApiKeyBean.definition = AppNameDefinition
    youtubeApiKeyBean.kind = BeanKind.Factory
    youtubeApiKeyBean.options.createdAtStart = koinModule.createdAtStart
    youtubeApiKeyBean.options.override = koinModule.override
    koinModule.definitions.add(youtubeApiKeyBean)
    val largeIconBean = BeanDefinition<Int>(NamedQualifier("notification_large_icon"), Int::class)
    largeIconBean.definition = LargeIconDefinition
    largeIconBean.kind = BeanKind.Factory
    largeIconBean.options.createdAtStart = koinModule.createdAtStart
    largeIconBean.options.override = koinModule.override
    koinModule.definitions.add(largeIconBean)
}
