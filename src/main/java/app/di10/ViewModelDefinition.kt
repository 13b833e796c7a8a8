package app.di10

import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.TeamMapper
import common.MatchCommonMapper
import executor.ExecutorHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ViewModelDefinition : Function2<Scope, DefinitionParameters, SoccerMatchMapper> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): SoccerMatchMapper {
        // MatchCommonMapper is a factory, so the ExecutorHolder wrapper and matchCommonMapper2
        // receive two separate instances. TeamMapper is built directly.
        return SoccerMatchMapper(
            commonMatchMapper = TeamMapper(),
            matchCommonMapper = ExecutorHolder(matchCommonMapper = repository.get<MatchCommonMapper>()),
            matchCommonMapper2 = repository.get<MatchCommonMapper>(),
            matchSquadMapper = repository.get<MatchSquadMapper>()
        )
    }
}
