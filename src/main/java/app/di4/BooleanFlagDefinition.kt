/*
 * Builds a LineupTeamViewModel only from the caller's parameters, with nothing resolved from the
 * scope.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.lineup.LineupViewModel
import app.lineup2.LineupTeamViewModel
import ui.contract.ContentView

/**
 * Expects the parameters in the order LineupViewModel, Boolean, ContentView; a value of another
 * type fails its cast.
 */
val BooleanFlagDefinition: Function2<Scope, DefinitionParameters, LineupTeamViewModel> = { scope, parameters ->
    LineupTeamViewModel(parameters.get(0) as LineupViewModel, parameters.get(1) as Boolean, parameters.get(2) as ContentView)
}
