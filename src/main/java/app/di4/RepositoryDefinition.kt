/*
 * Builds the LocaleManager from a ConfigRepository and a Vocabulary resolved from the scope, so
 * both need Koin definitions before the first lookup.
 */
package app.di4

import app.config2.ConfigRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.locale.LocaleManager
import translation.model.Vocabulary

val RepositoryDefinition: Function2<Scope, DefinitionParameters, LocaleManager> = { scope, parameters ->
    LocaleManager(scope.get(ConfigRepository::class, null, null) as ConfigRepository,
            scope.get(Vocabulary::class, null, null) as Vocabulary)
}
