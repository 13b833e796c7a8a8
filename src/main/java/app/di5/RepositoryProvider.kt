package app.di5

import app.auth3.AuthRepository
import app.auth3.JwtTokenMapper
import app.auth3.SessionStore
import app.data.AccountService
import app.data.ContentDataSource
import app.data.ContentRemoteSource
import org.koin.core.parameter.DefinitionParameters as InstanceContext
import org.koin.core.scope.Scope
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
        contentDataSource = scope.get(ContentDataSource::class, null, null) as ContentDataSource,
        accountService = scope.get(AccountService::class, null, null) as AccountService,
        contentRemoteSource = scope.get(ContentRemoteSource::class, null, null) as ContentRemoteSource,
        resourceProvider = scope.get(ResourceProvider::class, null, null) as ResourceProvider,
        accountDataSource = scope.get(AccountDataSource::class, null, null) as AccountDataSource,
        localeManager = scope.get(LocaleManager::class, null, null) as LocaleManager,
        jwtTokenMapper = scope.get(JwtTokenMapper::class, null, null) as JwtTokenMapper,
        settingsStore = scope.get(SettingsStore::class, null, null) as SettingsStore,
        connectErrorMessage = (scope.get(ResourceProvider::class, null, null) as ResourceProvider).getString(2132017632),
        errorMessage = (scope.get(ResourceProvider::class, null, null) as ResourceProvider).getString(2132017627),
        sessionStore = scope.get(SessionStore::class, null, null) as SessionStore
    )

    companion object {
        val INSTANCE: RepositoryProvider = RepositoryProvider()
    }
}
