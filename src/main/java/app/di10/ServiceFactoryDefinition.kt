/*
 * Builds a MatchSquadMapper around a MatchCommonMapper from the scope. Since both are factories,
 * every MatchSquadMapper gets its own MatchCommonMapper instance.
 */
package app.di10

import app.match.mapping.MatchSquadMapper
import app.match.common.MatchCommonMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceFactoryDefinition : Function2<Scope, DefinitionParameters, MatchSquadMapper> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): MatchSquadMapper {
        return MatchSquadMapper(
            matchCommonMapper = repository.get<MatchCommonMapper>()
        )
    }
}
