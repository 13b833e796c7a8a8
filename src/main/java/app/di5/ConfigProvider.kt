package app.di5

import app.config.ConfigRepository
import app.di.InstanceContext
import app.di.Scope
import translation.model.Vocabulary

/**
 * Builds a ConfigRepository whose only dependency is the scope's Vocabulary; AppModules binds it
 * under DataProvider.
 */
internal class ConfigProvider : Function2<Scope, InstanceContext, Any> {
    override fun invoke(scope: Scope, context: InstanceContext): Any = ConfigRepository(
        vocabulary = scope.get(null, Vocabulary::class, null) as Vocabulary
    )

    companion object {
        val INSTANCE: ConfigProvider = ConfigProvider()
    }
}
