/*
 * Wraps the MatchDetailViewModel passed as the first parameter in a PeltaVioComparisonViewModel;
 * the scope is never consulted.
 */
package app.di4

import app.comparison.PeltaVioComparisonViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import match.detail.MatchDetailViewModel

val ListDefinition: Function2<Scope, DefinitionParameters, PeltaVioComparisonViewModel> = { scope, parameters ->
    PeltaVioComparisonViewModel(parameters.get(0) as MatchDetailViewModel)
}
