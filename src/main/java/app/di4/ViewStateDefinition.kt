/*
 * Creates the stats view model, imported here as MatchStatsAdapter, from the MatchDetailViewModel
 * given as the first parameter.
 */
package app.di4

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.peltavio.stats.PeltaVioStatsViewModel as MatchStatsAdapter
import match.detail.MatchDetailViewModel

val ViewStateDefinition: Function2<Scope, DefinitionParameters, MatchStatsAdapter> = { scope, parameters ->
    MatchStatsAdapter(parameters.get(0) as MatchDetailViewModel)
}
