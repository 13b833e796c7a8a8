/*
 * Returns the StandingsMapper object itself, so every factory lookup yields that one instance;
 * parameters are ignored.
 */
package di

import app.standings.StandingsMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SimpleServiceFactory : (Scope, DefinitionParameters) -> StandingsMapper {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): StandingsMapper {
        return StandingsMapper
    }
}
