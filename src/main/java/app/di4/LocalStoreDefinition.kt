/*
 * Constructs a HomeBaseViewModel with no arguments on each run, ignoring both scope and
 * parameters.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters as InstanceContext
import org.koin.core.scope.Scope
import app.home.base.HomeBaseViewModel

val LocalStoreDefinition: Function2<Scope, InstanceContext, HomeBaseViewModel> = { scope, parameters ->
    HomeBaseViewModel()
}
