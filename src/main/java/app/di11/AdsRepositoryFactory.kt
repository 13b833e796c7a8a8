/*
 * Koin definition lambda that builds a HeaderUiMapper from the scope's Vocabulary. A new mapper
 * comes back on every call, and the definition parameters are never read.
 */
package app.di11

import app.feed.ui.HeaderUiMapper
import kotlin.jvm.internal.Lambda
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class AdsRepositoryFactory : Lambda<HeaderUiMapper>(2), (Scope, DefinitionParameters) -> HeaderUiMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters): HeaderUiMapper {
        return HeaderUiMapper(scope.get(Vocabulary::class, null, null) as Vocabulary)
    }

    companion object {
        @JvmField
        val INSTANCE: AdsRepositoryFactory = AdsRepositoryFactory()
    }
}
