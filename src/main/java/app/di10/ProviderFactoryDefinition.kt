/*
 * Creates a CorrelationIdInterceptor whose configPrefsDataSource is the ConfigStore resolved from
 * the Koin scope. The lookup throws if no ConfigStore is registered.
 */
package app.di10

import app.config5.ConfigStore
import app.distribution.photos.CorrelationIdInterceptor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProviderFactoryDefinition : Function2<Scope, DefinitionParameters, CorrelationIdInterceptor> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): CorrelationIdInterceptor {
        return CorrelationIdInterceptor(
            configPrefsDataSource = repository.get<ConfigStore>()
        )
    }
}
