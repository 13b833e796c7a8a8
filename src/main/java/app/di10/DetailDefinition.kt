package app.di10

import app.api.SoccerDataRepository
import app.api.SoccerDataSourceFactory
import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlinx.coroutines.Dispatchers

object DetailDefinition : Function2<Scope, DefinitionParameters, SoccerDataRepository> {
    override fun invoke(repository: Scope, platformContext: DefinitionParameters): SoccerDataRepository {
        // As a single, it keeps the factory mappers resolved here for its whole lifetime.
        // The IO dispatcher is taken directly, not resolved from the scope.
        return SoccerDataRepository(
            service = repository.get<SoccerDataSourceFactory>(),
            standingsMapper = repository.get<StandingsMapper>(),
            matchMapper = repository.get<SoccerMatchMapper>(),
            matchDetailsMapper = repository.get<MatchSquadMapper>(),
            dispatcher = Dispatchers.IO
        )
    }
}
