/*
 * Returns the shared DispatcherProvider.INSTANCE as the List value; scope and parameters are
 * ignored.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.dispatch3.DispatcherProvider

val SupportedLanguagesDefinition: Function2<Scope, DefinitionParameters, List<*>> = { scope, parameters ->
    DispatcherProvider.INSTANCE
}
