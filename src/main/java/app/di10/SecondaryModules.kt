/*
 * Groups the content, account and token-refresh services as singles, each created once on first
 * request, next to two lightweight factories.
 */
package app.di10

import app.auth3.JwtTokenMapper
import com.jalleria.data.features.account.AccountService
import repository.RefreshTokenInterceptor
import service.ContentDataSource
import service.ContentRemoteSource
import session.SessionStore
import org.koin.dsl.module

object SecondaryModules {
    val secondaryModule = module {
        single<ContentDataSource>(definition = RemoteServiceDefinition)
        single<AccountService>(definition = AuthServiceDefinition)
        single<ContentRemoteSource>(definition = SecondaryServiceDefinition)
        single<RefreshTokenInterceptor>(definition = SyncDefinition)
        // Factories here build a new JwtTokenMapper or SessionStore on every injection instead of
        // sharing one.
        factory<JwtTokenMapper>(definition = GsonDependentFactory)
        factory<SessionStore>(definition = EmptyServiceFactory)
    }
}
