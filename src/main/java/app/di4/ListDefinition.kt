package app.di4

import app.comparison.PeltaVioComparisonViewModel
import app.di.core.InstanceContext
import app.di.core.Scope
import match.detail.MatchDetailViewModel

/**
 * Expects a single MatchDetailViewModel at index 0.
 */
val ListDefinition: Function2<Scope, InstanceContext, PeltaVioComparisonViewModel> = { scope, parameters ->
    PeltaVioComparisonViewModel(parameters.get(0) as MatchDetailViewModel)
}
