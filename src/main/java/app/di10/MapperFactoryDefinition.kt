/*
 * Builds a new MatchCommonMapper with no dependencies. As a factory in ServiceModuleHolder, each
 * lookup, nested ones included, gets its own.
 */
package app.di10

import app.match.common.MatchCommonMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MapperFactoryDefinition : Function2<Scope, DefinitionParameters, MatchCommonMapper> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): MatchCommonMapper {
        return MatchCommonMapper()
    }
}
