/*
 * Koin module for match data, where four mapper factories feed the single MatchRepository.
 * Resolving it once creates four MatchCommonMapper and two MatchSquadMapper instances, all passed
 * into it.
 */
package app.di10

import app.match.mapping.MatchSquadMapper
import app.match.mapping.SoccerMatchMapper
import app.match.mapping.StandingsMapper
import app.match.common.MatchCommonMapper
import org.koin.dsl.module
import soccer.matches.MatchRepository

object ServiceModuleHolder {
    val module = module {
        factory<StandingsMapper>(definition = FactoryDefinition)
        factory<MatchCommonMapper>(definition = MapperFactoryDefinition)
        factory<MatchSquadMapper>(definition = ServiceFactoryDefinition)
        factory<SoccerMatchMapper>(definition = ViewModelDefinition)
        single<MatchRepository>(definition = DetailDefinition)
    }
}
