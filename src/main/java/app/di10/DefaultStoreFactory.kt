/*
 * Koin definition returning a new AnalyticsTracker, ignoring its scope and parameters.
 */
package app.di10

import app.mapper.AnalyticsTracker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val DefaultStoreFactory = { _: Scope, _: DefinitionParameters ->
    AnalyticsTracker()
}
