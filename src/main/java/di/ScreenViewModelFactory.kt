/*
 * Builds a new MatchItemMapper from the LocaleManager and Vocabulary resolved in the requesting
 * scope, ignoring definition parameters.
 */
package di

import app.match.MatchItemMapper
import app.locale.LocaleManager
import translation.model.Vocabulary
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScreenViewModelFactory : (Scope, DefinitionParameters) -> MatchItemMapper {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): MatchItemMapper {
        return MatchItemMapper(
            localeManager = scope.get(LocaleManager::class, null, null),
            vocabulary = scope.get(Vocabulary::class, null, null)
        )
    }
}
