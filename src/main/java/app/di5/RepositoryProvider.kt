package app.di5

import app.auth3.AuthRepository
import app.auth3.JwtTokenMapper
import app.auth3.SessionStore
import app.data.AccountService
import app.data.ContentDataSource
import app.data.ContentRemoteSource
import app.di.InstanceContext
import app.di.Scope
import app.locale.LocaleManager
import app.auth3.AccountDataSource
import app.settings.SettingsStore
import app.telemetry.ResourceProvider

/**
 * Builds an AuthRepository from scope lookups. Every result is cast, so a binding of the wrong
 * type throws ClassCastException during construction.
 */
internal class RepositoryProvider : Function2<Scope, InstanceContext, Any> {
    override fun invoke(scope: Scope, context: InstanceContext): Any = AuthRepository(
        contentDataSource = scope.get(null, ContentDataSource::class, null) as ContentDataSource,
        accountService = scope.get(null, AccountService::class, null) as AccountService,
        contentRemoteSource = scope.get(null, ContentRemoteSource::class, null) as ContentRemoteSource,
        resourceProvider = scope.get(null, ResourceProvider::class, null) as ResourceProvider,
        accountDataSource = scope.get(null, AccountDataSource::class, null) as AccountDataSource,
        localeManager = scope.get(null, LocaleManager::class, null) as LocaleManager,
        jwtTokenMapper = scope.get(null, JwtTokenMapper::class, null) as JwtTokenMapper,
        settingsStore = scope.get(null, SettingsStore::class, null) as SettingsStore,
        connectErrorMessage = (scope.get(null, ResourceProvider::class, null) as ResourceProvider).getString(2132017632),
        errorMessage = (scope.get(null, ResourceProvider::class, null) as ResourceProvider).getString(2132017627),
        sessionStore = scope.get(null, SessionStore::class, null) as SessionStore
    )

    companion object {
        val INSTANCE: RepositoryProvider = RepositoryProvider()
    }
}
