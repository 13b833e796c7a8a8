/*
 * Builds a SoccerMatchMapper from a new TeamMapper plus a CommonMapperHolder, a MatchCommonMapper
 * and a MatchSquadMapper resolved from the scope.
 */
package app.di10

import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.TeamMapper
import app.match.common.MatchCommonMapper
import app.state.CommonMapperHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ViewModelDefinition : Function2<Scope, DefinitionParameters, SoccerMatchMapper> {
    /**
     * Counting the one inside MatchSquadMapper, each SoccerMatchMapper built here brings three
     * MatchCommonMapper instances. The named arguments fix which one goes where.
     */
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): SoccerMatchMapper {
        // MatchCommonMapper is a factory, so the CommonMapperHolder and matchCommonMapper
        // receive two separate instances. TeamMapper is built directly.
        return SoccerMatchMapper(
            teamMapper = TeamMapper(),
            commonMapperHolder = CommonMapperHolder(repository.get<MatchCommonMapper>()),
            matchCommonMapper = repository.get<MatchCommonMapper>(),
            matchDetailsMapper = repository.get<MatchSquadMapper>()
        )
    }
}
