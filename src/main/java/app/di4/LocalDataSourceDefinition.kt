/*
 * Creates a LineupMapper over the Application resolved from the scope; the call's parameters play
 * no part.
 */
package app.di4

import android.app.Application
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import app.lineup2.LineupMapper

val LocalDataSourceDefinition: Function2<Scope, DefinitionParameters, LineupMapper> = { scope, parameters ->
    LineupMapper(scope.get(Application::class, null, null) as Application)
}
