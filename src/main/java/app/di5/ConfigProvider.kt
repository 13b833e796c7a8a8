/*
 * A Koin definition function builds the DataProvider as a ConfigRepository. It takes the
 * Vocabulary from the resolving scope, ignores the definition parameters, and its shared INSTANCE
 * is what the module registers.
 */
package app.di5

import app.api2.DataProvider
import app.config.ConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import translation.model.Vocabulary

internal class ConfigProvider : Function2<Scope, DefinitionParameters, DataProvider> {
    override fun invoke(scope: Scope, context: DefinitionParameters): DataProvider = ConfigRepository(
        vocabulary = scope.get(Vocabulary::class, null, null) as Vocabulary
    )

    companion object {
        val INSTANCE: ConfigProvider = ConfigProvider()
    }
}
