package app.di4

import app.di.core.InstanceContext
import app.di.core.Scope
import app.peltavio.stats.MatchStatsAdapter
import match.detail.MatchDetailViewModel

/**
 * Expects a single MatchDetailViewModel at index 0.
 */
val ViewStateDefinition: Function2<Scope, InstanceContext, MatchStatsAdapter> = { scope, parameters ->
    MatchStatsAdapter(parameters.get(0) as MatchDetailViewModel)
}
