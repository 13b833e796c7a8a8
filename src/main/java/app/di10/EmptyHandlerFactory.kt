/*
 * Koin definition returning a new MatchEventMapper, ignoring its scope and parameters.
 */
package app.di10

import app.mapper.MatchEventMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val EmptyHandlerFactory = { _: Scope, _: DefinitionParameters ->
    MatchEventMapper()
}
