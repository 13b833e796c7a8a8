/*
 * Koin definition function that builds IapEndpoints from the scope's ConfigProvider and
 * LocaleManager, passed by name. MatchRepositoryDefinition resolves an IapEndpoints from its scope
 * when it builds the PurchaseManager.
 */
package app.di10

import app.config2.ConfigProvider
import app.locale.LocaleManager
import app.purchase.IapEndpoints
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object RepositoryDefinition3 : (Scope, DefinitionParameters) -> IapEndpoints {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IapEndpoints = IapEndpoints(
        configProvider = scope.get<ConfigProvider>(),
        localeManager = scope.get<LocaleManager>(),
    )
}
