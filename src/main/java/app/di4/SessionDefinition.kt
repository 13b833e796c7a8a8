/*
 * Builds a ResultsViewModel from parameters ordered MatchDetailViewModel, then String; no
 * dependency is taken from the scope.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import match.detail.MatchDetailViewModel
import peltavio.results.ResultsViewModel

val SessionDefinition: Function2<Scope, DefinitionParameters, ResultsViewModel> = { scope, parameters ->
    ResultsViewModel(parameters.get(0) as MatchDetailViewModel, parameters.get(1) as String)
}
