/*
 * The SessionInfo binding is supplied as an AuthRepository built from ten positional arguments
 * resolved through the Koin scope. Eight are dependencies looked up by class without a qualifier.
 * The last two are strings read through the ResourceProvider, which is resolved again for each of
 * them.
 */
package app.di5

import app.auth3.AuthRepository
import account2.SessionInfo
import app.auth3.JwtTokenMapper
import com.jalleria.data.features.account.AccountService
import service.ContentDataSource
import service.ContentRemoteSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.locale.LocaleManager
import app.auth3.AccountDataSource
import app.settings.SettingsStore
import app.telemetry.ResourceProvider
import com.jalleria.R

internal class RepositoryProvider : Function2<Scope, DefinitionParameters, SessionInfo> {
    /**
     * The arguments are positional, so their order must match the AuthRepository constructor.
     * Swapping two same-typed entries, such as the two strings, would compile but pass the wrong
     * values.
     */
    override fun invoke(scope: Scope, context: DefinitionParameters): SessionInfo = AuthRepository(
        scope.get(ContentDataSource::class, null, null) as ContentDataSource,
        scope.get(AccountService::class, null, null) as AccountService,
        scope.get(ContentRemoteSource::class, null, null) as ContentRemoteSource,
        scope.get(ResourceProvider::class, null, null) as ResourceProvider,
        scope.get(AccountDataSource::class, null, null) as AccountDataSource,
        scope.get(LocaleManager::class, null, null) as LocaleManager,
        scope.get(JwtTokenMapper::class, null, null) as JwtTokenMapper,
        scope.get(SettingsStore::class, null, null) as SettingsStore,
        (scope.get(ResourceProvider::class, null, null) as ResourceProvider).getString(R.string.sso_client_id),
        (scope.get(ResourceProvider::class, null, null) as ResourceProvider).getString(R.string.sso_redirect_base_url)
    )

    companion object {
        val INSTANCE: RepositoryProvider = RepositoryProvider()
    }
}
