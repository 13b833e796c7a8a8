package app.di10

import app.config2.ConfigProvider
import app.config2.ConfigRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapperDefinition2 : Function2<Scope, DefinitionParameters, ConfigRepository> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): ConfigRepository {
        // ConfigProvider is the only dependency, taken from the scope on each call.
        return ConfigRepository(
            configProvider = repository.get<ConfigProvider>()
        )
    }
}
