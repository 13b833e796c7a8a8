package di

import app.standings.StandingsMapper

/**
 * StandingsMapper needs no dependencies, so the scope and parameters go unused.
 */
internal object SimpleServiceFactory : (Ug.b_2, Rg.a_2) -> StandingsMapper {
    override fun invoke(scope: Ug.b_2, parametersHolder: Rg.a_2): StandingsMapper {
        return StandingsMapper
    }
}
