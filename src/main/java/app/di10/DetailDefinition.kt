package app.di10

import app.api.SoccerDataRepository
import app.api.SoccerDataSourceFactory
import app.coroutines2.IoDispatcher
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DetailDefinition : Function2<Scope, DefinitionParameters, SoccerDataRepository> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): SoccerDataRepository {
        // As a single, it keeps the factory mappers resolved here for its whole lifetime.
        // IoDispatcher is constructed directly, not resolved from the scope.
        return SoccerDataRepository(
            dataSourceFactory = repository.get<SoccerDataSourceFactory>(),
            standingsMapper = repository.get<StandingsMapper>(),
            soccerMatchMapper = repository.get<SoccerMatchMapper>(),
            matchSquadMapper = repository.get<MatchSquadMapper>(),
            ioDispatcher = IoDispatcher()
        )
    }
}
