/*
 * Registers three Koin factory definitions, each delegating construction to a function object from
 * this package.
 */
package di

import app.match.MatchItemMapper
import app.dorvania.GoalFormatter
import app.standings.StandingsMapper
import org.koin.core.module.Module
import org.koin.dsl.module

object DiModules {
    val module: Module = module {
        factory<MatchItemMapper>(definition = ScreenViewModelFactory)
        factory<StandingsMapper>(definition = SimpleServiceFactory)
        factory<GoalFormatter>(definition = WrapperServiceFactory)
    }
}
