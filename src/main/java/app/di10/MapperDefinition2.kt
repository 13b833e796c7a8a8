/*
 * Builds AppSettings around the ConfigProvider resolved from the Koin scope. A new AppSettings is
 * created on each invocation.
 */
package app.di10

import app.config2.ConfigProvider
import settings.AppSettings
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapperDefinition2 : Function2<Scope, DefinitionParameters, AppSettings> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): AppSettings {
        return AppSettings(
            configProvider = repository.get<ConfigProvider>()
        )
    }
}
