/*
 * Builds a StandingsViewModel from three String parameters at positions zero to two; nothing comes
 * from the scope.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import standings.StandingsViewModel

val CredentialsDefinition: Function2<Scope, DefinitionParameters, StandingsViewModel> = { scope, parameters ->
    StandingsViewModel(parameters.get(0) as String, parameters.get(1) as String, parameters.get(2) as String)
}
