/*
 * Builds a new StandingsMapper with no dependencies. ServiceModuleHolder registers it as a
 * factory, so every lookup gets a fresh one.
 */
package app.di10

import app.match.mapping.StandingsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FactoryDefinition : Function2<Scope, DefinitionParameters, StandingsMapper> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): StandingsMapper {
        return StandingsMapper()
    }
}
