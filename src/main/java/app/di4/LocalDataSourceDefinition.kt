package app.di4

import android.app.Application
import app.di.core.InstanceContext
import app.di.core.Scope
import app.lineup2.LineupMapper

/**
 * Needs an Application binding from the scope.
 */
val LocalDataSourceDefinition: Function2<Scope, InstanceContext, LineupMapper> = { scope, parameters ->
    LineupMapper(scope.get(null, Application::class, null) as Application)
}
