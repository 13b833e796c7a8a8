/*
 * Builds a NavigationTargetFactory from the scope's LocaleManager; the module registers it as the
 * single NavigationFactory.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.locale.LocaleManager
import app.navigation2.NavigationTargetFactory

val WrapperDefinition: Function2<Scope, DefinitionParameters, NavigationTargetFactory> = { scope, parameters ->
    NavigationTargetFactory(scope.get(LocaleManager::class, null, null) as LocaleManager)
}
